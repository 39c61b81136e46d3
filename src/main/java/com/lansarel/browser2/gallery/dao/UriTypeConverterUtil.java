package com.lansarel.browser2.gallery.dao;

import android.net.Uri;

import androidx.room.TypeConverter;

import java.time.LocalDate;

/**
 * Converts the Uri and LocalDate columns of the media table to and from their stored text.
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
    public static String localdateToString(LocalDate date) {
        return date == null ? null : date.toString();
    }

    @TypeConverter
    public static LocalDate stringToLocalDate(String value) {
        return value == null ? null : LocalDate.parse(value);
    }
}
