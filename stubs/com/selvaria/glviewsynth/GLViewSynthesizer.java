// Stand-in for the Selvaria view-synthesis renderer (GLViewSynthesizer, not in the source): it
// renders a multiview image with gain, convergence and depth of field into a SurfaceTexture.
// There is no GL here: it keeps the image and the parameters and draws nothing.
package com.selvaria.glviewsynth;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.welterex.androidsdk.photoformat.MultiviewImage;

public class GLViewSynthesizer {
    private MultiviewImage mMultiviewImage;
    private SurfaceTexture mSurfaceTexture;
    private float mGain;
    private float mConvergence;
    private float mDepthOfFieldMultiplier;

    public GLViewSynthesizer(Context context) {
    }

    public void initialize(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
    }

    public void setMultiviewImage(MultiviewImage multiviewImage) {
        mMultiviewImage = multiviewImage;
    }

    public void setGain(float gain) {
        mGain = gain;
    }

    public void setConvergence(float convergence) {
        mConvergence = convergence;
    }

    public void setDepthOfFieldMultiplier(float multiplier) {
        mDepthOfFieldMultiplier = multiplier;
    }

    public void destroy() {
        mMultiviewImage = null;
        mSurfaceTexture = null;
    }
}
