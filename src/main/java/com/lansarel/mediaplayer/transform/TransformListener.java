/*
 * Callbacks that the touch routing sends to a transform handler, plus shared constants for the
 * double-tap zoom factor and the aspect-ratio comparison tolerance.
 */
package com.lansarel.mediaplayer.transform;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public interface TransformListener {
    float DOUBLE_TAP_SCALE_FACTOR = 1.5f;
    float FLOATING_POINT_COMPARING_SCALE_ACCURACY = 0.005f;

    boolean canTranslate();

    void onScale(ScaleGestureDetector scaleGestureDetector);

    void onTranslate(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onDoubleTap();

    void onClick();
}
