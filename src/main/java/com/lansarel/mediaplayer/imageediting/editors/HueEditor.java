package com.lansarel.mediaplayer.imageediting.editors;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.QuadPreview;
import com.lansarel.mediaplayer.imageediting.processor.HsbcProcessor;

public class HueEditor extends SliderBarEditor {
    /**
     * Subtracted from the scaled progress so that the middle of the slider means no hue shift.
     */
    private static final Float HUE_SHIFT_VALUE = 0.5f;
    private static final Float HUE_DEFAULT_VALUE = 0f;

    private final HsbcProcessor mProcessor;
    private final QuadPreview mQuadPreview;

    /**
     * Hue editor constructor. Sets the processor's hue to the default hue.
     *
     * @param titleResource Editor title resource id
     * @param min           Minimum integer value for hue
     * @param max           Maximum integer value for hue
     * @param startValue    Starting value of the slider
     * @param processor     Processor that applies the hue and renders the preview quad
     */
    public HueEditor(int titleResource, int min, int max, int startValue, HsbcProcessor processor) {
        super(titleResource, min, max, startValue, processor);
        mProcessor = processor;
        // The same processor both applies the hue and shows the preview quad.
        mQuadPreview = processor;
        // Starts the processor at zero shift whatever hue it held before.
        processor.setHue(HUE_DEFAULT_VALUE);
    }

    /**
     * Updates the quad that's being displayed for the new hue
     * Also lets know the parent controls/ui component, that values have changed
     *
     * @param seekBar  Edit bar (slider)
     * @param progress New seek bar value
     * @param fromUser Flag that indicates if the user triggered the event
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }

        // With a 0–100 slider, progress 0 gives -0.5, 50 gives 0 and 100 gives 0.5.
        float hue = (progress / 100f) - HUE_SHIFT_VALUE;
        mProcessor.setHue(hue);

        if (mValuesChangedListener != null) {
            mValuesChangedListener.onValueChanged();
        }

    }

    /**
     * Update the quad in the display with processed bitmap preview
     *
     * @param processedBitmap resulting bitmap after processing the preview with the new hue value
     */
    @Override
    public void onProcessFinished(Bitmap processedBitmap) {
        mQuadPreview.updateQuad(processedBitmap);
    }

    /**
     * Process the MVI with this editor and get back the result.
     *
     * @param multiviewImage image to which changes are being applied
     * @return MultiviewImage processed with the current hue value
     */
    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage multiviewImage) {
        return mProcessor.confirmProcessingResult(multiviewImage, Float.valueOf(mCurrentValue));
    }

    /**
     * Resets the hue editor and the processor to the default hue.
     *
     * @param imageBundle The image bundle of the loaded image.
     */
    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        // The base class resets the slider first, and then the processor's hue is reset to match.
        super.initializeDefaultValue(imageBundle);
        mProcessor.setHue(HUE_DEFAULT_VALUE);
    }

    @Override
    public void discardEditingResult() {
        // No action needed.
    }
}
