/*
 * Drives brightness through an HsbcProcessor. The same object also acts as the QuadPreview that
 * receives processed bitmaps in onProcessFinished. Slider progress is divided by 100 and sent to
 * setBrightness. Brightness is reset to 1.0 both at construction and after every
 * initializeDefaultValue. Confirmation delegates to the processor together with mCurrentValue, and
 * discarding leaves processor state untouched.
 */
package com.lansarel.mediaplayer.imageediting.editors;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.QuadPreview;
import com.lansarel.mediaplayer.imageediting.processor.HsbcProcessor;

public class BrightnessEditor extends SliderBarEditor {
    private final HsbcProcessor mProcessor;

    private final QuadPreview mQuadPreview;

    private static final Float BRIGHTNESS_DEFAULT_VALUE = 1.0f;

    public BrightnessEditor(int titleResource, int minValue, int maxValue, int progress, HsbcProcessor processor) {
        super(titleResource, minValue, maxValue, progress, processor);

        mProcessor = processor;
        // The processor is kept twice: once for setting brightness and once through its
        // QuadPreview role for showing results.
        mQuadPreview = processor;

        mProcessor.setBrightness(BRIGHTNESS_DEFAULT_VALUE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }

        // Progress 100 gives 1.0, the neutral default, while progress 150 gives 1.5.
        float value = progress / 100.0f;

        mProcessor.setBrightness(value);

        if (mValuesChangedListener != null) {
            mValuesChangedListener.onValueChanged();
        }
    }

    @Override
    public void onProcessFinished(Bitmap bitmap) {
        mQuadPreview.updateQuad(bitmap);
    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage result) {
        return mProcessor.confirmProcessingResult(result, mCurrentValue);
    }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        super.initializeDefaultValue(imageBundle);

        // This runs after the superclass initialization, so each newly loaded bundle starts from
        // neutral brightness whatever the previous session left.
        mProcessor.setBrightness(BRIGHTNESS_DEFAULT_VALUE);
    }

    @Override
    public void discardEditingResult() {
    }

}
