/*
 * Applies pinch-zoom, pan and double-tap gestures to an ImageView by editing its image matrix,
 * using the same TransformValidation helpers as the QuadView handler. initDefaultStatus records
 * the image bounds, view bounds, default on-screen bounds and a scale range, then switches the
 * view to MATRIX mode. The image size comes from the drawable's bounds or from setBitmapSize, and
 * double tap relies on setBitmapSize having been called. reset clears the recorded state so the
 * next initialization recomputes it.
 */
package com.lansarel.mediaplayer.transform;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.welterex.androidsdk.core.ScaleType;

public class ImageViewTransformHandler implements TransformListener {

    private final ImageView mImageView;

    // Layout
    private float mMaxScale = -1;
    /**
     * Scale range in MSCALE_X units, -1 until initialized; the max is four times the min.
     */
    private float mMinScale = -1;

    /**
     * Image bounds in image coordinates, taken from the drawable or from mBitmapSize.
     */
    private RectF mIdenticalRectF;
    private RectF mViewRectF;
    /**
     * Image bounds under the default matrix, used as the limit by validateBoundary after each
     * scale.
     */
    private RectF mDefaultRectF;

    /**
     * Image size used for the double-tap ratio, for crop fill and as the fallback for the image
     * bounds.
     */
    private Size mBitmapSize;

    private boolean mInitialized;

    public ImageViewTransformHandler(ImageView imageView) {
        mImageView = imageView;
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onTranslate(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mImageView == null) {
            return;
        }


        // Scroll distances are previous minus current position, so they are negated. The helper
        // edits the view's matrix in place and drops the move on any axis where it would uncover
        // view area.
        Matrix matrix = ViewHolderTouchEvent.TransformValidation.validateTranslate(
                mImageView.getImageMatrix(),
                mIdenticalRectF,
                mViewRectF,
                -distanceX,
                -distanceY
        );

        mImageView.setImageMatrix(matrix);
        mImageView.invalidate();
    }

    @Override
    public void onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        float focusX = scaleGestureDetector.getFocusX();
        float focusY = scaleGestureDetector.getFocusY();

