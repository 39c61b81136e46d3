// Stand-in for the Selvaria view-synthesis renderer (GLViewSynthesizer, not in the source): it
// renders a multiview image with gain, convergence and depth of field into a SurfaceTexture.
// There is no GL here: it draws nothing.
package com.selvaria.glviewsynth;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.welterex.androidsdk.photoformat.MultiviewImage;

public class GLViewSynthesizer {

    public GLViewSynthesizer(Context context) {
    }

    public void initialize(SurfaceTexture surfaceTexture) {
    }

    public void setMultiviewImage(MultiviewImage multiviewImage) {
    }

    public void setGain(float gain) {
    }

    public void setConvergence(float convergence) {
    }

    public void setDepthOfFieldMultiplier(float multiplier) {
    }

    public void destroy() {
    }
}
