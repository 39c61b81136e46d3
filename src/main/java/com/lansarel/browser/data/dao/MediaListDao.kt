/*
 * Room data-access methods for the media_list table: read every row once or as observable
 * LiveData, insert single rows or batches, delete by one URI or a list of URIs, and test whether a
 * URI is present.
 */
package com.lansarel.browser.data.dao

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.room.Insert
import androidx.room.Query
import com.lansarel.browser.data.entity.MediaListEntity

@androidx.room.Dao
abstract class MediaListDao {

    @Query("SELECT * FROM MEDIA_LIST")
    abstract fun getStoredMediaList(): List<MediaListEntity>

    /**
     * Room re-runs this query and emits a fresh list each time media_list changes.
     */
    @Query("SELECT * FROM MEDIA_LIST")
    abstract fun getStoredMediaListLiveData(): LiveData<List<MediaListEntity>>

    /**
     * Room's default ABORT conflict strategy applies, so inserting a URI already stored as primary
     * key throws; isRowIsExist can check first.
     */
    @Insert
    abstract fun insert(mediaListEntity: MediaListEntity)

    @Insert
    abstract fun insertList(mediaListEntityList: List<MediaListEntity>)

    @Query("DELETE FROM MEDIA_LIST WHERE MEDIA_URI =:uri")
    abstract fun deleteMediaFromMediaList(uri: Uri)

    @Query("DELETE FROM MEDIA_LIST WHERE MEDIA_URI IN (:uriList)")
    abstract fun removeMediaFromMediaList(uriList: List<Uri>)

    @Query("SELECT EXISTS (SELECT * FROM MEDIA_LIST WHERE MEDIA_URI=:uri)")
    abstract fun isRowIsExist(uri: Uri): Boolean

}
