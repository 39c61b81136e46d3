/*
 * Adjusts a colour-pop level through an HsbcProcessor, which needs the image's low-resolution
 * disparity quad. Construction sets the level to 0. initializeDefaultValue supplies the disparity
 * quad for the current bundle and resets the level to 0. Slider progress divided by 100 becomes
 * the level, and the values-changed listener is notified. Processed bitmaps arriving in
 * onProcessFinished are not forwarded to the quad preview. Confirmation delegates to the processor
 * with mCurrentValue.
 */
package com.lansarel.mediaplayer.imageediting.editors;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.QuadPreview;
import com.lansarel.mediaplayer.imageediting.processor.HsbcProcessor;

public class ColorPop extends SliderBarEditor{
    private final HsbcProcessor mProcessor;

    private final QuadPreview mQuadPreview;

    private static final float COLOR_POP_DEFAULT_VALUE = 0f;

    public ColorPop(int titleResource, int minValue, int maxValue, int progress, HsbcProcessor processor) {
        super(titleResource, minValue, maxValue, progress, processor);

        this.mProcessor = processor;

        this.mQuadPreview = processor;

        // the disparity quad is supplied later in initializeDefaultValue
        mProcessor.setColorPopValue(COLOR_POP_DEFAULT_VALUE);
    }

    @Override
    public void onProcessFinished(Bitmap bitmap) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 25 gives a level of 0.25, and progress 0 gives the default of 0.
        float levelValue = progress / 100f;

        mProcessor.setColorPopValue(levelValue);

        if(mValuesChangedListener != null) {
            mValuesChangedListener.onValueChanged();
        }
    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage result) {
        return mProcessor.confirmProcessingResult(result, mCurrentValue);
    }

    @Override
    public void discardEditingResult() {
    }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        super.initializeDefaultValue(imageBundle);

        // The disparity quad is taken from the bundle on every initialization, so the processor
        // works with the depth data of the image now being edited.
        Bitmap disparityQuadBitmap = imageBundle.getLowResolutionDisparityQuadBitmap();

        mProcessor.setDisparityQuad(disparityQuadBitmap);

        // The level is reset after the superclass initialization and after the disparity quad is
        // set, so each bundle starts with no colour pop.
        mProcessor.setColorPopValue(COLOR_POP_DEFAULT_VALUE);
    }
}
