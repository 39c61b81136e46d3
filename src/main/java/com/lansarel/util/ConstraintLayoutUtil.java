/*
 * Overlays one view on another inside a ConstraintLayout, and finds the ConstraintLayout enclosing
 * a view to pass to that call.
 */
package com.lansarel.util;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Utility for messing with constraint layouts
 */
public class ConstraintLayoutUtil {

    /**
     * Cloning keeps the layout's other constraints; the four connects pin each border edge to the
     * target's matching edge, so the border takes the target's bounds, and applyTo commits them.
     */
    public static void setBorder(View borderView, View targetView, ConstraintLayout constraintLayout) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.connect(borderView.getId(), ConstraintSet.START, targetView.getId(), ConstraintSet.START);
        constraintSet.connect(borderView.getId(), ConstraintSet.TOP, targetView.getId(), ConstraintSet.TOP);
        constraintSet.connect(borderView.getId(), ConstraintSet.END, targetView.getId(), ConstraintSet.END);
        constraintSet.connect(borderView.getId(), ConstraintSet.BOTTOM, targetView.getId(), ConstraintSet.BOTTOM);
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * The view must be, or sit under, a ConstraintLayout, or the final cast fails.
     */
    public static ConstraintLayout getConstraintParent(View originalView) {
        // walk up the view hierarchy until a ConstraintLayout is reached
        while (originalView.getParent() != null && !(originalView instanceof ConstraintLayout))
            originalView = (View) originalView.getParent();
        return (ConstraintLayout) originalView;
    }
}
