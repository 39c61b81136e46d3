/*
 * Wraps LogDao in a lazily created process-wide LogRepository whose suspend methods pass calls
 * straight to the DAO.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import android.content.Context

class LogRepository(private val logDao: LogDao) {
    suspend fun getAllUnsent() : List<Log> {
        return logDao.getAllUnsent()
    }

    suspend fun insert(log: Log) {
        logDao.insert(log)
    }

    /**
     * Returns the DAO's count of rows updated.
     */
    suspend fun update(log: Log) : Int {
        return logDao.update(log)
    }

    suspend fun deleteSent() {
        logDao.deleteAllSent()
    }

    fun closeDb() {
        INSTANCE?.closeDb()
    }

    companion object {
        @Volatile
        private var INSTANCE: LogRepository? = null

        fun getInstance(context: Context): LogRepository {
            return INSTANCE ?: synchronized(this) {
                // Second check under the lock returns an instance another thread made while this
                // one waited.
                INSTANCE?.let { return it }
                // Builds on the shared LogDatabase singleton.
                val logDao = LogDatabase.getDatabase(context).logDao()
                val instance = LogRepository(logDao)
                INSTANCE = instance
                return instance
            }
        }
    }
}
