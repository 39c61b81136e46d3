package com.welterex.androidsdk.sbs.video;

import android.graphics.Bitmap;

/**
 * Static helpers implemented in native code. The static block loads "bitmapconverter" when the
 * class is first initialized, so the first use throws UnsatisfiedLinkError if that library is
 * absent.
 */
class BitmapConverter {

    /**
     * Load native library.
     */
    static {
        System.loadLibrary("bitmapconverter");
    }

    /**
     * Converts the bitmap to a float array.
     *
     * @param source    the bitmap
     * @param floatMap  the target float map.
     */
    static native void convertBitmapToFloatArray(final Bitmap source, final float[] floatMap);

    /**
     * Converts the floatMap to a bitmap.
     *
     * @param floatMap      the source float map.
     * @param dest          the destination bitmap.
     */
    static native void convertFloatArrayToBitmap(final float[] floatMap, final Bitmap dest);

    /**
     * Adds two disparity maps together.
     *
     * @param right         the right disparity map
     * @param left          the left disparity map
     */
    static native void addDisparityMaps(final Bitmap right, final Bitmap left);

    /**
     * Calculates the standard deviation of a bitmap's pixel values.
     *
     * @param bitmap    the bitmap
     *
     * @return          the standard deviation of the bitmap pixel values.
     */
    static native float calculateStdDeviation(final Bitmap bitmap);

    /**
     * Decays each pixel value in a bitmap by a certain factor.
     *
     * @param bitmap    the bitmap
     * @param factor    the decay factor
     */
    static native void decayDisparityMap(final Bitmap bitmap, float factor);


    /**
     * Computed in native code from the left and right bitmaps.
     */
    static native float calculateReconvergence(Bitmap left, Bitmap right);

}
