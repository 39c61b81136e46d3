// Stand-in for the photo-format SDK's MultiviewImage: the views of one 3D picture plus its display settings
// (gain = depth strength, convergence = zero-parallax plane as a fraction of the long side; null = estimate).
package com.welterex.androidsdk.photoformat;

import java.util.ArrayList;
import java.util.List;

public class MultiviewImage {

    public final List<ViewPoint> mViewPoints = new ArrayList<>();
    private Float mGain;
    private Float mConvergence;
    private Float mPreConvergence;
    private Float mDepthOfFieldMultiplier;
    private DisparitySource mDisparitySource = DisparitySource.UNKNOWN;
    private boolean mIsCAI;

    public MultiviewImage() { }

    /**
     * Copies the settings and the list of views; the ViewPoint objects themselves are shared (callers
     * that want them separate clear the list and add copies).
     */
    public MultiviewImage(MultiviewImage other) {
        mViewPoints.addAll(other.mViewPoints);
        mGain = other.mGain;
        mConvergence = other.mConvergence;
        mPreConvergence = other.mPreConvergence;
        mDepthOfFieldMultiplier = other.mDepthOfFieldMultiplier;
        mDisparitySource = other.mDisparitySource;
        mIsCAI = other.mIsCAI;
    }

    public List<ViewPoint> getViewPoints() {
        return mViewPoints;
    }

    public Float getGain() {
        return mGain;
    }

    public void setGain(Float gain) {
        mGain = gain;
    }

    public Float getConvergence() {
        return mConvergence;
    }

    public void setConvergence(Float convergence) {
        mConvergence = convergence;
    }

    public Float getPreConvergence() {
        return mPreConvergence;
    }

    public void setPreConvergence(Float preConvergence) {
        mPreConvergence = preConvergence;
    }

    public Float getDepthOfFieldMultiplier() {
        return mDepthOfFieldMultiplier;
    }

    public void setDepthOfFieldMultiplier(Float depthOfFieldMultiplier) {
        mDepthOfFieldMultiplier = depthOfFieldMultiplier;
    }

    public DisparitySource getDisparitySource() {
        return mDisparitySource;
    }

    public void setDisparitySource(DisparitySource disparitySource) {
        mDisparitySource = disparitySource;
    }

    public void setIsCAI(boolean isCAI) {
        mIsCAI = isCAI;
    }

    /** Width of the first view's colour image (0 without views). */
    public int getWidth() {
        return mViewPoints.isEmpty() || mViewPoints.get(0).getAlbedo() == null ? 0 : mViewPoints.get(0).getAlbedo().getWidth();
    }

    public int getHeight() {
        return mViewPoints.isEmpty() || mViewPoints.get(0).getAlbedo() == null ? 0 : mViewPoints.get(0).getAlbedo().getHeight();
    }

    /** Throws IllegalStateException when the image has no views or a view has no colour image. */
    public void validateFields() {
        if (mViewPoints.isEmpty()) {
            throw new IllegalStateException("MultiviewImage has no view points");
        }
        for (ViewPoint viewPoint : mViewPoints) {
            if (viewPoint.getAlbedo() == null) {
                throw new IllegalStateException("ViewPoint without albedo");
            }
        }
        if (mDisparitySource == null) {
            throw new IllegalStateException("MultiviewImage without disparity source");
        }
    }
}
