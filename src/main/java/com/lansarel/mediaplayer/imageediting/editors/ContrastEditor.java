/*
 * Drives contrast through an HsbcProcessor that also serves as the QuadPreview for processed
 * bitmaps. User slider moves divide progress by 100, add an offset and send the result to
 * setContrast. Contrast is reset to 1.0 at construction and after every initializeDefaultValue.
 * Confirmation delegates to the processor with mCurrentValue, and discarding does nothing.
 */
package com.lansarel.mediaplayer.imageediting.editors;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.QuadPreview;
import com.lansarel.mediaplayer.imageediting.processor.HsbcProcessor;

public class ContrastEditor extends SliderBarEditor {
    private final HsbcProcessor mProcessor;

    private final QuadPreview mQuadPreview;

    private static final Float DEFAULT_CONTRAST_VALUE = 1.0f;

    public ContrastEditor(int titleResource, int minValue, int maxValue, int progress, HsbcProcessor processor) {
        super(titleResource, minValue, maxValue, progress, processor);

        mProcessor = processor;

        mQuadPreview = processor;

        mProcessor.setContrast(DEFAULT_CONTRAST_VALUE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }

        // Progress 50 gives 0.5 here, which after the offset below becomes the neutral contrast of
        // 1.0.
        float value = progress / 100.0f;

        // offset so that a progress of 0 maps to a contrast of 0.5
        mProcessor.setContrast(value + 0.5f);

        if (mValuesChangedListener != null) {
            mValuesChangedListener.onValueChanged();
        }
    }

    @Override
    public void onProcessFinished(Bitmap bitmap) {
        // Each processed bitmap is drawn straight into the quad preview.
        mQuadPreview.updateQuad(bitmap);
    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage  result) {
        return mProcessor.confirmProcessingResult(result, mCurrentValue);
    }

    @Override
    public void discardEditingResult() { }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        super.initializeDefaultValue(imageBundle);

        // This reset follows the superclass initialization, so every bundle begins at neutral
        // contrast.
        mProcessor.setContrast(DEFAULT_CONTRAST_VALUE);
    }
}
