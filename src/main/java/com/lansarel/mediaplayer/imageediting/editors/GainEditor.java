/*
 * Lets a slider set the image gain within a range fitted around an estimate.
 * initializeDefaultValue must run after inflateView. It estimates the gain from the low-resolution
 * image, picks the range, sets the default and the slider position, and shows or hides the
 * indicator. Slider moves by the user are mapped into that range and pushed live to the group
 * processor. Discard restores the default, and confirm writes the gain into the image only if it
 * changed.
 */
package com.lansarel.mediaplayer.imageediting.editors;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.processor.H4vGroupProcessor;
import com.lansarel.util.MVIEstimationUtil;
import com.lansarel.util.MathUtil;

public class GainEditor extends SliderBarEditor {

  private static final float MIN_GAIN = 0.01f;

  private static final int SLIDER_LENGTH = 450;
  private static final int SLIDER_PADDING_BOTTOM = 50;

  /**
   * Gain range the slider spans; initializeDefaultValue sets both values for each image.
   */
  private float mMinGain;
  private float mMaxGain;

  private View mGainIndicator;

  private final H4vGroupProcessor mH4vGroupProcessor;
  private final Context mContext;

  public GainEditor(Context context, int titleResource, int min, int max,
      H4vGroupProcessor h4vGroupProcessor) {
    super(titleResource, min, max);
    mContext = context;
    mH4vGroupProcessor = h4vGroupProcessor;
    mMinGain = MIN_GAIN;
  }

  @Override
  public View inflateView(Context context) {
    View view = super.inflateView(context);
    mGainIndicator = view.findViewById(R.id.indicator);
    mGainIndicator.setVisibility(View.VISIBLE);
    return view;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (!fromUser) {
      return;
    }

    // Maps slider progress from the integer slider range into the gain range; for example,
    // progress at getMax gives mMaxGain.
    mCurrentValue = MathUtil.mapRange(progress, getMin(), getMax(), mMinGain, mMaxGain);
    mH4vGroupProcessor.updateGain(mCurrentValue);

    if (mValuesChangedListener != null) {
      mValuesChangedListener.onValueChanged();
    }
  }

  @Override
  public MultiviewImage confirmEditingResult(MultiviewImage mvi) {
    if (mCurrentValue != mDefaultValue) {
      mvi.setGain(mCurrentValue);
    }
    return mvi;
  }

  @Override
  public void discardEditingResult() {
    mH4vGroupProcessor.instantUpdateGain(mDefaultValue);
  }

  @Override
  public void initializeDefaultValue(ImageBundle imageBundle) {
    Float estimatedValue = MVIEstimationUtil
        .estimateGain(mContext, imageBundle.getLowResolutionMultiViewImage());
    // Single-view images get a wider gain range around the estimate.
    if (imageBundle.getLowResolutionMultiViewImage().mViewPoints.size() == 1) {
      // For example, an estimate of 0.8 gives a range of 0.2 to 3.2.
      mMaxGain = estimatedValue * 4f;
      mMinGain = estimatedValue * .25f;
    } else {
      // The top is at least 1: an estimate of 0.2 gives 0.01 to 1, and an estimate of 2 gives 0.01
      // to 5.
      mMaxGain = Math.max(1f, estimatedValue * 2.5f);
      mMinGain = MIN_GAIN;
    }

    // A stored gain is clamped into the range, so 5 with a max of 3.2 becomes 3.2; with no stored
    // gain, the estimate is the default.
    final Float currentGain = imageBundle.getLowResolutionMultiViewImage().getGain();
    if (currentGain == null) {
      mDefaultValue = estimatedValue;
    } else {
      // Clip to max if too large
      mDefaultValue = Math.min(currentGain, mMaxGain);

      // Clip to min if too small
      mDefaultValue = Math.max(mDefaultValue, mMinGain);
    }

    mCurrentValue = mDefaultValue;
    // Converts the default back to slider progress, truncated to an int.
    setProgress((int)MathUtil.mapRange(mCurrentValue, mMinGain, mMaxGain, getMin(), getMax()));

    if (imageBundle.getLowResolutionMultiViewImage().mViewPoints.size() < 2) {
      mGainIndicator.setVisibility(View.GONE);
    } else {
      mGainIndicator.setVisibility(View.VISIBLE);
      setIndicatorPosition();
    }
  }

  private void setIndicatorPosition() {
    ConstraintLayout.LayoutParams layoutParams =
        (ConstraintLayout.LayoutParams) mGainIndicator.getLayoutParams();
    // The margin shrinks as the top gain grows, for example 500 for a max of 1 and 230 for a max
    // of 2.5.
    layoutParams.bottomMargin = (int) (SLIDER_LENGTH / mMaxGain) + SLIDER_PADDING_BOTTOM;
    mGainIndicator.setLayoutParams(layoutParams);
  }
}
