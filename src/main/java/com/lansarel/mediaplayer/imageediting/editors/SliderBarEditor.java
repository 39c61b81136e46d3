/*
 * Base for editors driven by one SeekBar covering a range from mMin to mMax. inflateView builds
 * the slider and reads the localized and English titles, inflateIcon shows the localized one, and
 * subclasses turn progress into processor settings in onProgressChanged. Touch down and up on the
 * slider go to the interaction listener, and each finished drag is logged under the English title.
 * inflateView must run before inflateIcon, setProgress, open, close or initializeDefaultValue,
 * since each relies on views or titles it sets.
 */
package com.lansarel.mediaplayer.imageediting.editors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.eventtracking.AnalyticsUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.processor.Processor;
import com.lansarel.util.LocaleUtil;
import com.lansarel.util.MathUtil;

/**
 * <p>
 * A Slider bar Editor is a {@link Editor} for manipulating values on images, with given progress.
 * The progress can be applied immediately on the image or only changing the progress percentage
 * according to the implementation.
 * <p>
 */
public abstract class SliderBarEditor extends Editor<Float>
        implements SeekBar.OnSeekBarChangeListener {
    /**
     * Float copies of the constructor's int default; the three-argument constructor leaves both at
     * 0.
     */
    protected float mCurrentValue = 0f;
    protected float mDefaultValue = 0f;
    /**
     * Keeps analytics event names the same in every locale.
     */
    private String mEnglishTitle;

    private View mToolView;
    private AppCompatTextView mTitleTextView;

    protected SeekBar mSlider;
    private String mTitle;
    private int mMax;
    private int mMin;
    private final int mTitleResource;

    /**
     * Passes no processor to Editor; confirmEditingResult checks mProcessor for null before using
     * it.
     */
    public SliderBarEditor(int nameResID, int min, int max) {
        mTitleResource = nameResID;
        mMin = min;
        mMax = max;
    }

    public SliderBarEditor(int nameResID, int min, int max, int defaultValue,
                           Processor<Float> processor) {
        super(processor);
        mTitleResource = nameResID;
        mMin = min;
        mMax = max;
        mCurrentValue = defaultValue;
        mDefaultValue = defaultValue;
    }

    public final int getMax() {
        return mMax;
    }

    public final int getMin() {
        return mMin;
    }

    public void setProgress(int progress) {
        // Programmatic progress still reaches onProgressChanged, with fromUser false.
        mSlider.setProgress(progress);
    }

    /**
     * To be called as Context has to be passed to the SeekBar of every slider Editor.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View inflateView(Context context) {
        // Use LayoutInflator to generate associated view.
        mToolView = LayoutInflater.from(context).inflate(R.layout.edit_editor_slider, null);

        final SeekBar seekBar = mToolView.findViewById(R.id.depth_slider);
        mSlider = seekBar;
        // setMax receives the width of the range: min -100 and max 100 give 200.
        seekBar.setMax(mMax - mMin);
        // The default is cast straight to progress here, without the range mapping
        // initializeDefaultValue applies.
        seekBar.setProgress((int) mDefaultValue);
        seekBar.setOnSeekBarChangeListener(this);

        // Notify the interaction listener when a touch on the slider starts and ends.
        seekBar.setOnTouchListener((view, motionEvent) -> {
            if (mEditorInteractionListener != null) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mEditorInteractionListener.onStartInteraction();
                        break;
                    case MotionEvent.ACTION_UP:
                        mEditorInteractionListener.onEndInteraction();
                        break;
                }
            }
            // Returning the view's own handling keeps dragging working; only ACTION_DOWN and
            // ACTION_UP are forwarded.
            return view.onTouchEvent(motionEvent);
        });
        // Titles are read here, so inflateIcon, which only displays mTitle, must come after this
        // method.
        mTitle = LocaleUtil.getLocalizedStringResource(context, mTitleResource);
        mEnglishTitle = LocaleUtil.getEnglishStringResource(context, mTitleResource);
        return mToolView;
    }

    @Override
    public View inflateIcon(Context context, ViewGroup parentView) {
        View iconView = LayoutInflater.from(context).inflate(R.layout.edit_editor_icon, parentView,
                false);
        mTitleTextView = iconView.findViewById(R.id.edit_editor_title);
        mTitleTextView.setText(mTitle);
        mTitleTextView.setTextColor(Color.GRAY);
        return iconView;
    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage photoFormat) {
        if (mProcessor != null) {
            // Calls process rather than confirmProcessingResult, and returns the same object it
            // was given.
            mProcessor.process(photoFormat, mCurrentValue);
        }
        return photoFormat;
    }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        // Maps mDefaultValue from the range mMin to mMax onto the seek bar's own minimum and
        // maximum before setting it.
        setProgress((int) MathUtil.mapRange(mDefaultValue, mMin, mMax, mSlider.getMin(),
                mSlider.getMax()));
    }

    @Override
    public void open() {
        // Switch the visibility of view back.
        mToolView.setVisibility(View.VISIBLE);

        // Switch the text color back.
        mTitleTextView.setTextColor(Color.WHITE);
    }

    @Override
    public void close() {
        // Change visibility to invisible.
        mToolView.setVisibility(View.INVISIBLE);

        // Change the text color.
        mTitleTextView.setTextColor(Color.GRAY);
    }

    @Override
    public abstract void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The event name is the English title plus _change, logged once each time a drag is
        // released.
        AnalyticsUtil.logEvent(mToolView.getContext(), mEnglishTitle + "_change");
    }

    @Override
    public void onProcessFinished(MultiviewImage multiviewImage) {

    }
}
