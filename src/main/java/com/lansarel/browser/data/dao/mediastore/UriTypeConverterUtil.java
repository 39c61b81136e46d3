package com.lansarel.browser.data.dao.mediastore;

import android.net.Uri;

import androidx.room.TypeConverter;

import com.lansarel.util.MediaTypeUtil;

/**
 * Room converters of the media database: a Uri is stored as its string, a MediaType as its name
 * (the names InfoRepository filters on).
 */
public class UriTypeConverterUtil {

    @TypeConverter
    public static String uriToString(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    @TypeConverter
    public static Uri stringToUri(String value) {
        return value == null ? null : Uri.parse(value);
    }

    @TypeConverter
    public static String fromMediaType(MediaTypeUtil.MediaType mediaType) {
        return mediaType == null ? null : mediaType.name();
    }

    @TypeConverter
    public static MediaTypeUtil.MediaType toMediaType(String value) {
        return value == null ? null : MediaTypeUtil.MediaType.valueOf(value);
    }
}
