package com.selvaria.network;

import android.graphics.Bitmap;

public interface Response {
    /**
     * @return HTTP response code as an int.
     */
    int getCode();

    /**
     * @return byte array from response if available, null otherwise.
     */
    byte[] getBytes();

    /**
     * Will cache results for multiple calls.
     *
     * @return bitmap from response if available. null if the response can't be interpreted as an image.
     */
    Bitmap getBitmap();

    String getErrorMessage();
}
