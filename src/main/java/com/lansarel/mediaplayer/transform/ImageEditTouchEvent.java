/*
 * Builds a touch listener from a Context rather than a View, with simpler routing than
 * ViewHolderTouchEvent. Every event goes to the scale detector, and the gesture detector sees it
 * only while no pinch is in progress. Parent interception is never changed.
 */
package com.lansarel.mediaplayer.transform;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ImageEditTouchEvent extends ViewHolderTouchEvent {

    public static View.OnTouchListener create (Context context,
                                               final TransformListener transformListener) {
        // Each call uses a fresh instance, so the detectors below are always created anew.
        return new ImageEditTouchEvent().createOnTouchListener(context, transformListener);
    }

    protected View.OnTouchListener createOnTouchListener(final Context context,
                                             final TransformListener transformListener) {

        mTransformListener = transformListener;

        if (mScaleDetector == null) {
            mScaleDetector = new ScaleGestureDetector(context, new ViewHolderScaleGestureListener(transformListener));
        }

        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(context, new ViewHolderGestureListener(transformListener));
        }

        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScaleDetector.onTouchEvent(event);

                if (!mScaleDetector.isInProgress()) {
                    mGestureDetector.onTouchEvent(event);
                }

                // Consumes every event so the view keeps receiving the whole gesture after the
                // first down.
                return true;
            }
        };
    }
}
