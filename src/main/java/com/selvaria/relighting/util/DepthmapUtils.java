/*
 * Reads depth and disparity values from bitmaps. getDepthUnderUv maps normalised coordinates to a
 * pixel and returns its low byte scaled to 0..1. getForegroundObjectPosition samples a fixed
 * pseudo-random set of points and keeps the strongest red value found near the image centre.
 */
package com.selvaria.relighting.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

public class DepthmapUtils {

    public static float getDepthUnderUv(Bitmap depthmap, float x, float y){
        if(x < 0 || x > 1 || y < 0 || y > 1){
            // Coordinates outside 0..1 yield -1 instead of a depth.
            return -1;
        }
        final int posX = (int) (x * depthmap.getWidth());
        final int posY = (int) (y * depthmap.getHeight());
        // Clamps the edge. For example, with a width of 100, x = 1 gives 100, which is read as
        // column 99.
        final int depthmapPixel = depthmap.getPixel(posX >= depthmap.getWidth() ? depthmap.getWidth() - 1 : posX, posY >= depthmap.getHeight() ? depthmap.getHeight() - 1 : posY);
        // The low byte of an ARGB pixel is its blue channel, so 255 maps to 1.0.
        return (depthmapPixel &0x000000FF) / 255.f;
    }

    public static vec2 getForegroundObjectPosition(Bitmap disparity){
        if(disparity == null) {
            // Without a disparity map the image centre is returned.
            return new vec2(0.5f);
        }
        final int raysCount = 4000;
        // A fixed seed makes the 4000 samples, and so the result, the same on every call.
        final Random random = new Random(1);
        double bestRatio = 1E10;
        double foregroundPositionX = 0.0;
        double foregroundPositionY = 0.0;
        int maxColorValue = 0;

        for(int i = 0; i < raysCount; ++i) {
            final double bias = 0.75;
            final double rX = (random.nextDouble()*2.0 -1.0)*bias;
            // Sample region is shifted towards the lower part of the image and clamped
            double rY = (random.nextDouble()*2.0 -1.0)*bias + 0.33f;
            if(rY > 0.99f) {
                rY = 0.99f;
            }
            final double ratio = Math.sqrt(rX*rX+rY*rY);
            final double posX = 0.5 + rX/2.0;
            final double posY = 0.5 + rY/2.0;
            final int depthmapX = (int) (posX * disparity.getWidth());
            final int depthmapY = (int) (posY * disparity.getHeight());
            final int pixelValue = disparity.getPixel(depthmapX, depthmapY);
            final int colorValue = Color.red(pixelValue);
            // A sample wins only if it is both brighter and closer to the centre than the current
            // best. If no red value exceeds 0, the result stays (0, 0).
            if(colorValue > maxColorValue && ratio < bestRatio) {
                maxColorValue = colorValue;
                bestRatio = ratio;
                foregroundPositionX = posX;
                foregroundPositionY = posY;
            }
        }
        return new vec2((float) foregroundPositionX, (float) foregroundPositionY);
    }
}
