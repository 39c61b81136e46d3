/*
 * Stores a MediaType as its enum ordinal and reads it back, with null passing through unchanged in
 * both directions.
 */
package com.lansarel.db;

import androidx.room.TypeConverter;

import com.lansarel.util.MediaTypeUtil;

/**
 * Converts between MediaType and database values
 */
public class MediaTypeConverter {

    @TypeConverter
    public static MediaTypeUtil.MediaType toMediaType(Integer value) {
        // Reordering or inserting enum constants changes what stored integers mean, and an integer
        // outside the ordinal range throws ArrayIndexOutOfBoundsException.
        return value == null ? null : MediaTypeUtil.MediaType.values()[value];
    }

    @TypeConverter
    public static Integer toInteger(MediaTypeUtil.MediaType mediaType) {
        return mediaType == null ? null : mediaType.ordinal();
    }
}
