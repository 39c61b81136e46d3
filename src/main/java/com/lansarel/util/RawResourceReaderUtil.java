package com.lansarel.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * RawResourceReaderUtil class to load custom resources files in all formats
 */

public class RawResourceReaderUtil {
    private RawResourceReaderUtil() {}

    /**
     * Read text file from raw resource to a string.
     * @param context   context used to acquire resource.
     * @param resourceId raw resource that is being read in.
     * @return the contents of the text file as a String.
     */
    public static String readTextFileFromRawResource(final Context context, final int resourceId) {
        final InputStream inputStream = context.getResources().openRawResource(resourceId);
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String nextLine;
        final StringBuilder body = new StringBuilder();

        try {
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        }
        catch (IOException e) {
            // An I/O failure surfaces as an unchecked RuntimeException, so callers need no throws
            // clause.
            throw new RuntimeException(e);
        }
        finally {
            try {
                bufferedReader.close();
            }
            catch (IOException ignored) {
                // Nothing more can be done if closing the stream fails.
            }
        }
        return body.toString();
    }
}
