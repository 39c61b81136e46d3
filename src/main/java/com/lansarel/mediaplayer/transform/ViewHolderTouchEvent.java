/*
 * Turns raw touch events into transform callbacks for a view inside a scrolling parent. The
 * listener feeds a ScaleGestureDetector and a GestureDetector, whose listeners forward pinch,
 * scroll, single tap and double tap to one TransformListener. It also decides per event whether
 * the parent may intercept: interception is blocked on every finger down and released on a
 * one-finger move when the handler reports it cannot pan. TransformValidation holds static matrix
 * helpers that keep panning and zooming within the image and default bounds.
 */
package com.lansarel.mediaplayer.transform;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ViewHolderTouchEvent {

    /**
     * Created once per instance and reused by later calls to createOnTouchListener.
     */
    protected ScaleGestureDetector mScaleDetector;
    protected GestureDetector mGestureDetector;
    protected TransformListener mTransformListener;

    public static View.OnTouchListener create (View view,
                                               final TransformListener transformListener) {
        return new ViewHolderTouchEvent().createOnTouchListener(view, transformListener);
    }

    protected View.OnTouchListener createOnTouchListener(final View view,
                                             final TransformListener transformListener) {

        mTransformListener = transformListener;

        if (mScaleDetector == null) {
            mScaleDetector = new ScaleGestureDetector(view.getContext(), new ViewHolderScaleGestureListener(transformListener));
        }

        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(view.getContext(), new ViewHolderGestureListener(transformListener));
        }

        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int actionMask = event.getAction() & MotionEvent.ACTION_MASK;
                int nPointers = event.getPointerCount();

                switch (actionMask) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Stops the parent from taking the gesture as it starts; a later
                        // one-finger move may hand it back.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        mScaleDetector.onTouchEvent(event);
                        mGestureDetector.onTouchEvent(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pinch detection is fed only moves with several pointers.
                        if (nPointers > 1) {
                            mScaleDetector.onTouchEvent(event);
                        }

                        if (!mScaleDetector.isInProgress()) {
                            // A one-finger move on an image at its starting scale is not treated
                            // as a pan, so the parent may scroll instead.
                            if (mTransformListener.canTranslate() || nPointers > 1) {
                                mGestureDetector.onTouchEvent(event);
                            } else {
                                // Allow the parent to intercept touch events.
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                    // Up, cancel and pointer-up events reach both detectors so they can finish
                    // their gestures.
                    default:
                        mScaleDetector.onTouchEvent(event);
                        mGestureDetector.onTouchEvent(event);
                        break;
                }

                // Consumes every event so this view keeps getting the event stream.
                return true;
            }
        };
    }

    protected final class ViewHolderScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private final TransformListener mTransformListener;

        protected ViewHolderScaleGestureListener(TransformListener handler) {
            mTransformListener = handler;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mTransformListener.onScale(detector);
            return true;
        }
    }

    protected final class ViewHolderGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final TransformListener mTransformListener;

        protected ViewHolderGestureListener(TransformListener handler) {
            mTransformListener = handler;
        }

        /**
         * Fires only after the double-tap timeout passes, so a double tap does not also report a
         * click.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            mTransformListener.onClick();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mTransformListener.onTranslate(e1, e2, distanceX, distanceY);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mTransformListener.onDoubleTap();
            return true;
        }
    }

    public static class TransformValidation {

        private TransformValidation() {

        }

        /**
         * Maps the image bounds through the matrix and, per axis, applies the move only if the
         * image still reaches both view edges afterwards; otherwise that axis does not move at
         * all. Example: an image spanning -100..1100 in a 0..1000 view accepts dx = 50 but rejects
         * dx = 150, because its left edge would reach 50. An image narrower than the view cannot
         * pan on that axis. The matrix is modified and returned.
         */
        public static Matrix validateTranslate(Matrix matrix, RectF identicalRectF, RectF viewRectF, float dx, float dy) {
            RectF updatedRect = new RectF();
            matrix.mapRect(updatedRect, identicalRectF);

            float allowX;
            float allowY;

            if (updatedRect.left + dx > viewRectF.left ||
                    updatedRect.right + dx < viewRectF.right) {
                allowX = 0;
            } else {
                allowX = dx;
            }

            if (updatedRect.top + dy > viewRectF.top ||
                    updatedRect.bottom + dy < viewRectF.bottom) {
                allowY = 0;
            } else {
                allowY = dy;
            }

            matrix.postTranslate(allowX, allowY);

            return matrix;
        }

        /**
         * Multiplies the current MSCALE_X by the gesture factor, clamps the product to
         * minScale..maxScale and posts only the ratio. Example: current 1.8, factor 1.5 and max
         * 2.0 give 2.7, clamped to 2.0, so the posted factor is 2.0 / 1.8 ≈ 1.11. currentMatrix is
         * modified and returned.
         */
        public static Matrix updateMatrixScale(final View view,
                                           final Matrix currentMatrix,
                                           final RectF identicalRectF,
                                           final float minScale,
                                           final float maxScale,
                                           final float currScale,
                                           final float px,
                                           final float py) {
            // Extract the current scale.
            float[] mMatrixValues = new float[9];
            currentMatrix.getValues(mMatrixValues);
            float scale = mMatrixValues[0];
            float curScale = scale;

            float newScale = curScale * currScale;
            newScale = Math.max(minScale, Math.min(maxScale, newScale));
            float scaleFactor = newScale / curScale;

            //======== update pivot points =========
            // The focus point is already local to the view.
            Point pivot = new Point((int) px, (int) py);

            // The focus is truncated to ints, then replaced by the view centre on any axis where
            // the image is smaller than the view, so small images grow from the middle.
            int[] pivots = validatePivot(currentMatrix, identicalRectF, view, pivot.x, pivot.y);
            int pivotX = pivots[0];
            int pivotY = pivots[1];

            //=======update scale info=========
            currentMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);

            return currentMatrix;
        }

        /**
         * Shifts the mapped image so its left and top are not inside defaultRectF's, then so its
         * right and bottom are not inside either; when both sides of an axis fail, the right or
         * bottom correction wins. Example: a default of 0..1000 and an image at 20..1100 give dX =
         * -20. The matrix is modified and returned.
         */
        public static Matrix validateBoundary(Matrix matrix, RectF identicalRectF, RectF defaultRectF) {
            RectF updatedRect = new RectF();
            matrix.mapRect(updatedRect, identicalRectF);

            float dX = 0;
            if (updatedRect.left > defaultRectF.left) {
                dX = -(updatedRect.left - defaultRectF.left);
            }
            if (updatedRect.right < defaultRectF.right) {
                dX = defaultRectF.right - updatedRect.right;
            }

            float dY = 0;
            if (updatedRect.top > defaultRectF.top) {
                dY = -(updatedRect.top - defaultRectF.top);
            }
            if (updatedRect.bottom < defaultRectF.bottom) {
                dY = defaultRectF.bottom - updatedRect.bottom;
            }

            matrix.postTranslate(dX, dY);

            return matrix;
        }

        /**
         * Uses integer halves of the view size, e.g. a width of 1081 gives pivot 540.
         */
        private static int[] validatePivot(Matrix matrix, RectF identicalRectF, View view, int pivotX, int pivotY) {
            RectF updatedRect = new RectF();
            matrix.mapRect(updatedRect, identicalRectF);

            if (updatedRect.width() < view.getWidth()) {
                pivotX = view.getWidth() / 2;
            }

            if (updatedRect.height() < view.getHeight()) {
                pivotY = view.getHeight() / 2;
            }

            return new int[]{
                    pivotX,
                    pivotY
            };
        }
    }
}
