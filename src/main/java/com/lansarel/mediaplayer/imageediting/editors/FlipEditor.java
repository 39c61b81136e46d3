/*
 * Flips the preview one step per button click and applies the combined flip to the full image on
 * confirm. Each click asks the processor to flip the current preview image by that one direction,
 * and onProcessFinished puts the result back into the preview. Meanwhile mCurrentFlipState folds
 * every click into one combined direction. confirmEditingResult hands that combined direction to
 * the processor, and initializeDefaultValue resets it to none.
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
import com.welterex.androidsdk.photoformat.MultiviewImageFlip;
import com.lansarel.eventtracking.AnalyticsUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.MultiviewImagePreview;
import com.lansarel.mediaplayer.imageediting.processor.Processor;

public class FlipEditor extends Editor<MultiviewImageFlip.FlipDirection> {

    // event tracking variables
    private static final String IMAGE_FLIPPED = "image_flipped";

    /**
     * Combined flip of all clicks since the last image load; FLIP_NONE means confirm leaves the
     * image untouched.
     */
    private MultiviewImageFlip.FlipDirection mCurrentFlipState;

    private ImageBundle mImageBundle;

    private View mToolView;

    private final MultiviewImagePreview mMultiviewImagePreview;
    private AppCompatTextView mTitleTextView;

    protected final Context mContext;

    /**
     * Passing the processor to the base constructor registers this editor as its process listener,
     * which is how flipped previews reach onProcessFinished.
     */
    public FlipEditor(
            Context context,
            Processor<MultiviewImageFlip.FlipDirection> processor,
            MultiviewImagePreview multiviewImagePreview) {
        super(processor);
        mMultiviewImagePreview = multiviewImagePreview;
        mCurrentFlipState = MultiviewImageFlip.FlipDirection.FLIP_NONE;
        mContext = context;
    }

    @Override
    public View inflateView(Context context) {
        mToolView = LayoutInflater.from(context).inflate(R.layout.edit_editor_flip, null);
        AppCompatImageButton flipHorizontallyButton = mToolView.findViewById(R.id.flip_horizontally);
        flipHorizontallyButton.setOnClickListener(
                v -> flip(MultiviewImageFlip.FlipDirection.FLIP_HORIZONTALLY));
        AppCompatImageButton flipVerticallyButton = mToolView.findViewById(R.id.flip_vertically);
        flipVerticallyButton.setOnClickListener(
                v -> flip(MultiviewImageFlip.FlipDirection.FLIP_VERTICALLY));

        return mToolView;
    }

    @Override
    public View inflateIcon(Context context, ViewGroup parentView) {
        View toolIconView = LayoutInflater.from(context).inflate(
                R.layout.edit_editor_icon, parentView, false);
        mTitleTextView = toolIconView.findViewById(R.id.edit_editor_title);
        mTitleTextView.setText(R.string.flip);
        mTitleTextView.setTextColor(Color.GRAY);
        return toolIconView;
    }

    /**
     * The preview gets only the new single direction, because it already carries the earlier
     * flips, while the state keeps the total needed for the full image.
     */
    private void flip(MultiviewImageFlip.FlipDirection flipDirection) {
        if (mValuesChangedListener != null) {
            mValuesChangedListener.onValueChanged();
        }
        mCurrentFlipState = mCurrentFlipState.alter(flipDirection);
        mProcessor.process(mMultiviewImagePreview.getMultiViewImage(),
                flipDirection);
        AnalyticsUtil.logEvent(mContext,IMAGE_FLIPPED);
    }

    /**
     * Receives the flipped preview from the processor and replaces the preview's viewpoints with
     * it.
     */
    @Override
    public void onProcessFinished(MultiviewImage flippedMultiviewImage) {
        mMultiviewImagePreview.updateViewpoints(flippedMultiviewImage);
    }

    @Override
    public void discardEditingResult() {
        // No action needed.
    }

    /**
     * Skips the processor and returns the same image object when the combined state is FLIP_NONE.
     */
    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage multiviewImage) {
        if (mCurrentFlipState != MultiviewImageFlip.FlipDirection.FLIP_NONE) {
            return mProcessor.confirmProcessingResult(multiviewImage, mCurrentFlipState);
        }
        return multiviewImage;
    }

    /**
     * Called when an image loads; clearing the state here keeps an earlier image's flips from
     * being applied to this one.
     */
    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        mImageBundle = imageBundle;
        mCurrentFlipState = MultiviewImageFlip.FlipDirection.FLIP_NONE;
    }

    /**
     * Requires inflateView and inflateIcon to have run first.
     */
    @Override
    public void open() {
        mToolView.setVisibility(View.VISIBLE);
        mTitleTextView.setTextColor(Color.WHITE);
    }

    @Override
    public void close() {
        mToolView.setVisibility(View.INVISIBLE);
        mTitleTextView.setTextColor(Color.GRAY);
    }
}
