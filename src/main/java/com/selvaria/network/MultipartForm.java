package com.selvaria.network;

import android.graphics.Bitmap;

public abstract class MultipartForm {

    /**
     * @return a MultipartForm
     */
    public static MultipartForm create() {
        return new MultipartFormImpl();
    }

    /**
     * @param timeoutMs Timeout in milliseconds
     * @return a MultipartForm with the specified timeout
     */
    public static MultipartForm create(int timeoutMs) {
        return new MultipartFormImpl(timeoutMs);
    }

    /**
     * Add a JPEG image to the form.
     *
     * @param name          Field name
     * @param jpegByteArray JPEG encoded image bytes
     */
    public abstract void addJpegImage(String name, byte[] jpegByteArray);

    /**
     * Add a JPEG image to the form.
     *
     * @param name        Field name
     * @param bitmap      Bitmap to be compressed as JPEG
     */
    public abstract void addJpegImage(String name, Bitmap bitmap);

    /**
     * Add simple data to the form as plain text.
     *
     * @param name Field name.
     * @param data Data to be sent as a string.
     */
    public abstract void addFormData(String name, String data);

    /**
     * Make a full synchronous post to upload the form.
     *
     * @param url Post url. May include parameters in the form <i>?param1=value1&param2=value2</i>
     * @return the web {@link Response}, or null if the url is malformed.
     * @throws IllegalStateException if this is called more than once on the same object.
     */
    public abstract Response post(String url);

}
