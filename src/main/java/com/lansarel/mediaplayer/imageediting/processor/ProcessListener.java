/*
 * Receives a processor's output; the overload used matches the kind of output, as FlipProcessor
 * passes a flipped MultiviewImage.
 */
package com.lansarel.mediaplayer.imageediting.processor;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.welterex.androidsdk.photoformat.MultiviewImage;

public interface ProcessListener {
    void onProcessFinished(Bitmap modifiedBitmap);
    void onProcessFinished(SurfaceTexture modifiedSurfaceTexture);
    void onProcessFinished(MultiviewImage modifiedMultiviewImage);
}
