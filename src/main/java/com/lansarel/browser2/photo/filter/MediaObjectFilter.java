/*
 * Filters gallery files by whether they exist and what media type they are: ALL accepts any
 * existing file, LIGHT_FIELD accepts 3D images and both 3D video layouts, and TWO_D accepts 2D
 * images and videos. Type detection blocks and must run on a background thread.
 */
package com.lansarel.browser2.photo.filter;

import android.content.Context;
import android.net.Uri;

import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.ThreadUtils;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public enum MediaObjectFilter {
    ALL {
        @Override
        public boolean isDesiredType(Context context, File imageFile) {
            return imageFile.exists();
        }
    },
    LIGHT_FIELD {
        @Override
        public boolean isDesiredType(Context context, File imageFile) {
            boolean result = false;

            // Missing files are rejected before any type lookup, so detection never runs on them.
            if (imageFile.exists()) {
                MediaTypeUtil.MediaType mediaType = getMediaType(context, imageFile);
                if (mediaType == MediaTypeUtil.MediaType.IMAGE_3D ||
                        mediaType == MediaTypeUtil.MediaType.VIDEO_3D_2x1 ||
                        mediaType == MediaTypeUtil.MediaType.VIDEO_3D_2x2) {
                    result = true;
                }
            }

            return result;
        }
    },
    TWO_D {
        @Override
        public boolean isDesiredType(Context context, File imageFile) {
            boolean result = false;

            if (imageFile.exists()) {
                MediaTypeUtil.MediaType mediaType = getMediaType(context, imageFile);
                if (mediaType == MediaTypeUtil.MediaType.IMAGE_2D
                        || mediaType == MediaTypeUtil.MediaType.VIDEO_2D) {
                    result = true;
                }
            }

            return result;
        }
    };


    /**
     * Determines the media type of the given file, blocking until it is known.
     * Must be called off the main thread.
     */
    private static MediaTypeUtil.MediaType getMediaType(Context context, File imageFile) {
        // Throws when called on the main thread, since get below waits for detection to finish.
        ThreadUtils.assertBackgroundThread();
        CompletableFuture<MediaTypeUtil.MediaType> mTypeFuture = MediaTypeUtil.determineMediaType(
                context, Uri.fromFile(imageFile));
        try {
            return mTypeFuture.get();
        } catch (ExecutionException | InterruptedException e) {
            // A failed or interrupted detection surfaces as IllegalStateException naming the file;
            // the cause is not attached.
            throw new IllegalStateException("Detect unknown media type on file : " + imageFile);
        }
    }

    /**
     * Called per file; returning true keeps that file's item in the filtered list.
     */
    public abstract boolean isDesiredType(Context context, File imageFile);
}
