/*
 * Posts one image as the "file" part to the root path of the base URL from the
 * selvaria.depth.service.url system property, blocking until the server answers.
 */
package com.selvaria.network;

import android.graphics.Bitmap;

public class Web2d3dServiceForm2 {


    public Response process(Object input) {
        MultipartForm multipartForm = MultipartForm.create();
        if (input instanceof Bitmap) {
            multipartForm.addJpegImage("file", (Bitmap) input);
        } else if (input instanceof byte[]) {
            multipartForm.addJpegImage("file", (byte[]) input);
        } else {
            throw new IllegalArgumentException("input must be Bitmap or byte[]");
        }
        String url = System.getProperty("selvaria.depth.service.url", "http://127.0.0.1:8765") + "/";
        return multipartForm.post(url);
    }
}
