/*
 * Formats a byte count as a value below 1024 followed by a unit suffix padded with spaces.
 */
package com.lansarel.browser.browserutil;

import java.text.DecimalFormat;

public class ReadableBytesUtil {

    private static final String[] FILE_SIZES = {" B ", " kB ", " MB ", " GB ", " TB ", " PB ", " EB ", " ZB ", " YB ", " XB "};

    private ReadableBytesUtil() {

    }

    public static String getReadableBytes(long fileSizeInBytes) {
        double sizeCopy = fileSizeInBytes;
        int multiple = 0;

        // Each pass divides by 1024 and moves to the next unit: 1536 becomes 1.5 after one pass
        // and prints as "1.5 kB "; negative input never loops.
        while (sizeCopy >= 1024) {
            sizeCopy /= 1024;
            ++multiple;
        }

        // Format with at most two decimal places
        String sizeString = new DecimalFormat("#.##").format(sizeCopy);

        if (multiple >= FILE_SIZES.length) {
            sizeString += (FILE_SIZES.length - 1);
        } else {
            sizeString += FILE_SIZES[multiple];
        }

        return sizeString;
    }
}
