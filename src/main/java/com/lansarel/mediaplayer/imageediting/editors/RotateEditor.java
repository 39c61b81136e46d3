/*
 * Rotates a multiview image in 90-degree steps from two buttons. Each press sends only that step
 * to the processor, applied to the image currently in the preview, and onProcessFinished puts the
 * result back into the preview and hides the loading view. A running total is kept so
 * confirmEditingResult can apply the whole rotation once to the image it is given.
 * setLoadAnimationView must be called before any button press.
 */
package com.lansarel.mediaplayer.imageediting.editors;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.eventtracking.AnalyticsUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.MultiviewImagePreview;
import com.lansarel.mediaplayer.imageediting.processor.Processor;
import com.lansarel.util.ClickSynchronizer;

/**
 * <p>
 * A rotate Editor is a {@link Editor} for rotating pictures in a given direction.
 * <p>
 */
public class RotateEditor extends Editor<Integer> {


    private static final String ROTATE_CHANGE = "rotate_change";

    /**
     * Every press changes the running total by exactly this amount, in one direction or the other.
     */
    private static final int ROTATE_STEP = 90;

    private static final int DEFAULT_ROTATION = 0;

    public RotateEditor(Context context, Processor<Integer> processor, MultiviewImagePreview multiviewImagePreview) {
        super(processor);
        mMultiviewImagePreview = multiviewImagePreview;
        mCurrentRotation = DEFAULT_ROTATION;
        mContext = context;
    }

    private View mToolView;
    private AppCompatTextView mTitleTextView;

    private final MultiviewImagePreview mMultiviewImagePreview;

    private View mLoadingAnimation;
    private ImageBundle mImageBundle;
    protected final Context mContext;


    /**
     * Running sum of steps, never wrapped: three clockwise presses give 270, and one
     * counterclockwise press from 0 gives -90.
     */
    private int mCurrentRotation;

    @Override
    public View inflateView(Context context) {
        // Use LayoutInflator to generate associated view.
        mToolView = LayoutInflater.from(context).inflate(R.layout.edit_editor_rotate, null);
        // Find the view to set onClickListener.
        final AppCompatImageButton rotateRightBtn = mToolView.findViewById(R.id.rotate_clockwise);
        // A click is dropped whenever ClickSynchronizer.proceedWithClick returns false.
        rotateRightBtn.setOnClickListener(view -> {
            if (ClickSynchronizer.proceedWithClick())
                rotate(ROTATE_STEP);
        });
        AppCompatImageButton rotateLeftBtn = mToolView.findViewById(R.id.rotate_counterclockwise);
        rotateLeftBtn.setOnClickListener(view -> {
            if (ClickSynchronizer.proceedWithClick())
                rotate(-ROTATE_STEP);
        });

        return mToolView;
    }

    @Override
    public View inflateIcon(Context context, ViewGroup parentView) {
        View iconView = LayoutInflater.from(context).inflate(R.layout.edit_editor_icon, parentView, false);

        // Initialize a TextView to show the title of the editor.
        mTitleTextView = iconView.findViewById(R.id.edit_editor_title);
        mTitleTextView.setText(R.string.rotate);
        mTitleTextView.setTextColor(Color.GRAY);

        return iconView;
    }


    /**
     * The total is updated before processing, while the processor gets only the step, because the
     * preview image it works on already carries the earlier steps.
     */
    private void rotate(int rotationAngle) {
        if (mValuesChangedListener != null) mValuesChangedListener.onValueChanged();
        mCurrentRotation += rotationAngle;
        // Shown here and hidden again in onProcessFinished; throws if setLoadAnimationView was
        // never called.
        mLoadingAnimation.setVisibility(View.VISIBLE);
        mProcessor.process(mMultiviewImagePreview.getMultiViewImage(), rotationAngle);
        AnalyticsUtil.logEvent(mContext, ROTATE_CHANGE);
    }

    @Override
    public void onProcessFinished(MultiviewImage multiviewImage) {
        mMultiviewImagePreview.updateViewpoints(multiviewImage);
        mLoadingAnimation.setVisibility(View.GONE);
    }

    @Override
    public void discardEditingResult() {

    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage multiviewImage) {
        // Whole turns are skipped: four clockwise presses give 360 and the image is returned as
        // is. Java's remainder keeps the sign, so -90 % 360 is -90 and a negative total is passed
        // through.
        if (mCurrentRotation % 360 != 0) {
            multiviewImage = mProcessor.confirmProcessingResult(multiviewImage,
                    mCurrentRotation);
        }
        return multiviewImage;
    }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        mImageBundle = imageBundle;
        // The total restarts at zero for each new image; the preview itself is not changed here.
        mCurrentRotation = DEFAULT_ROTATION;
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

    public void setLoadAnimationView(View view) {
        mLoadingAnimation = view;
    }
}
