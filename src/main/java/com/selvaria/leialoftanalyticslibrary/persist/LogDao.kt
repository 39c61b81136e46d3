/*
 * Room access to Log rows, selecting and deleting them by the sent flag.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LogDao {
    /**
     * REPLACE: inserting a row whose id already exists overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(logData: Log)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg logData: Log)

    /**
     * Matches by id and returns the count of updated rows, 0 if none.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(logData: Log) : Int

    @Query("SELECT * FROM Log WHERE sent = 0")
    suspend fun getAllUnsent() : List<Log>

    @Query("DELETE FROM Log WHERE sent = 1")
    suspend fun deleteAllSent()
}
