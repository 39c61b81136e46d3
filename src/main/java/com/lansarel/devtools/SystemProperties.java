/*
 * Reads a system property by running getprop with the property name and returning the first line
 * it prints.
 */
package com.lansarel.devtools;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import timber.log.Timber;

/**
 * Reads non-app-accessible system properties by running the getprop executable.
 */
class SystemProperties {
    private static final String GETPROP_EXECUTABLE_PATH = "/system/bin/getprop";

    static String read(String property) {
        Process process = null;
        try {
            process = new ProcessBuilder().command(GETPROP_EXECUTABLE_PATH, property)
                    .redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                // Returns null if the process prints nothing; any exception is logged and the
                // method returns an empty string.
                return reader.readLine();
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to read System Property %s", property);
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
