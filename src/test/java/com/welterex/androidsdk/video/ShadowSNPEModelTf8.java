// Stand-in for the SDK's native library "androidmediasdk" (not available off-device): the two
// native members SNPEModelTf8 calls, registered for every Robolectric run in robolectric.properties.
package com.welterex.androidsdk.video;

import android.graphics.Bitmap;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SNPEModelTf8.class)
public class ShadowSNPEModelTf8 {

    @Implementation
    protected static void __staticInitializer__() {
        // The native library is not loaded off-device.
    }

    /** Writes the bitmap's RGB bytes row by row (height, width, channel), the input tensor's layout. */
    @Implementation
    protected void quantize(Bitmap input, byte[] buffer, boolean command,
                            @ClassName("com.welterex.androidsdk.video.SNPEModelTf8$BufferLayout") Object layout) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            buffer[3 * i] = (byte) (pixels[i] >> 16);
            buffer[3 * i + 1] = (byte) (pixels[i] >> 8);
            buffer[3 * i + 2] = (byte) pixels[i];
        }
    }

    /** Turns one quantized value per pixel into a grey disparity pixel. */
    @Implementation
    protected void dequantize(byte[] input, float inputMin, float inputStepSize, boolean command,
                              Bitmap output) {
        int width = output.getWidth();
        int height = output.getHeight();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            float value = inputMin + (input[i] & 0xFF) * inputStepSize;
            int grey = Math.max(0, Math.min(255, Math.round(value)));
            pixels[i] = 0xFF000000 | (grey << 16) | (grey << 8) | grey;
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
