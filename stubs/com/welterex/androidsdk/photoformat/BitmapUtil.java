// Stand-in for the photo-format SDK's BitmapUtil.
package com.welterex.androidsdk.photoformat;

import android.graphics.Bitmap;

public final class BitmapUtil {

    private BitmapUtil() { }

    /**
     * Scales the bitmap down (aspect kept) so it has at most {@code maxResolution} pixels; a bitmap
     * already within it, or a maxResolution of 0 or less, is returned as it is.
     */
    public static Bitmap rescaleForResolution(Bitmap bitmap, int maxResolution) {
        if (bitmap == null || maxResolution <= 0) {
            return bitmap;
        }
        long pixels = (long) bitmap.getWidth() * bitmap.getHeight();
        if (pixels <= maxResolution) {
            return bitmap;
        }
        double scale = Math.sqrt((double) maxResolution / pixels);
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
