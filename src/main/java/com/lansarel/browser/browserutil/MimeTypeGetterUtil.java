/*
 * Classifies media files by name: sanitizeFileName lower-cases the name and strips punctuation and
 * whitespace, then a few suffixes are special-cased before URLConnection's name-based guess is
 * consulted. checkIsVideo answers yes or no for video types, while getMimeType returns a
 * lower-cased image, video or video3d type, or "file/unknown" when nothing fits.
 */
package com.lansarel.browser.browserutil;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

public class MimeTypeGetterUtil {
    private MimeTypeGetterUtil() {

    }

    public static boolean checkIsVideo(File file) {
        if (file != null) {
            return checkIsVideo(file.getName());
        }
        return false;
    }


    public static boolean checkIsVideo(String inputFileName) {
        boolean ret = false;
        String name = sanitizeFileName(inputFileName);
        if (name.toLowerCase(Locale.ROOT).endsWith(".h4v")) {
            ret = true;
        } else {
            String mime = URLConnection.guessContentTypeFromName(name);
            // Only types starting with "video/" or "video3d/" count; a null guess, meaning an
            // unknown extension, gives false.
            if (mime != null && (mime.startsWith("video/") || mime.startsWith("video3d/"))) {
                ret = true;
            }
        }
        return ret;
    }

    public static String getMimeType(File file) {
        String mime = "file/unknown";
        if (file != null) {
            return getMimeType(file.getName());
        }
        return mime;
    }

    public static String getMimeType(String filename) {
        String name = sanitizeFileName(filename);

        if (name.toLowerCase(Locale.ROOT).endsWith(".h4v")) {
            return "video/h4v";
        } else if (name.toLowerCase(Locale.ROOT).endsWith(".mpo")) {
            return "image/mpo";
        } else if (name.toLowerCase(Locale.ROOT).endsWith(".jps")) {
            return "image/jps";
        }
        String mime = URLConnection.guessContentTypeFromName(name);
        if (mime != null && mime.contains("/") && (mime.contains("video/") || mime.contains("image/") || mime.contains("video3d/"))) {
            return mime.toLowerCase(Locale.ROOT);
        } else { // fall back on the mime type map
            // This fallback reads the extension from the original, unsanitized name, so characters
            // removed by sanitizeFileName still reach MimeTypeMap.
            String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
            if (extension != null) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mime != null && mime.contains("/") && (mime.contains("video/") || mime.contains("image/") || mime.contains("video3d/"))) {
                    return mime.toLowerCase(Locale.ROOT);
                }
            }
        }
        return "file/unknown";
    }

    private static String sanitizeFileName(String filename) {
        String name = filename.toLowerCase(Locale.ROOT);
        // Dots and underscores survive, so "My Clip (1).MP4" becomes "myclip1.mp4".
        name = name.replaceAll("[-+!@#$\\[\\]{}()%^&=|*<>`~,?;:'\"\\s]", "");
        return name;
    }

}
