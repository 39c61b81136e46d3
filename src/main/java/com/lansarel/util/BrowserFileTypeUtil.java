package com.lansarel.util;

import com.lansarel.browser.GalleryFetchTask;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

/**
 * Utility functions for determining what types of files to display in the browser.
 */
public final class BrowserFileTypeUtil
{
    /**
     * Determines whether or not the type of media is shown, based on MIME type.
     * The accepted MIME type suffixes are set in GalleryFetchTask.java
     * Note: this method does not give a guarantee that a mime type will play successfully.
     * Use file type detection to get whether a particular photo or video will play successfully.
     *
     * @param mimeType MIME type.
     * @return Whether the media is an accepted image or video type.
     */
    public static boolean isNormalMediaType(String mimeType)
    {
        // Both tests must pass: a top-level image, video or video3d prefix, and an accepted
        // suffix. The prefix check is case-sensitive, and a null mimeType throws.
        return (mimeType.startsWith("image/") || mimeType.startsWith("video/") || mimeType.startsWith("video3d/"))
                && filterMedia(mimeType);
    }

    /**
     * For each mime type suffix in GalleryFetchTask.MIME_TYPES, this function checks if the mime
     * matches the suffix.
     * @param mimeType input MIME type.
     * @return Whether the MIME type matches any element of the accepted suffixes list.
     */
    private static boolean filterMedia(String mimeType) {
        for (String mimeSuffix : GalleryFetchTask.MIME_TYPES) {
            // Only the input is lower-cased before comparing. The first match returns, and an
            // empty suffix list rejects everything.
            if (mimeType.toLowerCase(Locale.ROOT).endsWith(mimeSuffix)){
                return true;
            }
        }
        return false;
    }

    /**
     * Get whether or not this file is long-clickable.
     * Files in the app's leialink media directory or on the primary emulated
     * storage are long-clickable; all other files are not.
     *
     * @param expectedPath path of the file.
     * @return Whether or not this file is long-clickable.
     */
    public static boolean isLongClickable(String expectedPath) {
        String path = Objects.requireNonNull(expectedPath);
        File file = new File(path);
        // File normalizes the path, and each test is a plain substring match. For example,
        // "/storage/emulated/0/DCIM/a.jpg" passes the second test.
        if (file.getPath().contains("/app_leialink_media")) {
            return true;
        }
        else if (file.getPath().startsWith("/storage/") &&
                file.getPath().contains("/emulated/0/")) {
            return true;
        }
        return false;
    }
}
