/*
 * Declares the single-table Room database and hands out one shared instance per process.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [Log::class], version = 1, exportSchema = false)
@TypeConverters(Converter::class)
abstract class LogDatabase: RoomDatabase() {
    abstract fun logDao() : LogDao

    companion object {
        /**
         * Volatile makes a write from one thread visible to the others before they lock.
         */
        @Volatile
        private var INSTANCE: LogDatabase? = null

        const val DB_NAME = "com.selvaria.leialogger.log"

        fun getDatabase(context: Context): LogDatabase {
            return INSTANCE ?: synchronized(this) {
                // Rechecked under the lock so racing callers build one database; the application
                // context avoids holding an activity.
                val instance = INSTANCE ?: Room.databaseBuilder(context.applicationContext,
                    LogDatabase::class.java,
                    DB_NAME).build()

                INSTANCE = instance
                return instance
            }
        }
    }
}
