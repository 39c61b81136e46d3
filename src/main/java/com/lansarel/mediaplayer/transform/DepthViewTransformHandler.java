/*
 * Applies pinch-zoom, pan and double-tap gestures to a QuadView by editing its image matrix,
 * within limits taken from a default layout. initDefaultStatus has to run first. It records the
 * bitmap bounds, the view bounds, the default on-screen bounds and a scale range from the starting
 * matrix, then switches the view to MATRIX mode. Gesture callbacks pass the view's current matrix
 * through the shared TransformValidation helpers and set the result only when its x scale stays
 * positive. reset clears that state so the next initialization recomputes it, and copyStatus takes
 * it over from another handler.
 */
package com.lansarel.mediaplayer.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;

public class DepthViewTransformHandler implements TransformListener {

    private final QuadView mQuadView;

    /**
     * Source bitmap whose width and height give the image bounds, the double-tap aspect ratio and
     * the crop-fill scale; it must be set before initialization or a double tap.
     */
    private Bitmap mQuadBitmap;

    // Layout
    private float mMaxScale = -1f;
    /**
     * Scale range in MSCALE_X units, with -1 meaning not yet initialized. The max is four times
     * the min, e.g. a starting scale of 0.5 allows zoom up to 2.0.
     */
    private float mMinScale = -1f;

    /**
     * Bitmap bounds in bitmap coordinates; mapping it through a matrix gives where the image lands
     * on screen.
     */
    private RectF mIdenticalRectF;
    /**
     * View bounds in view coordinates, used to keep panning from exposing space beside the image.
     */
    private RectF mViewRectF;
    /**
     * Image bounds under the default matrix; after each scale the image is shifted so its edges do
     * not sit inside this rectangle.
     */
    private RectF mDefaultRectF;

    /**
     * Makes initDefaultStatus compute the defaults once, until reset clears it.
     */
    private boolean mInitialized;

    public DepthViewTransformHandler(QuadView quadView) {
        mQuadView = quadView;
    }

    public void setQuadBitmap(Bitmap quadBitmap) {
        mQuadBitmap = quadBitmap;
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onTranslate(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mQuadView == null) {
            return;
        }

        // GestureDetector reports scroll distances as previous minus current position, so they are
        // negated to move the image with the finger. The helper changes the view's own matrix
        // instance in place and drops the move on any axis where it would uncover view area.
        Matrix matrix = ViewHolderTouchEvent.TransformValidation.validateTranslate(
                mQuadView.getImageMatrix(),
                mIdenticalRectF,
                mViewRectF,
                -distanceX,
                -distanceY
        );

        // cause sometimes mScale[0] could be 0 here, we need to check.
        // so that setImageMatrix won't happen here.
        if (checkIfMscaleXIsPositive(matrix)) {
            mQuadView.setImageMatrix(matrix);
        }

        mQuadView.invalidate();
    }

    @Override
    public void onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        float focusX = scaleGestureDetector.getFocusX();
        float focusY = scaleGestureDetector.getFocusY();

