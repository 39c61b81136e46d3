/*
 * Defines Room access to media_table: inserts with different conflict rules, deletes and renames
 * by Uri, filtered and sorted Flow listings, and queries that split rows by whether their capture
 * date and resolution are filled in. The class is abstract rather than an interface so it can hold
 * the concrete replaceAll transaction, which chains deleteAll and insertList. Flow-returning
 * queries re-emit whenever the table changes. The plain List queries run once on the calling
 * thread.
 */
package com.lansarel.browser.data.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.lansarel.browser.data.entity.MediaEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

@Dao
public abstract  class MediaDao {
    /**
     * REPLACE: an entity that conflicts with an existing row overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(MediaEntity mediaEntity);

    /**
     * IGNORE: entries that conflict with existing rows, or with earlier entries in the same list,
     * are skipped and the first one kept. Use insertOrReplaceList to overwrite instead.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertList(List<MediaEntity> mediaEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract public void insertOrReplaceList(List<MediaEntity> mediaEntities);

    /**
     * Matches the row by the entity's primary key and changes nothing if no such row exists.
     */
    @Update( )
    public abstract void updateMediaEntity(MediaEntity mediaEntity);

    @Query("DELETE from media_table where uri IN (:uriList)")
    public  abstract void removeMediaFromMediaTable(List<Uri> uriList);

    @Query("DELETE  FROM media_table WHERE uri = :uri")
    public abstract void deleteMediaByUri(final Uri uri);

    /**
     * Changes only fileName, and only on rows whose uri matches.
     */
    @Query("UPDATE media_table SET fileName = :newFileName  WHERE uri = :uri")
    public abstract void renameFileName(String newFileName, Uri uri);

    /**
     * Runs as one transaction, so a failure in insertList rolls back the delete. Because the table
     * is emptied first, IGNORE only drops duplicates within the list: of two entities with the
     * same key, the first is kept.
     */
    @Transaction
    public void replaceAll(final List<MediaEntity> MediaEntities) {
        deleteAll();
        insertList(MediaEntities);
    }

    /**
     * Each CASE gives NULL unless its filter/sort pair matches, so one key at most orders the
     * rows. For example, filter 'captureDate' with sort 'desc' activates only the sixth term,
     * giving newest capture first. Duration ordering applies only to 'sortByLengthAsc' with 'asc'
     * or 'sortByLengthDesc' with 'desc'. Any other pair yields no ordering key.
     */
    @Query("SELECT * FROM media_table WHERE (:mediaTypes IS NULL OR mediaType IN (:mediaTypes)) AND (:extensions IS NULL OR extension IN (:extensions))   ORDER BY  CASE WHEN :filter = 'path' AND :sort = 'asc' THEN path END ASC,  CASE WHEN :filter = 'path' AND :sort = 'desc' THEN path END DESC,  CASE WHEN :filter = 'latestFirst' AND :sort = 'asc' THEN insertDate END ASC,  CASE WHEN :filter = 'latestFirst' AND :sort = 'desc' THEN insertDate END DESC,  CASE WHEN :filter = 'captureDate' AND :sort = 'asc' THEN captureDate END ASC,  CASE WHEN :filter = 'captureDate' AND :sort = 'desc' THEN captureDate END DESC,  CASE WHEN :filter = 'sortByLengthAsc' AND :sort = 'asc' THEN duration END ASC,  CASE WHEN :filter = 'sortByLengthDesc' AND :sort = 'desc' THEN duration END DESC")
    public abstract Flow<List<MediaEntity>> getStoredMediaFlowInfoNotNull(List<Integer> mediaTypes, List<String> extensions, String filter, String sort);

    /**
     * searchText goes straight into LIKE, so the caller adds any wildcards, e.g. "%beach%". A null
     * searchText matches every row.
     */
    @Query("SELECT * FROM media_table WHERE (:searchText IS NULL OR fileName LIKE :searchText) AND (:mediaTypes IS NULL OR mediaType IN (:mediaTypes)) AND (:extensions IS NULL OR extension IN (:extensions))   ORDER BY  CASE WHEN :filter = 'path' AND :sort = 'asc' THEN path END ASC,  CASE WHEN :filter = 'path' AND :sort = 'desc' THEN path END DESC,  CASE WHEN :filter = 'latestFirst' AND :sort = 'asc' THEN insertDate END ASC,  CASE WHEN :filter = 'latestFirst' AND :sort = 'desc' THEN insertDate END DESC,  CASE WHEN :filter = 'captureDate' AND :sort = 'asc' THEN captureDate END ASC,  CASE WHEN :filter = 'captureDate' AND :sort = 'desc' THEN captureDate END DESC,  CASE WHEN :filter = 'sortByLengthAsc' AND :sort = 'asc' THEN duration END ASC,  CASE WHEN :filter = 'sortByLengthDesc' AND :sort = 'desc' THEN duration END DESC")
    public abstract Flow<List<MediaEntity>> getStoredMediaFlowInfoNotNull(String searchText, List<Integer> mediaTypes, List<String> extensions, String filter, String sort);

    /**
     * Applies only the name filter and gives no ordering.
     */
    @Query("SELECT * FROM media_table WHERE (:searchText IS NULL OR fileName LIKE :searchText)")
    public abstract Flow<List<MediaEntity>> getStoredMediaFlowInfoNotNull(String searchText);

    /**
     * Rows whose captureDate, resolutionWidth and resolutionHeight are all set. The info-null
     * queries select exactly the complementary rows.
     */
    @Query("SELECT * FROM media_table WHERE captureDate IS NOT NULL AND resolutionWidth is NOT NULL AND resolutionHeight is NOT NULL")
    public abstract Flow<List<MediaEntity>> getStoredMediaFlowInfoNotNull();

    /**
     * A row qualifies as soon as any one of the three columns is NULL, so every row falls into
     * exactly one of this set and the not-null set.
     */
    @Query("SELECT * FROM media_table WHERE captureDate IS NULL OR resolutionWidth is NULL OR resolutionHeight is NULL")
    public abstract List<MediaEntity> getStoredMediaInfoNull();

    @Query("SELECT * FROM media_table WHERE captureDate IS NULL OR resolutionWidth is NULL OR resolutionHeight is NULL")
    public abstract Flow<List<MediaEntity>> getStoredMediaFlowInfoNull();

    @Query("SELECT * FROM media_table WHERE captureDate IS NOT NULL AND resolutionWidth is NOT NULL AND resolutionHeight is NOT NULL")
    public abstract List<MediaEntity> getStoredMedia();

    @Query("DELETE FROM media_table")
    public abstract void deleteAll();

    /**
     * Flags the row as being in the media table. It does nothing if the uri has no row.
     */
    @Query("UPDATE media_table set inMediaTable = 1 where uri = :uri")
    abstract public void addMediaInMediaTable(Uri uri);
}
