// Stand-in for the video SDK's SbsVideoSurfaceRenderer, a GL renderer that takes side-by-side video frames
// from its own SurfaceTexture and draws them (stereo or expanded to 4 views, reconverged) into the output
// surface of a QuadView. Plain stand-in: it offers the input SurfaceTexture and keeps the settings; no GL here.
package com.welterex.androidsdk.video.sbs;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.welterex.androidsdk.core.SurfaceTextureReadyCallback;

public class SbsVideoSurfaceRenderer {

    private final Surface mOutputSurface;
    private final TextureShape mTextureShape;
    private final DisparityAnalysisCallback mDisparityCallback;
    private SurfaceTexture mInputSurfaceTexture;
    private RenderMode mRenderMode = RenderMode.STEREO;
    private float mConvergence = 0f;
    private float mGain = 1f;

    public SbsVideoSurfaceRenderer(Context context, Surface outputSurface, TextureShape textureShape,
                                   SurfaceTextureReadyCallback inputReadyCallback,
                                   DisparityAnalysisCallback disparityCallback) {
        mOutputSurface = outputSurface;
        mTextureShape = textureShape;
        mDisparityCallback = disparityCallback;
        mInputSurfaceTexture = new SurfaceTexture(false);
        final SurfaceTexture input = mInputSurfaceTexture;
        // The real renderer reports its input texture from its GL thread once it is set up.
        new Handler(Looper.getMainLooper()).post(() -> inputReadyCallback.onSurfaceTextureReady(input));
    }

    public void setRenderMode(RenderMode renderMode) {
        mRenderMode = renderMode;
    }

    public float getConvergence() {
        return mConvergence;
    }

    public void setConvergence(float convergence) {
        mConvergence = convergence;
    }

    public void setGain(float gain) {
        mGain = gain;
    }

    public void requestRender() {
    }

    public void release() {
        if (mInputSurfaceTexture != null) {
            mInputSurfaceTexture.release();
            mInputSurfaceTexture = null;
        }
        mOutputSurface.release();
    }
}
