/*
 * Contract for an edit taking a parameter of type T: process may deliver results through the
 * listener, while confirmProcessingResult returns the edited image directly.
 */
package com.lansarel.mediaplayer.imageediting.processor;

import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;

public interface Processor<T> {
    void process(Bitmap sourceBitmap, T param);
    void process(MultiviewImage sourceMultiviewImage, T param);

    void setProcessListener(ProcessListener listener);

    MultiviewImage confirmProcessingResult(MultiviewImage sourceMultiviewImage, T param);
}
