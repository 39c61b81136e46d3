/*
 * Base for processors that work through a MultiviewSynthesizer2 created from the Context at
 * construction. Subclasses supply the MultiviewImage path and report through mProcessListener; the
 * Bitmap overload is final and does nothing.
 */
package com.lansarel.mediaplayer.imageediting.processor;

import android.content.Context;
import android.graphics.Bitmap;

import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;

abstract public class MultiViewLibraryProcessor<T> implements Processor<T> {
    protected final MultiviewSynthesizer2 mMultiviewSynthesizer2;

    protected ProcessListener mProcessListener;

    protected MultiViewLibraryProcessor(Context context) {
        mMultiviewSynthesizer2 = MultiviewSynthesizer2.createMultiviewSynthesizer(context);
    }

    @Override
    public final void process(Bitmap sourceBitmap, T param) {
    }

    @Override
    public void setProcessListener(ProcessListener listener) {
        mProcessListener = listener;
    }
}
