/*
 * Keeps one process-wide Room database for media rows and exposes its MediaDao, creating the
 * database lazily on the first getDatabase call.
 */
package com.lansarel.browser2.photo.dal.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lansarel.browser2.photo.dal.dao.MediaDao;

abstract public class MediaRoomDatabase extends RoomDatabase {
    public abstract MediaDao mediaDao();

    private static volatile MediaRoomDatabase sInstance;

    public static MediaRoomDatabase getDatabase(final Context context) {
        if (sInstance == null) {
            synchronized (MediaRoomDatabase.class) {
                if (sInstance == null) {
                    // Uses the application context so the singleton holds no caller context; on a
                    // version change with no migration, tables are dropped and rebuilt, losing
                    // stored rows.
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
