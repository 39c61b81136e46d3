/*
 * Turns slider progress into a saturation factor on an HsbcProcessor, which also serves as the
 * quad preview that finished bitmaps are drawn into. Only user drags change the factor, and
 * confirmEditingResult applies the processor to the final image.
 */
package com.lansarel.mediaplayer.imageediting.editors;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.QuadPreview;
import com.lansarel.mediaplayer.imageediting.processor.HsbcProcessor;

public class SaturationEditor extends SliderBarEditor {
    private static final Float SATURATION_DEFAULT_VALUE = 1f;

    public SaturationEditor(int nameResID, int min, int max, int defaultValue,
                            HsbcProcessor processor) {
        super(nameResID, min, max, defaultValue, processor);
        mProcessor = processor;
        mQuadPreview = processor;
        // The processor starts at factor 1 whatever defaultValue is passed.
        processor.setSaturation(SATURATION_DEFAULT_VALUE);
    }

    private final HsbcProcessor mProcessor;
    private final QuadPreview mQuadPreview;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // Progress is divided by 100, so progress 150 gives factor 1.5 and progress 0 gives 0.
        mProcessor.setSaturation((float) progress / 100);

        if (mValuesChangedListener != null)
            mValuesChangedListener.onValueChanged();
    }

    @Override
    public void discardEditingResult() {

    }

    @Override
    public void onProcessFinished(Bitmap bitmap) {
        mQuadPreview.updateQuad(bitmap);
    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage multiviewImage) {
        return mProcessor.confirmProcessingResult(multiviewImage, mCurrentValue);
    }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        super.initializeDefaultValue(imageBundle);
        // Needed because the superclass moves the slider programmatically, which reports fromUser
        // false and so is ignored by onProgressChanged.
        mProcessor.setSaturation(SATURATION_DEFAULT_VALUE);
    }

}
