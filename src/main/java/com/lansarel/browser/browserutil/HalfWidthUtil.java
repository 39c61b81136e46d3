/*
 * Reports whether a name contains the case-sensitive substring "_half"; the File overload tests
 * only the file name, not its folders.
 */
package com.lansarel.browser.browserutil;

import java.io.File;

public class HalfWidthUtil {
    private HalfWidthUtil() {

    }

    public static boolean checkVideoHalfWidth(File file) {
        return checkVideoHalfWidth(file.getName());
    }


    public static boolean checkVideoHalfWidth(String inputName) {
        return inputName.contains("_half");
    }
}
