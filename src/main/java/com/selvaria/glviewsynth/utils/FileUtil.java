package com.selvaria.glviewsynth.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    /**
     * Reads a raw resource (e.g. a shader) as text, lines joined by '\n'.
     */
    public static String readTextFileFromRawResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        try (InputStream inputStream = context.getResources().openRawResource(resourceId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to read raw resource " + resourceId, e);
        }
        return body.toString();
    }
}
