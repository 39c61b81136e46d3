/*
 * Declares access to media_table: an upsert of one entity and a date-ordered page query.
 */
package com.lansarel.browser2.photo.dal.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lansarel.browser2.photo.dal.entity.MediaEntity;

import java.util.List;

@Dao
public interface MediaDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(com.lansarel.browser2.photo.dal.entity.MediaEntity mediaEntity);

    /**
     * Newest first; a limit of 20 with an offset of 40 returns the 41st to 60th rows.
     */
    @Query("SELECT * from media_table ORDER BY mDate DESC LIMIT :limit OFFSET :pageOffset")
    public List<MediaEntity> getStoredMediaObject(int limit, int pageOffset);

}
