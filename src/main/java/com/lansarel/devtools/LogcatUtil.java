/*
 * Captures the current logcat buffer as text and writes it into a zip with one entry in the
 * external cache directory. It returns that file, or null if either step fails.
 */
package com.lansarel.devtools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Dumping logcat output to memory and then to file.
 */
class LogcatUtil {
    private LogcatUtil(){}
    private static String readLogcat() {
        Process process = null;
        try {
            StringBuilder builder = new StringBuilder();
            // logcat -d dumps the existing buffer and exits, so readLine reaches the end of the
            // stream instead of waiting for new lines.
            process = Runtime.getRuntime().exec("logcat -d");
            try (BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line).append("\n");
                }
            }
            return builder.toString();
        }
        catch (Exception ex) {
            // Any failure, including not being able to start logcat, returns null, and
            // getLogcatAsZipFile then returns null too.
            return null;
        }
        finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    static File getLogcatAsZipFile(Context context) {
        String logcatContent = readLogcat();
        if (logcatContent == null) {
            return null;
        }
        File cacheDir = context.getExternalCacheDir();
        try {
            // createTempFile adds a unique middle part to the name, so each call makes a new
            // logcat*.zip instead of overwriting an earlier one.
            File logcatTxt = File.createTempFile("logcat", ".zip", cacheDir);
            try (ZipOutputStream zipFile = new ZipOutputStream(new FileOutputStream(logcatTxt))) {
                zipFile.putNextEntry(new ZipEntry("logcat.txt"));
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] bytes = logcatContent.getBytes();
                zipFile.write(bytes, 0, bytes.length);
            }
            return logcatTxt;
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
