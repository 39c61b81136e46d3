/*
 * Builds the analytics name of an opened media item from its media type and file extension, and
 * logs a media event through AnalyticsUtil with that name as its one parameter.
 */
package com.lansarel.eventtracking;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.lansarel.util.MediaTypeUtil;

import java.util.Collections;
import java.util.Locale;

/**
 * Names an opened media item for analytics by its kind and file type (e.g. "image_3d_jpg"), and
 * logs how it was opened.
 */
public class MediaOpenedAnalytics {

    private static final String MEDIA_KEY = "media";

    private MediaOpenedAnalytics() {
    }

    public static String getTrackingNameForMedia(Context context, MediaTypeUtil.MediaType mediaType, Uri uri) {
        // The extension is taken from the URI text first; content URIs often have none, so the
        // resolver's MIME type is mapped back to an extension, e.g. image/png gives png.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (extension == null || extension.isEmpty()) {
            String mimeType = context.getContentResolver().getType(uri);
            extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        String name = mediaType.name().toLowerCase(Locale.US);
        // Locale.US keeps the lowercasing the same under any device locale; with no extension the
        // name is the media type alone.
        return extension == null || extension.isEmpty() ? name : name + "_" + extension.toLowerCase(Locale.US);
    }

    public static void logMediaEvent(Context context, String event, String mediaName) {
        AnalyticsUtil.logEvent(context, event, Collections.singletonMap(MEDIA_KEY, mediaName));
    }
}
