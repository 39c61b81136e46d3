// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): a colour
// grading filter. The red key tone is done on the CPU with a ColorMatrix: reds lifted, greens and
// blues lowered.
package com.selvaria.graphics.processors;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ColorCorrection {
    private float[] mScale = {1f, 1f, 1f};

    public void setupRedKeyTone() {
        mScale = new float[]{1.2f, 0.8f, 0.75f};
    }

    public Bitmap process(Bitmap input) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) * mScale[0]),
                    clamp(Color.green(p) * mScale[1]), clamp(Color.blue(p) * mScale[2]));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
