package com.lansarel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.util.concurrent.CompletableFuture;

import timber.log.Timber;

/**
 * Util to deal with getting information about images like the aspect ratio and number of viewpoints
 *
 */
public class MultiviewImageUtil {

    private MultiviewImageUtil() { }

    /**
     * Get information about an image (like the aspect ratio.)
     * @param context the application or activity context
     * @param uri of the image
     * @return cancellable Future that extracts image info asynchronously
     */
    public static CompletableFuture<ImageInfo> getImageInfo(Context context, Uri uri) {
        // This runs on the common fork-join pool, since no executor is passed. A failed decode
        // completes the future with null, not exceptionally.
        return CompletableFuture.supplyAsync(() -> {
            Timber.d("Getting image info for: %s", uri.toString());
            // Only the viewpoint count and the aspect ratio are read from this decode, which is
            // passed 320 * 180 = 57,600 as its size argument.
            MultiviewImage multiviewImageResult = MultiviewImageDecoder.getDefault().decode(context, uri, 320 * 180);
            if (multiviewImageResult == null) {
                return null;
            } else {
                Bitmap loadedBitmap = multiviewImageResult.getViewPoints().get(0).getAlbedo();
                // The float cast avoids integer division, so 1920 / 1080 gives 1.777… rather than
                // 1.
                float aspectRatio = (float) loadedBitmap.getWidth() / loadedBitmap.getHeight();
                int numViewPoints = multiviewImageResult.getViewPoints().size();
                Timber.d("Image info finished with result: %d %s", numViewPoints, aspectRatio);
                return new ImageInfo(numViewPoints, aspectRatio);
            }
        });
    }

    /**
     * Container class for information about an image
     * @see #getImageInfo(Context, Uri)
     */
    public static class ImageInfo {
        public final int numViewPoints;
        public final float aspectRatio;

        ImageInfo(int numViewPoints, float aspectRatio) {
            this.numViewPoints = numViewPoints;
            this.aspectRatio = aspectRatio;
        }
    }
}
