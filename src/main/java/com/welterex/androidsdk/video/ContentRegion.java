package com.welterex.androidsdk.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Pair;

public class ContentRegion {

    private final int width;
    private final int height;
    private final Rect roi;

    /**
     * Encapsulates the image content within a larger image frame, typically through padding or
     * windowing. The content is inset from each edge of the frame by some percentage of the total
     * size.
     *
     * @param width The width of the image frame.
     * @param height The height of the image frame.
     * @param contentSize The horizontal and vertical inset on each side of the video content, as a
     *                    ratio of the frame size.
     */
    public ContentRegion(int width, int height, Pair<Double, Double> contentSize) {
        this.width = width;
        this.height = height;

        // Insets are rounded up. For example, a width of 1000 with a first ratio of 0.05 gives 50,
        // so the Rect runs horizontally from 50 to 950.
        int top = (int) Math.ceil(width * contentSize.first);
        int left = (int) Math.ceil(height * contentSize.second);
        this.roi = new Rect(top, left, width - top, height - left);
    }

    /**
     * Crops the content region from the input image.
     */
    public Bitmap getContentImage(Bitmap image) {
        // The source image must be at least roi.right wide and roi.bottom tall, or createBitmap
        // throws IllegalArgumentException.
        return Bitmap.createBitmap(image, roi.left, roi.top, roi.width(), roi.height());
    }

    public int getHeight() {
        return height;
    }

    /**
     * Inserts the input content image into the image frame, padding the edges with black pixels as
     * necessary.
     */
    public Bitmap getPaddedImage(Bitmap contentImage) {
        // Each call returns a new full-frame bitmap owned by the caller.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.BLACK);
        // A null source rect draws the whole content image, scaled to fill roi. Black shows only
        // outside roi.
        canvas.drawBitmap(contentImage, null, roi, null);

        return b;
    }

    public Rect getRoi() {
        return roi;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Insets are symmetric, so a zero left and top means roi covers the whole frame.
     */
    public boolean isRoiPresent() {
        return roi.left != 0 || roi.top != 0;
    }
}