        scale(scaleFactor, focusX, focusY);
    }

    /**
     * Scales the current matrix by the factor around the focus, keeping the result within
     * mMinScale..mMaxScale, then shifts it so no edge sits inside mDefaultRectF.
     */
    private void scale(final float scale, final float focusX, final float focusY) {
        if (mQuadView == null) {
            return;
        }

        Matrix matrix = ViewHolderTouchEvent.TransformValidation.validateBoundary(
                ViewHolderTouchEvent.TransformValidation.updateMatrixScale(
                        mQuadView,
                        mQuadView.getImageMatrix(),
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

        if (checkIfMscaleXIsPositive(matrix)) {
            mQuadView.setImageMatrix(matrix);
        }

        mQuadView.invalidate();
    }

    @Override
    public void onDoubleTap() {
        if (mQuadView == null) {
            return;
        }

        // After initDefaultStatus the view is in MATRIX mode, so a double tap on a zoomed or
        // cropped view lands here and restores FIT_CENTER with fresh state; the next double tap
        // takes the other branch, so double taps toggle.
        if (mQuadView.getScaleType() != ScaleType.FIT_CENTER) {
            resetWithScaleType(ScaleType.FIT_CENTER);
        } else {
            // Ensures the scale range and rectangles exist before zooming; returns at once if
            // already initialized.
            initDefaultStatus(mQuadView.getWidth(), mQuadView.getHeight());

            // Aspect ratios within 0.005 count as equal, e.g. a 1920x1080 bitmap (1.7778) in a
            // 1080x607 view (1.7792) differ by 0.0014.
            boolean isSameRatio =
                    Math.abs(
                            ((float)mQuadBitmap.getWidth() / (float)mQuadBitmap.getHeight())
                                    -
                                    ((float)mQuadView.getWidth() / (float)mQuadView.getHeight())) < FLOATING_POINT_COMPARING_SCALE_ACCURACY;

            // With matching ratios the fitted image already fills the view, so it is zoomed 1.5x
            // about the view centre; otherwise it is crop-filled to cover the view.
            if (isSameRatio) {
                scale(
                        DOUBLE_TAP_SCALE_FACTOR,
                        mQuadView.getWidth() / 2.0f,
                        mQuadView.getHeight() / 2.0f
                );
            } else {
                Matrix cropFillMatrix = createCropFillMatrix();
                mQuadView.setImageMatrix(cropFillMatrix);
            }
        }
    }

    /**
     * Builds a matrix that scales the bitmap to cover the view and centres the overflow. Example:
     * a 2000x1000 bitmap (ratio 2) in a 1000x1000 view takes the first branch, scale 1000/1000 = 1
     * and dx = (2000 - 1000) / 2 = 500, so the image moves 500 left and its middle is shown.
     */
    private Matrix createCropFillMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        float bitmapAspectRatio = (float) mQuadBitmap.getWidth() / (float) mQuadBitmap.getHeight();
        float viewAspectRatio = (float) mQuadView.getWidth() / (float) mQuadView.getHeight();

        if (bitmapAspectRatio > viewAspectRatio) {
            scale = (float) mQuadView.getHeight() / (float) mQuadBitmap.getHeight();
            dx = (mQuadBitmap.getWidth() * scale - mQuadView.getWidth()) / 2;
        } else {
            scale = (float) mQuadView.getWidth() / (float) mQuadBitmap.getWidth();
            dy = (mQuadBitmap.getHeight() * scale - mQuadView.getHeight()) / 2;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(-dx, -dy);

        return matrix;
    }

    @Override
    public boolean canTranslate() {
        // Before initialization no panning is reported, so ViewHolderTouchEvent lets the parent
        // take one-finger moves.
        if (mMinScale < 0) {
            return false;
        }

        float[] mScale = new float[9];
        mQuadView.getImageMatrix().getValues(mScale);

        // Exact float comparison: since scaling is clamped at mMinScale, panning is allowed only
        // once the scale has left its starting value.
        return (mScale[Matrix.MSCALE_X] != mMinScale);
    }

    // ========== Default Status =========

    public void initDefaultStatus() {
        // Negative sizes mean the view's own matrix must exist; if it is null, this returns
        // without initializing.
        initDefaultStatus(-1, -1);
    }

    public void initDefaultStatus(int width, int height) {
        if (mInitialized) {
            return;
        }

        // Prefers the view's current matrix; a missing one is built from the scale type for the
        // given view size and bitmap size.
        Matrix matrix = mQuadView.getImageMatrix();

        if (matrix == null) {
            ScaleType scaleType = mQuadView.getScaleType();

            if (width <= 0 || height <= 0) {
                return;
            }

            matrix = scaleType.getMatrixScreenSpace(width, height, mQuadBitmap.getWidth(), mQuadBitmap.getHeight());
        }

        // Only the x scale is read, the same entry that updateMatrixScale and canTranslate compare
        // against.
        if (mMinScale < 0) {
            float[] mScale = new float[9];
            matrix.getValues(mScale);
            mMinScale = mScale[Matrix.MSCALE_X];
            mMaxScale = mMinScale * 4;
        }

        // This throws after the scale range has already been stored, so a retry keeps that range.
        if (mIdenticalRectF == null) {
            if (mQuadBitmap == null)
                throw new IllegalStateException("Edit Activity touch event does not detect any Bitmap.");
            mIdenticalRectF = new RectF(0, 0, mQuadBitmap.getWidth(), mQuadBitmap.getHeight());
        }

        if (mViewRectF == null) {
            mViewRectF = new RectF(0, 0, mQuadView.getWidth(), mQuadView.getHeight());
        }

        if (mDefaultRectF == null) {
            mDefaultRectF = new RectF();
            // Maps the bitmap bounds through the starting matrix to get the default on-screen
            // image bounds.
            matrix.mapRect(mDefaultRectF, mIdenticalRectF);
        }

        // Should explicitly set the scale type to MATRIX
        if (mQuadView.getScaleType() != ScaleType.MATRIX) {
            mQuadView.setScaleType(ScaleType.MATRIX);
        }

        mInitialized = true;
    }

    /**
     * Returns the handler to its uninitialized state; the view's matrix and scale type are left as
     * they are.
     */
    public void reset() {
        mMinScale = -1f;
        mMaxScale = -1f;

        mIdenticalRectF = null;
        mViewRectF = null;
        mDefaultRectF = null;

        mInitialized = false;
    }

    public void resetWithScaleType(ScaleType scaleType) {
        reset();
        mQuadView.setScaleType(scaleType);
    }

    /**
     * Copies the scale limits and copies of the rectangles from another handler. If that handler's
     * matrix has a positive x scale, it is applied here in MATRIX mode. mInitialized is left as it
     * is.
     */
    public void copyStatus(DepthViewTransformHandler handler) {
        mMaxScale = handler.mMaxScale;
        mMinScale = handler.mMinScale;

        if (handler.mViewRectF != null) {
            mViewRectF = new RectF(handler.mViewRectF);
        }

        if (handler.mIdenticalRectF != null) {
            mIdenticalRectF = new RectF(handler.mIdenticalRectF);
        }

        if (handler.mDefaultRectF != null) {
            mDefaultRectF = new RectF(handler.mDefaultRectF);
        }

        Matrix matrix = handler.mQuadView.getImageMatrix();
        if (matrix != null && checkIfMscaleXIsPositive(matrix)) {
            mQuadView.setScaleType(ScaleType.MATRIX);
            mQuadView.setImageMatrix(matrix);
        }
    }

    /**
     * True when MSCALE_X is above zero; a zero scale would collapse the image and a negative one
     * would mirror it.
     */
    private boolean checkIfMscaleXIsPositive(Matrix resultMatrix) {
        float[] mCheck = new float[9];
        resultMatrix.getValues(mCheck);
        return (mCheck[Matrix.MSCALE_X] > 0);
    }
}
