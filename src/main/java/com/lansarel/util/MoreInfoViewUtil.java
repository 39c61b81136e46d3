/*
 * Builds the resolution texts from header data only: images through a bounds-only decode, videos
 * through their media metadata. Both go through one formatter, so every failure ends as an empty
 * string.
 */
package com.lansarel.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;

import timber.log.Timber;

/**
 * "W x H" resolution texts of the info panels, read from the file's headers without decoding it.
 * An unreadable file gives an empty text.
 */
public class MoreInfoViewUtil {
    private MoreInfoViewUtil() { }

    public static String getImageResolutionString(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds no pixels are allocated, and a file that can't be decoded leaves
        // the out sizes at -1, which formatResolution turns into an empty text.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return formatResolution(options.outWidth, options.outHeight);
    }

    public static String getVideoResolutionString(Context context, File file) {
        return getVideoResolutionString(context, Uri.fromFile(file));
    }

    public static String getVideoResolutionString(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width == null || height == null) {
                return "";
            }
            // A non-numeric value makes parseInt throw NumberFormatException, a RuntimeException,
            // so it also lands in the catch below.
            return formatResolution(Integer.parseInt(width), Integer.parseInt(height));
        } catch (RuntimeException e) {
            Timber.w(e, "Could not read the resolution of %s", uri);
            return "";
        } finally {
            try {
                // release can itself throw, so it is wrapped to keep a failure there from
                // replacing the text already being returned.
                retriever.release();
            } catch (Exception e) {
                Timber.w(e);
            }
        }
    }

    private static String formatResolution(int width, int height) {
        return width > 0 && height > 0 ? width + " x " + height : "";
    }
}
