// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): baseline and
// focal distance of the four rendered views.
package com.selvaria.graphics.scene;

public class DefaultSettings4VProvider {
    private float mBaseline;
    private float mFocalDistance;

    public DefaultSettings4VProvider(float baseline, float focalDistance, float fieldOfView) {
        mBaseline = baseline;
        mFocalDistance = focalDistance;
    }

    public float getBaseline() {
        return mBaseline;
    }

    public void setBaseline(float baseline) {
        mBaseline = baseline;
    }

    public float getFocalDistance() {
        return mFocalDistance;
    }

    public void setFocalDistance(float focalDistance) {
        mFocalDistance = focalDistance;
    }
}
