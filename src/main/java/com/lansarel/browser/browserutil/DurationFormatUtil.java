package com.lansarel.browser.browserutil;

import android.text.format.DateUtils;

public class DurationFormatUtil {
    private DurationFormatUtil() {

    }

    // duration is in seconds; a leading zero of the first field is dropped
    public static String format(long duration) {
        String ret = DateUtils.formatElapsedTime(duration);
        // The elapsed time string is at least "00:00". For example, 65 gives "01:05", which
        // becomes "1:05". A lone "0" before a colon is kept.
        if(ret.charAt(0) == '0' && ret.charAt(1) != ':') {
            return ret.substring(1);
        }
        return ret;
    }
}
