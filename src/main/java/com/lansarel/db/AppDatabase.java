/*
 * Room database for PhotoMetadata and VideoMetadata with one DAO each. It is handed out as a
 * single lazily built instance per process.
 */
package com.lansarel.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/** Cache of metadata read from photo and video files, so each file is decoded once. */
@Database(entities = {PhotoMetadata.class, VideoMetadata.class}, version = 1, exportSchema = false)
@TypeConverters({MediaTypeConverter.class})
public abstract class AppDatabase extends RoomDatabase {
  private static final String DATABASE_NAME = "metadata_database";

  private static volatile AppDatabase sInstance;

  public abstract PhotoMetadataDao photoMetadataDao();

  public abstract VideoMetadataDao videoMetadataDao();

  // Double-checked locking on the volatile field builds the database once. The application context
  // avoids holding an activity, and a version change drops the stored data instead of migrating
  // it.
  public static AppDatabase getInstance(Context context) {
    if (sInstance == null) {
      synchronized (AppDatabase.class) {
        if (sInstance == null) {
          sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                  .fallbackToDestructiveMigration()
                  .build();
        }
      }
    }
    return sInstance;
  }
}
