/*
 * Maps Level to and from its constant name for Room.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import androidx.room.TypeConverter
import com.selvaria.leialoftanalyticslibrary.model.Level

class Converter {
    @TypeConverter
    fun fromLevel(level: Level): String {
        return level.name
    }

    @TypeConverter
    fun toLevel(levelString: String): Level {
        // Throws if a stored name matches no current Level constant.
        return Level.valueOf(levelString)
    }
}
