/*
 * Sends one image as the "single_image" part, with a "use_megadepth" text field, to
 * /api/pytorch_model under the base URL read from the selvaria.depth.service.url system property
 * or its default.
 */
package com.selvaria.network;

import android.graphics.Bitmap;

public class Web2d3dServiceForm {


    public Response process(Object input, boolean useMegadepth) {
        MultipartForm multipartForm = MultipartForm.create();
        if (input instanceof Bitmap) {
            multipartForm.addJpegImage("single_image", (Bitmap) input);
        } else if (input instanceof byte[]) {
            multipartForm.addJpegImage("single_image", (byte[]) input);
        } else {
            // Any other input type throws before any request is made.
            throw new IllegalArgumentException("input must be Bitmap or byte[]");
        }
        multipartForm.addFormData("use_megadepth", useMegadepth ? "true" : "false");
        String url = System.getProperty("selvaria.depth.service.url", "http://127.0.0.1:8765") + "/api/pytorch_model";
        // Blocks until the reply arrives; returns null if the URL is malformed.
        return multipartForm.post(url);
    }
}