        scale(scaleFactor, focusX, focusY);
    }

    /**
     * Clamps the new scale to the recorded range about the focus, or about the view centre on an
     * axis where the image is smaller than the view. It then pulls the edges back out of
     * mDefaultRectF.
     */
    private void scale(final float scale, final float focusX, final float focusY) {
        if (mImageView == null) {
            return;
        }

        Matrix matrix = ViewHolderTouchEvent.TransformValidation.validateBoundary(
                ViewHolderTouchEvent.TransformValidation.updateMatrixScale(
                        mImageView,
                        mImageView.getImageMatrix(),
                        mIdenticalRectF,
                        mMinScale,
                        mMaxScale,
                        scale,
                        focusX,
                        focusY
                ),
                mIdenticalRectF,
                mDefaultRectF
        );

        mImageView.setImageMatrix(matrix);
        mImageView.invalidate();
    }

    @Override
    public void onDoubleTap() {
        if (mImageView == null) {
            return;
        }

        // Initialization leaves the view in MATRIX mode, so a double tap on a zoomed or cropped
        // image resets to FIT_CENTER, and the next one zooms again.
        if (mImageView.getScaleType() != ImageView.ScaleType.FIT_CENTER) {
            resetWithScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // With non-negative sizes and a bitmap size, the default matrix is computed as
            // FIT_CENTER for this view rather than read from the view.
            initDefaultStatus(mImageView.getWidth(), mImageView.getHeight());

            // Ratios within 0.005 count as equal; mBitmapSize must be set by this point.
            boolean isSameRatio =
                    Math.abs(
                            ((float) mBitmapSize.getWidth() / (float) mBitmapSize.getHeight())
                                    -
                                    ((float)mImageView.getWidth() / (float)mImageView.getHeight())) < FLOATING_POINT_COMPARING_SCALE_ACCURACY;

            // A fitted image with the view's ratio already fills it, so it is zoomed 1.5x about
            // the centre; otherwise it is crop-filled.
            if (isSameRatio) {
                scale(
                        DOUBLE_TAP_SCALE_FACTOR,
                        mImageView.getWidth() / 2.0f,
                        mImageView.getHeight() / 2.0f
                );
            } else {
                Matrix cropFillMatrix = createCropFillMatrix();
                mImageView.setImageMatrix(cropFillMatrix);
            }
        }
    }

    /**
     * Scales the image to cover the view and centres the overflow. Example: a 1000x2000 image
     * (ratio 0.5) in a 1000x1000 view takes the else branch, scale 1000/1000 = 1 and dy = (2000 -
     * 1000) / 2 = 500, so the top 500 pixels are moved above the view.
     */
    private Matrix createCropFillMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        float bitmapAspectRatio = (float) mBitmapSize.getWidth() / (float) mBitmapSize.getHeight();
        float viewAspectRatio = (float) mImageView.getWidth() / (float) mImageView.getHeight();

        if (bitmapAspectRatio > viewAspectRatio) {
            scale = (float) mImageView.getHeight() / (float) mBitmapSize.getHeight();
            dx = (mBitmapSize.getWidth() * scale - mImageView.getWidth()) / 2;
        } else {
            scale = (float) mImageView.getWidth() / (float) mBitmapSize.getWidth();
            dy = (mBitmapSize.getHeight() * scale - mImageView.getHeight()) / 2;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(-dx, -dy);

        return matrix;
    }

    @Override
    public boolean canTranslate() {
        // No panning until initialized; after that, panning is allowed once the x scale differs
        // from the starting one.
        if (mMinScale < 0) {
            return false;
        }

        float[] mScale = new float[9];
        mImageView.getImageMatrix().getValues(mScale);

        return (mScale[Matrix.MSCALE_X] != mMinScale);
    }

    public void setBitmapSize(Size size) {
        mBitmapSize = size;
    }

    // ========== Default Status =========

    public void initDefaultStatus() {
        // The -1 sizes select the view's current image matrix as the default.
        initDefaultStatus(-1, -1);
    }

    public void initDefaultStatus(int width, int height) {
        if (mInitialized) {
            return;
        }

        Matrix matrix;

        // Width and height of 0 still take the computed branch; only negative sizes or a missing
        // bitmap size fall back to the view's matrix.
        if (width < 0 || height < 0 || mBitmapSize == null) {
            matrix = mImageView.getImageMatrix();
        } else {
            ScaleType scaleType = ScaleType.FIT_CENTER;
            matrix = scaleType.getMatrixScreenSpace(width, height, mBitmapSize.getWidth(), mBitmapSize.getHeight());
        }

        // The range is stored before the possible early return below, so a later retry keeps these
        // values.
        if (mMinScale < 0) {
            float[] mScale = new float[9];
            matrix.getValues(mScale);
            mMinScale = mScale[Matrix.MSCALE_X];
            mMaxScale = mMinScale * 4;
        }

        // Drawable bounds are used first. Missing or zero-sized bounds fall back to mBitmapSize,
        // and without that initialization stops with mInitialized still false.
        if (mIdenticalRectF == null) {
            Drawable drawable = mImageView.getDrawable();
            if (drawable != null) {
                Rect bounds = drawable.getBounds();
                mIdenticalRectF = new RectF(0, 0, bounds.width(), bounds.height());
            }

            if (mIdenticalRectF == null || mIdenticalRectF.width() == 0 || mIdenticalRectF.height() == 0) {

                if (mBitmapSize == null ) {
                    return;
                }

                mIdenticalRectF = new RectF(0, 0, mBitmapSize.getWidth(), mBitmapSize.getHeight());
            }
        }

        if (mViewRectF == null) {
            // Some view does not have valid size
            int viewWidth = mImageView.getWidth();
            int viewHeight = mImageView.getHeight();

            if (viewWidth == 0 || viewHeight == 0) {
                viewWidth = width;
                viewHeight = height;
            }
            mViewRectF = new RectF(0, 0, viewWidth, viewHeight);
        }

        if (mDefaultRectF == null) {
            mDefaultRectF = new RectF();
            // Maps the image bounds through the default matrix to get the default on-screen
            // bounds.
            matrix.mapRect(mDefaultRectF, mIdenticalRectF);
        }

        // Should explicitly set the scale type to MATRIX
        if (mImageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        }

        mInitialized = true;
    }

    // ========== Reset State ============

    public void resetWithScaleType(ImageView.ScaleType scaleType) {
        reset();
        mImageView.setScaleType(scaleType);
    }

    /**
     * Clears the recorded state; the view's current matrix and mBitmapSize are kept.
     */
    public void reset() {
        mMinScale = -1f;
        mMaxScale = -1f;

        mIdenticalRectF = null;
        mViewRectF = null;
        mDefaultRectF = null;

        mInitialized = false;

    }

}
