// Stand-in for the style transfer library's native guided filter (not available off-device),
// registered for every Robolectric run in robolectric.properties: an edge-preserving guided filter
// (He et al.) of each colour channel of source, guided by the grey levels of guide, in place.
package com.selvaria.fastneuralstyle;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(StyleTransferInternal.class)
public class ShadowStyleTransferInternal {

    @Implementation
    protected static void nativeGuidedFilter(Bitmap source, Bitmap guide, int radius, float epsilon) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] src = new int[width * height];
        int[] gd = new int[width * height];
        source.getPixels(src, 0, width, 0, 0, width, height);
        guide.getPixels(gd, 0, width, 0, 0, width, height);
        float[] guideGrey = new float[src.length];
        for (int i = 0; i < gd.length; i++) {
            guideGrey[i] = 0.299f * Color.red(gd[i]) + 0.587f * Color.green(gd[i]) + 0.114f * Color.blue(gd[i]);
        }
        float[] meanI = boxMean(guideGrey, width, height, radius);
        float[] meanII = boxMean(product(guideGrey, guideGrey), width, height, radius);
        float[][] out = new float[3][];
        for (int c = 0; c < 3; c++) {
            float[] p = new float[src.length];
            for (int i = 0; i < src.length; i++) {
                p[i] = (src[i] >> (16 - 8 * c)) & 0xFF;
            }
            float[] meanP = boxMean(p, width, height, radius);
            float[] meanIP = boxMean(product(guideGrey, p), width, height, radius);
            float[] a = new float[p.length];
            float[] b = new float[p.length];
            for (int i = 0; i < p.length; i++) {
                float variance = meanII[i] - meanI[i] * meanI[i];
                a[i] = (meanIP[i] - meanI[i] * meanP[i]) / (variance + epsilon);
                b[i] = meanP[i] - a[i] * meanI[i];
            }
            float[] meanA = boxMean(a, width, height, radius);
            float[] meanB = boxMean(b, width, height, radius);
            out[c] = new float[p.length];
            for (int i = 0; i < p.length; i++) {
                out[c][i] = meanA[i] * guideGrey[i] + meanB[i];
            }
        }
        for (int i = 0; i < src.length; i++) {
            src[i] = Color.argb(Color.alpha(src[i]), clamp(out[0][i]), clamp(out[1][i]), clamp(out[2][i]));
        }
        source.setPixels(src, 0, width, 0, 0, width, height);
    }

    private static float[] product(float[] x, float[] y) {
        float[] result = new float[x.length];
        for (int i = 0; i < x.length; i++) {
            result[i] = x[i] * y[i];
        }
        return result;
    }

    /** Mean over the (2r+1)^2 window clipped to the image, from a summed-area table. */
    private static float[] boxMean(float[] values, int width, int height, int r) {
        double[] sum = new double[(width + 1) * (height + 1)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                sum[(y + 1) * (width + 1) + x + 1] = values[y * width + x] + sum[y * (width + 1) + x + 1]
                        + sum[(y + 1) * (width + 1) + x] - sum[y * (width + 1) + x];
            }
        }
        float[] mean = new float[values.length];
        for (int y = 0; y < height; y++) {
            int y0 = Math.max(0, y - r), y1 = Math.min(height, y + r + 1);
            for (int x = 0; x < width; x++) {
                int x0 = Math.max(0, x - r), x1 = Math.min(width, x + r + 1);
                double total = sum[y1 * (width + 1) + x1] - sum[y0 * (width + 1) + x1]
                        - sum[y1 * (width + 1) + x0] + sum[y0 * (width + 1) + x0];
                mean[y * width + x] = (float) (total / ((y1 - y0) * (x1 - x0)));
            }
        }
        return mean;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
