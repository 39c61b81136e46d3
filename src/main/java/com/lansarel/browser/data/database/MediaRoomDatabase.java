/*
 * Declares the Room database that holds media entities and media list entities and exposes one
 * accessor for each of the two DAOs. Callers get the database through getDatabase, which builds
 * one shared instance per process on first use. Writes that run outside a coroutine can be queued
 * on the shared four-thread executor.
 */
package com.lansarel.browser.data.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.lansarel.browser.data.dao.MediaDao;
import com.lansarel.browser.data.dao.MediaListDao;
import com.lansarel.browser.data.dao.mediastore.UriTypeConverterUtil;
import com.lansarel.browser.data.entity.MediaEntity;
import com.lansarel.browser.data.entity.MediaListEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(entities = {MediaEntity.class, MediaListEntity.class}, version = 1, exportSchema = false)
@TypeConverters({UriTypeConverterUtil.class})
abstract public class MediaRoomDatabase extends RoomDatabase {
    public abstract MediaDao mediaDao();

    public abstract MediaListDao mMediaListDao();

    private static final int NUMBER_OF_THREADS = 4;

    // Writes that callers start outside a coroutine run here, off the UI thread.
    public static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    private static volatile MediaRoomDatabase sInstance;

    // This uses double-checked locking. The volatile field lets the unlocked read see a fully
    // built instance, and the second null check keeps two threads that both saw null from each
    // building one. The application context keeps the database from holding an activity. On a
    // schema version change, the stored data is dropped instead of migrated.
    public static MediaRoomDatabase getDatabase(final Context context) {
        if (sInstance == null) {
            synchronized (MediaRoomDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                            MediaRoomDatabase.class, "media_database")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
