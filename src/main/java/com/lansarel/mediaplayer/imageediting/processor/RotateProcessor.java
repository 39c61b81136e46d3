package com.lansarel.mediaplayer.imageediting.processor;

import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.util.Collections;

/**
 * Rotates every view of a multiview image (albedo and disparity maps) by a multiple of 90 degrees,
 * clockwise for positive angles. A half turn also swaps the view order, as a horizontal flip does,
 * so the left view stays on the left.
 */
public class RotateProcessor implements Processor<Integer> {
    private ProcessListener mProcessListener;

    @Override
    public void process(Bitmap sourceBitmap, Integer degrees) {
    }

    @Override
    public void process(MultiviewImage sourceMultiviewImage, Integer degrees) {
        mProcessListener.onProcessFinished(rotate(sourceMultiviewImage, degrees));
    }

    @Override
    public void setProcessListener(ProcessListener listener) {
        mProcessListener = listener;
    }

    @Override
    public MultiviewImage confirmProcessingResult(MultiviewImage sourceMultiviewImage, Integer degrees) {
        return rotate(sourceMultiviewImage, degrees);
    }

    private static MultiviewImage rotate(MultiviewImage source, int degrees) {
        MultiviewImage result = new MultiviewImage(source);
        result.getViewPoints().clear();
        for (ViewPoint viewPoint : source.getViewPoints()) {
            ViewPoint rotated = new ViewPoint(viewPoint);
            rotated.setAlbedo(rotate(viewPoint.getAlbedo(), degrees));
            rotated.setDisparity(rotate(viewPoint.getDisparity(), degrees));
            rotated.setMonoDisparity(rotate(viewPoint.getMonoDisparity(), degrees));
            result.getViewPoints().add(rotated);
        }
        if (normalize(degrees) == 180) {
            Collections.reverse(result.getViewPoints());
        }
        return result;
    }

    private static int normalize(int degrees) {
        return ((degrees % 360) + 360) % 360;
    }

    private static Bitmap rotate(Bitmap source, int degrees) {
        int turn = normalize(degrees);
        if (source == null || turn == 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean quarter = turn != 180;
        int outWidth = quarter ? height : width;
        int outHeight = quarter ? width : height;
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int tx, ty;
                if (turn == 90) {
                    tx = height - 1 - y;
                    ty = x;
                } else if (turn == 180) {
                    tx = width - 1 - x;
                    ty = height - 1 - y;
                } else {
                    tx = y;
                    ty = width - 1 - x;
                }
                out[ty * outWidth + tx] = pixels[y * width + x];
            }
        }
        return Bitmap.createBitmap(out, outWidth, outHeight, Bitmap.Config.ARGB_8888);
    }
}
