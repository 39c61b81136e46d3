// Stand-in for the style transfer library's native "bitmapconverterneuralstyle" (not available
// off-device): the bitmap <-> float array conversions, registered for every Robolectric run in
// robolectric.properties. The array is height x width x RGB, values 0..255.
package com.selvaria.fastneuralstyle;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BitmapConverter.class)
public class ShadowBitmapConverter {

    @Implementation
    protected static void __staticInitializer__() {
        // The native library is not loaded off-device.
    }

    @Implementation
    protected static void convertBitmapToFloatArray(Bitmap bmp, float[] data) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            data[3 * i] = Color.red(pixels[i]);
            data[3 * i + 1] = Color.green(pixels[i]);
            data[3 * i + 2] = Color.blue(pixels[i]);
        }
    }

    @Implementation
    protected static void convertFloatArrayToBitmap(float[] data, Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(clamp(data[3 * i]), clamp(data[3 * i + 1]), clamp(data[3 * i + 2]));
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
