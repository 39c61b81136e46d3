/*
 * Maps a slider onto the image's convergence within the disparity range of its low-resolution
 * multiview image. initializeDefaultValue must run before any user move. It queries the disparity
 * min and max from a MultiviewSynthesizer2. The default is the stored convergence, or an estimate
 * when none is stored, clamped into that range. The slider is then positioned to match. User moves
 * map progress into the range and preview it through updateConvergence. Confirming writes the
 * convergence only when it changed, and discarding restores the default via
 * instantUpdateConvergence.
 */
package com.lansarel.mediaplayer.imageediting.editors;

import android.content.Context;
import android.util.Pair;
import android.widget.SeekBar;

import androidx.core.math.MathUtils;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.processor.H4vGroupProcessor;
import com.lansarel.util.MVIEstimationUtil;
import com.lansarel.util.MathUtil;

public class ConvergenceEditor extends SliderBarEditor {
    private final H4vGroupProcessor mH4vGroupProcessor;

    private static final float CONVERGENCE_RANGE = 0.025f;

    /**
     * Both bounds stay 0 until initializeDefaultValue sets them from the image.
     */
    private float mMinConvergence;

    private float mMaxConvergence;

    private final Context mContext;

    public ConvergenceEditor(Context context, int titleResource, int minValue, int maxValue,
                             H4vGroupProcessor h4vGroupProcessor) {
        super(titleResource, minValue, maxValue);

        this.mH4vGroupProcessor = h4vGroupProcessor;

        this.mContext = context;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }

        // Progress is converted into this image's disparity range rather than a fixed range, so
        // the same slider position means different convergences for different images.
        float convergenceValue = MathUtil.mapRange(progress,
                getMin(), getMax(), mMinConvergence, mMaxConvergence);

        mH4vGroupProcessor.updateConvergence(convergenceValue);

        mCurrentValue = convergenceValue;

        if (mValuesChangedListener != null) {
            mValuesChangedListener.onValueChanged();
        }
    }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        // A synthesizer is created for each initialization only to read the disparity range of the
        // low-resolution image.
        Pair<Float, Float> minMaxPair =
                MultiviewSynthesizer2.createMultiviewSynthesizer(mContext).getDisparityMinMax(
                imageBundle.getLowResolutionMultiViewImage());

        mMinConvergence = minMaxPair.first;

        mMaxConvergence = minMaxPair.second;

        Float convergence = imageBundle.getLowResolutionMultiViewImage().getConvergence();

        // An image with no stored convergence gets an estimate computed from its low-resolution
        // multiview image.
        if (convergence == null) {
            mDefaultValue = MVIEstimationUtil
                    .estimateConvergence(mContext, imageBundle.getLowResolutionMultiViewImage());
        } else {
            mDefaultValue = convergence;
        }

        // Clamping keeps the default inside the slider's range. For example, with bounds -0.02 and
        // 0.03, an estimate of 0.05 becomes 0.03, which puts the slider at its maximum.
        mDefaultValue = MathUtils.clamp(mDefaultValue, mMinConvergence, mMaxConvergence);

        mCurrentValue = mDefaultValue;

        // need to convert the value back to progress!
        int progress = (int) MathUtil.mapRange(mCurrentValue,
                mMinConvergence, mMaxConvergence, getMin(), getMax());

        // The cast to int truncates the mapped value, so the slider position can sit slightly
        // below the exact default.
        setProgress(progress);
    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage result) {
        // Exact float comparison: only a user drag to a different value writes convergence into
        // the result, and otherwise the stored value is left alone.
        if (mCurrentValue != mDefaultValue) {
            result.setConvergence(mCurrentValue);
        }

        return result;
    }

    @Override
    public void discardEditingResult() {
        mH4vGroupProcessor.instantUpdateConvergence(mDefaultValue);
    }
}
