/*
 * Room row for one log entry, convertible to LogData without id and sent.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.selvaria.leialoftanalyticslibrary.model.Level
import com.selvaria.leialoftanalyticslibrary.model.LogData

/**
 * An id of 0 lets Room assign a new key on insert.
 */
@Entity
data class Log(@PrimaryKey(autoGenerate = true) val id: Int = 0,
               val tags: String,
               val level: Level,
               val message: String?,
               var sent: Boolean = false)

fun Log.toLogData(): LogData {
    return LogData(tags, level, message)
}
