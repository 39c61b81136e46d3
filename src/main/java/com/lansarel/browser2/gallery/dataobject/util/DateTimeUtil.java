/*
 * Turns a string of epoch seconds into a LocalDate, and turns a LocalDate into a short label. The
 * label is Today, Yesterday, a weekday-month-day form, or that form with the year for an earlier
 * year. The conversion prints the instant with the MM-dd-yyyy pattern and parses that text back
 * with the matching DateTimeFormatter.
 */
package com.lansarel.browser2.gallery.dataobject.util;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    private static final DateTimeFormatter dateFormatter =  DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US);
    private static SimpleDateFormat datetimeFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
    private static final DateTimeFormatter dateOutputFormatter = DateTimeFormatter.ofPattern("E, MMM d", Locale.US);
    private static final DateTimeFormatter dateWithYearOutputFormatter = DateTimeFormatter.ofPattern("E, MMM d, yyyy", Locale.US);
    private static final String YESTERDAY = "Yesterday";
    private static final String TODAY = "Today";
    private DateTimeUtil() { }

    public static LocalDate converStringToDate(String date) {
        if (date == null) {
            throw new IllegalStateException("Input date is null");
        }
        // Seconds are multiplied by 1000 for Date's millisecond constructor, and SimpleDateFormat
        // prints in the default time zone, so the resulting day depends on the device's zone;
        // non-numeric input throws NumberFormatException.
        return LocalDate.parse(
                datetimeFormat.format(
                        new Date(1000 * Long.parseLong(date))).trim(), dateFormatter);
    }

    public static String changeDateFormat(LocalDate modifiedDate) {
        if(modifiedDate == null) {
            throw new IllegalStateException("Input date is null");
        }

        if((LocalDate.now().getYear() - modifiedDate.getYear()) > 0) {
            return modifiedDate.format(dateWithYearOutputFormatter);
        }

        // Within one year, day 120 now against day 119 gives 1 and so Yesterday; equal days give
        // Today, and a gap of 2 or more gives the short form.
        final int day = LocalDate.now().getDayOfYear() - modifiedDate.getDayOfYear();
        switch ( day ) {
            case 1 :
                return YESTERDAY;
            case 0 :
                return TODAY;
            default :
                return modifiedDate.format(dateOutputFormatter);
        }
    }
}
