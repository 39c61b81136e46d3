// Stand-in for the display SDK's ScaleType of its 3D views: how the image is placed in the view.
package com.welterex.androidsdk.core;

import android.graphics.Matrix;

public enum ScaleType {
    /** Whole image inside the view, centred, aspect kept. */
    FIT_CENTER,
    /** View filled, centred, aspect kept, overflow cropped. */
    CROP_FILL,
    /** Placed by the matrix the caller sets. */
    MATRIX;

    /**
     * Matrix from bitmap pixels to view pixels for this scale type (identity for MATRIX).
     */
    public Matrix getMatrixScreenSpace(int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight) {
        Matrix matrix = new Matrix();
        if (this == MATRIX || viewWidth <= 0 || viewHeight <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return matrix;
        }
        float scaleX = (float) viewWidth / bitmapWidth;
        float scaleY = (float) viewHeight / bitmapHeight;
        float scale = this == FIT_CENTER ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmapWidth * scale) / 2f, (viewHeight - bitmapHeight * scale) / 2f);
        return matrix;
    }
}
