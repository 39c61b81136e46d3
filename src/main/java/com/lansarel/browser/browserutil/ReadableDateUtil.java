/*
 * Formats millisecond timestamps in the default time zone. When the default locale's country is
 * SG, the locale's own medium style is used; otherwise a fixed US English pattern with an
 * abbreviated month name applies.
 */
package com.lansarel.browser.browserutil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ReadableDateUtil {
    private ReadableDateUtil() {

    }

    public static String getAbbreviatedDate(long milliseconds) {
        if (Locale.getDefault().getCountry().equalsIgnoreCase("sg")) {
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
            return format.format(milliseconds);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            return sdf.format(milliseconds);
        }
    }

    public static String getReadableCreationDateAndTime(long creationTimeInMillis) {
        // Always uses US English, with two spaces between the two-digit date and the 12-hour clock
        // time followed by AM or PM.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy  hh:mm a", Locale.US);
        return sdf.format(creationTimeInMillis);
    }

    public static String getMediaInfoDate(long milliseconds) {
        DateFormat format;
        if (Locale.getDefault().getCountry().equalsIgnoreCase("sg")) {
            format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            return format.format(milliseconds);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US);
            return sdf.format(milliseconds);
        }
    }
}
