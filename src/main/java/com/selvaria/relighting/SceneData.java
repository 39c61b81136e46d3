/*
 * Immutable holder of a scene's color bitmap, its disparity bitmap and an optional central-view
 * disparity. It is built either from bitmaps directly or from one view point of a multiview image.
 * getCentralDepth falls back to the scene's own depth when no central disparity was supplied.
 */
package com.selvaria.relighting;

import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.util.Objects;

/**
 * Data point for the model and view to represent scene data
 */
public class SceneData {
    private final Bitmap mColor;
    private final Bitmap mDepth;
    private final Bitmap mCentralDepth;


    public SceneData(Bitmap color, Bitmap disparity) {
        this(color, disparity, null);
    }

    /**
     * Color and disparity must be non-null, or requireNonNull throws; the central disparity may be
     * null.
     */
    public SceneData(Bitmap color, Bitmap disparity, Bitmap centralDisparity) {
        mColor=Objects.requireNonNull(color);
        mDepth=Objects.requireNonNull(disparity);
        mCentralDepth=centralDisparity;
    }


    /**
     * Prefers the view's full disparity over its mono disparity and throws if both are null. The
     * central view index is (size-1)/2, so 5 views give index 2 and 4 views give index 1.
     */
    public SceneData(MultiviewImage multiviewImage, int viewIndex) {
        mColor = multiviewImage.getViewPoints().get(viewIndex).getAlbedo();
        final Bitmap disparity = multiviewImage.getViewPoints().get(viewIndex).getDisparity();
        final Bitmap monoDisparity = multiviewImage.getViewPoints().get(viewIndex).getMonoDisparity();
        int centralIndex = (multiviewImage.getViewPoints().size() - 1) /2;

        mCentralDepth = multiviewImage.getViewPoints().get(centralIndex).getDisparity();

        if (disparity != null) {
            mDepth = disparity;
        } else if (monoDisparity != null) {
            mDepth = monoDisparity;
        } else {
            throw new IllegalArgumentException("No disparity in view #" + viewIndex);
        }
    }

    /**
     * Uses the first view point.
     */
    public SceneData(MultiviewImage multiviewImage) {
        this(multiviewImage, 0);
    }

    public Bitmap getColor() {
        return mColor;
    }

    public Bitmap getDepth() {
        return mDepth;
    }

    public Bitmap getCentralDepth() {
        if (mCentralDepth != null) {
            return mCentralDepth;
        }

        return getDepth();
    }
}
