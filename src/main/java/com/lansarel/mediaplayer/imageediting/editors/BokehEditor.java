/*
 * Maps a slider to the image's depth-of-field multiplier. initializeDefaultValue reads the stored
 * multiplier, using MIN_BOKEH when none is stored, and places the slider to match. User moves
 * convert progress into MIN_BOKEH..MAX_BOKEH and preview the value through
 * H4vGroupProcessor.updateDof. Confirming writes the multiplier only when it differs from the
 * default, and discarding restores the default through instantUpdateDof.
 */
package com.lansarel.mediaplayer.imageediting.editors;

import android.widget.SeekBar;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.processor.H4vGroupProcessor;
import com.lansarel.util.MathUtil;

public class BokehEditor extends SliderBarEditor {
    private final H4vGroupProcessor mH4vGroupProcessor;

    private static final float MAX_BOKEH = 2f;

    public static final float MIN_BOKEH = 0.0001f;

    public BokehEditor(int titleResource, int minValue, int maxValue, H4vGroupProcessor h4vGroupProcessor) {
        super(titleResource, minValue, maxValue);

        this.mH4vGroupProcessor = h4vGroupProcessor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }

        // mCurrentValue is updated only by user drags, so it equals mDefaultValue until the user
        // actually moves the slider.
        mCurrentValue = MathUtil.mapRange(progress, getMin(), getMax(), MIN_BOKEH, MAX_BOKEH);

        mH4vGroupProcessor.updateDof(mCurrentValue);

        if (mValuesChangedListener != null) {
            mValuesChangedListener.onValueChanged();
        }
    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage result) {
        // Exact float comparison: an untouched slider leaves the result's multiplier as it was,
        // while any drag that lands on a different value writes it.
        if (mCurrentValue != mDefaultValue) {
            result.setDepthOfFieldMultiplier(mCurrentValue);
        }

        return result;
    }

    @Override
    public void discardEditingResult() {
        mH4vGroupProcessor.instantUpdateDof(mDefaultValue);
    }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        Float dofMultiplier = imageBundle.getLowResolutionMultiViewImage().getDepthOfFieldMultiplier();

        if (dofMultiplier == null) {
            // An image with no stored multiplier starts at the lowest bokeh. With a 0..100 slider,
            // 0.0001 / 2 * 100 truncates to progress 0.
            mDefaultValue = MIN_BOKEH;
        } else {
            mDefaultValue = dofMultiplier;
        }

        mCurrentValue = mDefaultValue;

        // Example: slider 0..100, value 1.0 gives 1.0 / 2 * 100 + 0 = 50.
        setProgress((int) ((mCurrentValue / MAX_BOKEH * (getMax() - getMin())) + getMin()));
    }
}
