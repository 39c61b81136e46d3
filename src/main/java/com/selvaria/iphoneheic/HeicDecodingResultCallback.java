/*
 * Defines the outcome codes and the two callbacks HeicDecoder reports through: onSuccess with one
 * of the two success codes, or onFailure with an error code or an HTTP status.
 */
package com.selvaria.iphoneheic;

import com.welterex.androidsdk.photoformat.MultiviewImage;

public abstract class HeicDecodingResultCallback {
    /**
     * Success codes are negative like the errors but distinct from them, so a single int
     * identifies the outcome.
     */
    public static final int Success_HeicFileDecodedUsingNetwork = -9;
    public static final int Success_XS11JpegDecoded = -10;

    public static final int Error_NoInternet  = -1;
    public static final int Error_ConnectionFailed = -2;
    public static final int Error_ConnectionTimeout = -3;
    public static final int Error_OtherConnectionException = -4;
    public static final int Error_NullResponse = -5;
    public static final int Error_BitmapDecodingFailure = -6;
    public static final int Error_CannotParseBitmapFromNetwork = -7;
    public static final int Error_NoDepthRegularFile = -8;

    public abstract void onSuccess(int code, MultiviewImage multiviewImage);
    public abstract void onFailure(int error, String reason);
}
