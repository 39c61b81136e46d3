/*
 * Turns timestamps into LocalDate values and LocalDate values into short US-English labels for the
 * UI. Both conversions format a java.util.Date as month-day-year text in the default time zone and
 * parse that text back. The resulting LocalDate is therefore the local calendar day of the
 * instant.
 */
package com.lansarel.browser.data.dataobject.util;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    private static final String YESTERDAY = "Yesterday";
    private static final String TODAY = "Today";

    private static final DateTimeFormatter dateFormatter =
            DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US);
    private static SimpleDateFormat datetimeFormat = new SimpleDateFormat("MM-dd-yyyy",  Locale.US);

    private static final DateTimeFormatter dateOutputFormatter =
            DateTimeFormatter.ofPattern("E, MMM d", Locale.US);
    private static final DateTimeFormatter dateWithYearOutputFormatter =
            DateTimeFormatter.ofPattern("E, MMM d, yyyy", Locale.US);

    private DateTimeUtil() {
    }

    /**
     * This method returns the LocalDate object from the input string
     *
     */
    public static LocalDate converStringToDate(String stringDate){
        if(stringDate == null) {
            throw new IllegalStateException("Input date is null");
        }
        // The string is read as whole seconds since the epoch and multiplied by 1000, so "86400"
        // becomes 86400000 ms, one day past the epoch. Non-numeric text throws
        // NumberFormatException.
        return LocalDate.parse(datetimeFormat.format(new Date(Long.parseLong(stringDate) * 1000)).trim(), dateFormatter);
    }

    /**
     * Returns the LocalDate object from the input long value
     *
     */
    public static LocalDate convertLongToDate(long dateLong){
        // Unlike converStringToDate, this value is taken as milliseconds and used without scaling.
        return LocalDate.parse(datetimeFormat.format(new Date(dateLong)).trim(), dateFormatter);
    }

    /**
     * Returns the date format to be displayed on the UI
     *
     */
    public static String changeDateFormat(final LocalDate modifiedDate) {
        if(modifiedDate == null) {
            throw new IllegalStateException("Input date is null");
        }

        int difference = LocalDate.now().getYear() - modifiedDate.getYear();
        // Any date in an earlier year gets the weekday, month, day and year label. A later year
        // gives a negative difference and falls through to the day check below.
        if(difference > 0){
            return modifiedDate.format(dateWithYearOutputFormatter);
        }

        // Day-of-year numbers are subtracted directly, so a difference of 0 gives "Today" and 1
        // gives "Yesterday". Any other result, including a negative one for a later date, gets the
        // weekday, month and day label without the year.
        int diff = LocalDate.now().getDayOfYear() - modifiedDate.getDayOfYear();
        switch (diff) {
            case 0:
                return TODAY;
            case 1:
                return YESTERDAY;
            default:
                return modifiedDate.format(dateOutputFormatter);
        }
    }
}
