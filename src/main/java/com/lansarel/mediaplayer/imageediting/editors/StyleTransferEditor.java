/*
 * Lets the user pick one of several neural styles for an image, previewing it on a low-resolution
 * copy and applying it to the full image on confirm. inflateView builds the style buttons. Each
 * button click goes through styleTransfer, which records selectedStyle, shows the extra view and
 * hands the preview image to the processor; onProcessFinished hides the extra view again.
 * confirmEditingResult reuses selectedStyle, so open, close and the original button all clear it
 * to mean no style. inflateView, inflateIcon, initializeDefaultValue and setProgressBarView must
 * run before open, close or a style click, since those read the views and bundle they store.
 */
package com.lansarel.mediaplayer.imageediting.editors;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selvaria.fastneuralstyle.Style;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.processor.StyleTransferProcessor;
import com.lansarel.util.ConstraintLayoutUtil;

public class StyleTransferEditor extends Editor<Style> {

    private View mToolView;

    /**
     * Null means the original image is shown. It also forces the next style click to reprocess,
     * because styleTransfer skips a style whose model matches this one.
     */
    private Style selectedStyle = null;

    private ImageBundle mImageBundle;

    private AppCompatTextView mTitleTextView;

    /**
     * Optional; without it the original button does nothing, not even clear the selection.
     */
    private StyleTransferResetter mResetter;

    private Context mContext;

    public interface StyleTransferResetter {
        void resetImage();
    }

    public StyleTransferEditor(Context context, StyleTransferProcessor processor) {
        super(processor);
        mContext = context;
        mProcessor = processor;
    }

    @Override
    public View inflateView(Context context) {
        // Inflated without a parent, so the caller decides where the view is attached.
        mToolView = LayoutInflater.from(context).inflate(R.layout.edit_editor_style_transfer, null);
        initStyleTransfer(mToolView);
        return mToolView;
    }

    private void initStyleTransfer(View view) {
        // One border view is shared by all the buttons and moved to whichever was clicked last.
        View styleSelectedBorder = view.findViewById(R.id.style_transfer_selected);

        View.OnClickListener onClickListener;

        View originalView = view.findViewById(R.id.original);
        // Clearing selectedStyle before the reset lets the same style be chosen again afterwards,
        // and makes a later confirm return the image unchanged.
        onClickListener = v -> {
            if (mResetter != null) {
                selectedStyle = null;
                mResetter.resetImage();
                ConstraintLayoutUtil.setBorder(styleSelectedBorder, originalView, (ConstraintLayout) view);
            }
        };
        originalView.setOnClickListener(onClickListener);
        originalView.setClipToOutline(true);

        View mosaicView = view.findViewById(R.id.mosaic);
        onClickListener = v -> {
            styleTransfer(Style.MOSAIC);
            ConstraintLayoutUtil.setBorder(styleSelectedBorder, mosaicView, (ConstraintLayout) view);
        };
        mosaicView.setOnClickListener(onClickListener);
        mosaicView.setClipToOutline(true);

        View cubistView = view.findViewById(R.id.cubist);
        onClickListener = v -> {
            styleTransfer(Style.UDNIE);
            ConstraintLayoutUtil.setBorder(styleSelectedBorder, cubistView, (ConstraintLayout) view);
        };

        cubistView.setOnClickListener(onClickListener);
        cubistView.setClipToOutline(true);

        View paletteKnifeView = view.findViewById(R.id.palette_knife);
        onClickListener = v -> {
            styleTransfer(Style.RAIN_PRINCESS);
            ConstraintLayoutUtil.setBorder(styleSelectedBorder, paletteKnifeView, (ConstraintLayout) view);
        };

        paletteKnifeView.setOnClickListener(onClickListener);
        paletteKnifeView.setClipToOutline(true);

        View candyView = view.findViewById(R.id.candy);
        onClickListener = v -> {
            styleTransfer(Style.CANDY);
            ConstraintLayoutUtil.setBorder(styleSelectedBorder, candyView, (ConstraintLayout) view);
        };

        candyView.setOnClickListener(onClickListener);
        candyView.setClipToOutline(true);
    }

    @Override
    public View inflateIcon(Context context, ViewGroup group) {
        View iconView = LayoutInflater.from(context).inflate(R.layout.edit_editor_icon, group, false);
        mTitleTextView = iconView.findViewById(R.id.edit_editor_title);
        mTitleTextView.setText(context.getString(R.string.style_transfer_group));
        mTitleTextView.setTextColor(Color.GRAY);

        return iconView;
    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage currentImageData) {
        // The full image is processed only here; the earlier preview used the low-resolution copy.
        if (selectedStyle != null) {
            return mProcessor.confirmProcessingResult(currentImageData, selectedStyle);
        }

        // With no style chosen, the extra view is hidden and the image passes through untouched.
        DisplayEditorExtraView(false);
        return currentImageData;
    }

    @Override
    public void discardEditingResult() {
        // Do nothing
    }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        mImageBundle = imageBundle;
    }

    @Override
    public void open() {
        mToolView.setVisibility(View.VISIBLE);
        mTitleTextView.setTextColor(Color.WHITE);
        // Reset on each open so that a style picked in an earlier session is neither applied nor
        // skipped as already current.
        selectedStyle = null;
    }

    @Override
    public void close() {
        selectedStyle = null;
        mToolView.setVisibility(View.INVISIBLE);
        mTitleTextView.setTextColor(Color.GRAY);
    }

    private void styleTransfer(Style style) {
        // Comparing models means a click on the current style is ignored. Any other style, or the
        // first one after a reset, triggers processing.
        if (selectedStyle == null || !selectedStyle.getModel().equals(style.getModel())) {
            if (mValuesChangedListener != null) {
                mValuesChangedListener.onValueChanged();
            }
            // Shown before processing starts and hidden again in onProcessFinished.
            DisplayEditorExtraView(true);
            selectedStyle = style;
            // mImageBundle is set only by initializeDefaultValue, so that method must have run
            // first.
            mProcessor.process(mImageBundle.getLowResolutionMultiViewImage(), style);
        }
    }

    @Override
    public void onProcessFinished(MultiviewImage multiviewImage) {
        DisplayEditorExtraView(false);
    }

    public void DisplayEditorExtraView(boolean enable) {
        // Posting to the main looper lets this method be called from any thread, such as a
        // processing callback, while the view changes still happen on the UI thread. The holder
        // must have been set by setProgressBarView before the posted task runs.
        Handler mHandler = new Handler(Looper.getMainLooper());
        final int visibility = enable ? View.VISIBLE : View.INVISIBLE;
        final boolean clickable = enable;
        mHandler.post(() -> {
            mEditorExtraViewHolder.setVisibility(visibility);
            mEditorExtraViewHolder.setClickable(clickable);
        });
    }

    protected ViewGroup mEditorExtraViewHolder;

    @Override
    public void setProgressBarView(ViewGroup group) {
        mEditorExtraViewHolder = group;
    }

    public void setResetter(StyleTransferResetter resetter) {
        this.mResetter = resetter;
    }
}
