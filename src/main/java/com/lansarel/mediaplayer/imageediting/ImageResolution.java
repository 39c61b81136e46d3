/*
 * Constant pixel limits for viewing and previews.
 */
package com.lansarel.mediaplayer.imageediting;

public final class ImageResolution {
    public static final int MAX_VIEW_DIMENSION_WIDTH = 2560;
    /**
     * 2560*2560*10/16 = 4,096,000 pixels.
     */
    public static final int MAX_VIEW_PIXELS = MAX_VIEW_DIMENSION_WIDTH * MAX_VIEW_DIMENSION_WIDTH * 10 / 16;
    public static final int PREVIEW_WIDTH = 1280;
    /**
     * 1280*9/16 = 720.
     */
    public static final int PREVIEW_HEIGHT = PREVIEW_WIDTH * 9 / 16;
}
