package com.welterex.androidsdk.video;

import android.graphics.Bitmap;

/**
 * Static-only access point for native disparity and image routines. Results come back in place in
 * the given bitmaps or arrays, or as return values.
 */
public class JniUtils {

    static {
        // Runs once, on first use of the class. If the library is absent, that first use fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("androidmediasdk");
    }

    private JniUtils() {
        // Private constructor to prevent instantiation of this class.
    }

    /**
     * Adds disparity1 to disparity2.
     *
     * @param disparity1 The first disparity map to add to the second.
     * @param disparity2 The second disparity map, to which the first disparity map is added to.
     */
    public static native void addDisparityMaps(Bitmap disparity1, Bitmap disparity2);

    /**
     * Applies sigmoid compression to the disparity map in place.
     *
     * @param disparity Input disparity map.
     */
    public static native void applySigmoidCompression(Bitmap disparity);

    /**
     * Calculates the reconvergence value from the two given bitmaps.
     */
    public static native float calculateReconvergence(Bitmap data, Bitmap alphaChannel);

    /**
     * Calculates the standard deviation of the given disparity map.
     *
     * @param disparity A disparity map.
     */
    public static native float calculateStdDeviation(Bitmap disparity);

    /**
     * Decays the disparity map by the given factor.
     *
     * @param disparityMap A disparity map
     * @param decay The decay factor.
     */
    public static native void decayDisparityMap(Bitmap disparityMap, float decay);

    /**
     * Calculates the mean structural similarity of two images.
     *
     * @param image1 First input image used for MSSIM comparison.
     * @param image2 Second input image used for MSSIM comparison.
     * @param mssim A place to store the results of the comparison.
     */
    public static native void getMSSIM(final Bitmap image1, final Bitmap image2, float[] mssim);
}
