package com.lansarel.db;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/** DAO to abstract away interactions with the db */
@Dao
public interface PhotoMetadataDao {

  /**
   * Inserts the provided {@link PhotoMetadata} into the database.
   *
   * @param data metadata to persist
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(PhotoMetadata data);

  /**
   * Exact, case-sensitive match on the URI string. At most one row can match because uriString is
   * the primary key. Returns null when none does.
   */
  @Nullable
  @Query("SELECT * FROM PhotoMetadata WHERE uriString = :uriString LIMIT 1")
  PhotoMetadata findByName(String uriString);
}
