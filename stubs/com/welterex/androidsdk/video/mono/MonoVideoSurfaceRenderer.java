// Stand-in for the video SDK's MonoVideoSurfaceRenderer, a GL renderer that takes 2D video frames from its
// own SurfaceTexture and draws them into the output surface of a QuadView. Plain stand-in: it offers the
// input SurfaceTexture; no GL here.
package com.welterex.androidsdk.video.mono;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.welterex.androidsdk.core.SurfaceTextureReadyCallback;

public class MonoVideoSurfaceRenderer {

    private final Surface mOutputSurface;
    private SurfaceTexture mInputSurfaceTexture;

    public MonoVideoSurfaceRenderer(Context context, Surface outputSurface,
                                    SurfaceTextureReadyCallback inputReadyCallback) {
        mOutputSurface = outputSurface;
        mInputSurfaceTexture = new SurfaceTexture(false);
        final SurfaceTexture input = mInputSurfaceTexture;
        // The real renderer reports its input texture from its GL thread once it is set up.
        new Handler(Looper.getMainLooper()).post(() -> inputReadyCallback.onSurfaceTextureReady(input));
    }

    public void release() {
        if (mInputSurfaceTexture != null) {
            mInputSurfaceTexture.release();
            mInputSurfaceTexture = null;
        }
        mOutputSurface.release();
    }
}
