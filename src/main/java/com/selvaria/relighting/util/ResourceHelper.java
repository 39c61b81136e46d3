/*
 * Static helpers for loading app resources: a bitmap at its native size, a whole stream as bytes,
 * and a raw resource as text.
 */
package com.selvaria.relighting.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceHelper {
    public static Bitmap getBitmap(Context context, int resId)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turns off density scaling so the bitmap keeps the resource's own pixel dimensions on any
        // screen density.
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * Reads to the end of the stream in 1024-byte chunks. The stream is left open for the caller
     * to close, and an empty stream yields an empty array.
     */
    public static byte[] getBytesFromStream(InputStream inputStream) throws IOException
    {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len;
        // read may fill less than the whole buffer, so only len bytes are written each time.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        return byteBuffer.toByteArray();
    }

    /**
     * Reads the raw resource line by line and ends each line with '\n', so a final line without a
     * newline still gets one. Read errors are rethrown as RuntimeException.
     */
    public static String getText(Context context, int resId) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        InputStreamReader in = new InputStreamReader(inputStream);
        BufferedReader buf = new BufferedReader(in);
        String line;
        StringBuilder text = new StringBuilder();

        try {
            while ((line = buf.readLine()) != null) text.append(line).append('\n');
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // Closing the BufferedReader also closes the resource stream beneath it. A failure
                // while closing is ignored.
                buf.close();
            } catch (IOException ignored) {
            }
        }
        return text.toString();
    }
}
