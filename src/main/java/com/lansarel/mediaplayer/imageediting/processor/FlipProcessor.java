/*
 * Flips a MultiviewImage in the given direction. process sends the flipped image to the
 * MultiviewImage overload of the listener set through setProcessListener. confirmProcessingResult
 * returns a new flip directly, and the Bitmap overload does nothing.
 */
package com.lansarel.mediaplayer.imageediting.processor;

import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageFlip;

public class FlipProcessor implements Processor<MultiviewImageFlip.FlipDirection> {
    private ProcessListener mProcessListener;

    @Override
    public void process(Bitmap sourceBitmap, MultiviewImageFlip.FlipDirection param) {
    }

    @Override
    public void process(MultiviewImage sourceMultiviewImage, MultiviewImageFlip.FlipDirection param) {
        // setProcessListener must have been called before this.
        mProcessListener.onProcessFinished(MultiviewImageFlip.flip(sourceMultiviewImage, param));
    }

    @Override
    public void setProcessListener(ProcessListener listener) {
        mProcessListener = listener;
    }

    @Override
    public MultiviewImage confirmProcessingResult(MultiviewImage sourceMultiviewImage, MultiviewImageFlip.FlipDirection param) {
        return MultiviewImageFlip.flip(sourceMultiviewImage, param);
    }
}
