package com.lansarel.db;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/** DAO to abstract away interactions with the db */
@Dao
public interface VideoMetadataDao {
  /**
   * Inserts the provided {@link VideoMetadata} into the database.
   *
   * @param data metadata to persist
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(VideoMetadata data);

  /*
   * SQLite may return records not exactly matching our query. In this case we want a case insensitive
   * match, hence using LIKE instead of the = operator
   */
  @Nullable
  @Query("SELECT * FROM VideoMetadata WHERE filename LIKE :filename LIMIT 1")
  VideoMetadata findByName(String filename);
}
