// Stand-in for the display SDK's callback that hands out a view's input SurfaceTexture.
package com.welterex.androidsdk.core;

import android.graphics.SurfaceTexture;

public interface SurfaceTextureReadyCallback {
    void onSurfaceTextureReady(SurfaceTexture surfaceTexture);
}
