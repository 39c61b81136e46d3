/*
 * Builds the crop panel of six aspect-ratio choices and hands crop confirmation to whichever
 * choice is selected. inflateView must run before open, because it builds the panel and the
 * choices, and inflateIcon must run before open or close, because they recolor its title. Each
 * choice calls back onSelect, which deselects the old choice, stores the new one as both current
 * and previous, logs whether it is custom or preset, and passes its overlay view to the listener.
 * reset clears only the current choice, so the next open re-selects the last one picked.
 */
package com.lansarel.mediaplayer.imageediting.editors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.Size;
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
import com.lansarel.mediaplayer.imageediting.editors.crop.CropAspectRatioEditor;
import com.theartofdev.edmodo.cropper.CropOverlayView;
import com.theartofdev.edmodo.cropper.Edge;

import java.util.HashMap;
import java.util.Map;

public class CropEditor extends Editor<RectF> implements CropAspectRatioEditor.Listener{

    /**
     * Values sent as the crop_param of the change event; onSelect picks one by the selected
     * choice's target width.
     */
    private static final String PRESET_CROP = "preset_crop";
    private static final String CUSTOM_CROP = "custom_crop";

    private Context mContext;
    private final MultiviewImagePreview mMultiviewImagePreview;
    /**
     * Choice whose crop is applied on confirm; it is null before any selection or after reset, and
     * then the image passes through unchanged.
     */
    private CropAspectRatioEditor mCurrentAspectRatio;
    /**
     * Choice that open re-selects; it starts as the custom ratio, follows each onSelect, and is
     * left alone by reset.
     */
    private CropAspectRatioEditor mPreviousAspectRatio;

    private View mToolView;

    private AppCompatTextView mTitleTextView;
    private AspectRatioSelectionListener mAspectRatioSelectionListener;

    // event tracking constants
    private static final String CROP_CHANGE = "crop_change";
    private static final String CROP_PARAM = "crop_param" ;

    public CropEditor(Context context, MultiviewImagePreview multiviewImagePreview) {
        mContext = context;
        mMultiviewImagePreview = multiviewImagePreview;
        mCurrentAspectRatio = null;
    }

    public void setListener(
            final AspectRatioSelectionListener aspectRatioSelectionListener){
        mAspectRatioSelectionListener = aspectRatioSelectionListener;
    }

    @Override
    public View inflateView(Context context) {
        mToolView = LayoutInflater.from(context).inflate(R.layout.edit_editor_crop, null);
        initCropMinimum(context);
        initAspectRatios(mToolView);
        return mToolView;
    }

    @Override
    public View inflateIcon( Context context, ViewGroup parentView) {
        View toolIconView = LayoutInflater.from(context).inflate(
                R.layout.edit_editor_icon, parentView, false);
        mTitleTextView = toolIconView.findViewById(R.id.edit_editor_title);
        mTitleTextView.setText(context.getString(R.string.cropping));
        mTitleTextView.setTextColor(Color.GRAY);
        return toolIconView;
    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage multiviewImage) {
        if (mCurrentAspectRatio != null) {
            return mCurrentAspectRatio.confirmEditingResult(multiviewImage);
        }
        return multiviewImage;
    }

    @Override
    public void discardEditingResult() {
        //No action needed.
    }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        reset();
    }

    /**
     * Throws if inflateView and inflateIcon have not run, because the tool view, the title and the
     * previous choice are created there.
     */
    @Override
    public void open() {
        mToolView.setVisibility(View.VISIBLE);
        mTitleTextView.setTextColor(Color.WHITE);
        // Re-selects the last chosen ratio, or the custom one before any choice, so the panel does
        // not open with nothing selected.
        mPreviousAspectRatio.select();
    }

    @Override
    public void close() {
        mToolView.setVisibility(View.INVISIBLE);
        mTitleTextView.setTextColor(Color.GRAY);
    }

    /**
     * Called by a choice when it is picked; the change listener is notified first, then the old
     * choice is deselected, then the new one is stored.
     */
    @Override
    public void onSelect(final CropAspectRatioEditor selectedAspectRatioListener) {
        if (mValuesChangedListener != null) {
            mValuesChangedListener.onValueChanged();
        }
        if (mCurrentAspectRatio != null) {
            mCurrentAspectRatio.deselect();
        }
        mCurrentAspectRatio = selectedAspectRatioListener;
        mPreviousAspectRatio = selectedAspectRatioListener;
        // The custom choice is built with Size(-1, -1), so a target width of -1 marks it as custom
        // for logging.
        if (mCurrentAspectRatio.getTargetWidth() == -1) {
            logMediaEvent(mContext, CUSTOM_CROP);
        }
        else {
            logMediaEvent(mContext, PRESET_CROP);
        }
        if(mAspectRatioSelectionListener != null) {
            mAspectRatioSelectionListener.onAspectRatioSelected(
                    mCurrentAspectRatio.getCropOverlayView());
        }
    }

    /**
     * Also runs from initializeDefaultValue when an image loads, so confirm returns the image
     * unchanged until a ratio is picked again.
     */
    public void reset(){
        if(mCurrentAspectRatio != null){
            mCurrentAspectRatio.deselect();
        }
        mCurrentAspectRatio = null;
    }

    /**
     * Reads the minimum in pixels from a dimension resource, dropping the fraction, and uses it
     * for both directions on Edge.TOP.
     */
    private void initCropMinimum(Context context) {
        final int cropMinSize = (int) context.getResources().getDimension(R.dimen.edit_crop_min_size);
        Edge.TOP.setMinCropHorizontal(cropMinSize);
        Edge.TOP.setMinCropVertical(cropMinSize);
    }

    /**
     * Only the custom choice is kept in a field; the five presets reach this editor only through
     * onSelect, since each is created with this editor as its listener.
     */
    private void initAspectRatios(View toolView){
        mPreviousAspectRatio = CropAspectRatioEditor.create(new Size(-1,-1),
                (AppCompatImageButton) toolView.findViewById(R.id.ratio_custom),
                mMultiviewImagePreview, this);
        CropAspectRatioEditor.create(new Size(1,1),
                (AppCompatImageButton) toolView.findViewById(R.id.ratio_1x1), mMultiviewImagePreview, this);
        CropAspectRatioEditor.create(new Size(3,4),
                (AppCompatImageButton) toolView.findViewById(R.id.ratio_3x4), mMultiviewImagePreview, this);
        CropAspectRatioEditor.create(new Size(4,3),
                (AppCompatImageButton) toolView.findViewById(R.id.ratio_4x3), mMultiviewImagePreview, this);
        CropAspectRatioEditor.create(new Size(9,16),
                (AppCompatImageButton) toolView.findViewById(R.id.ratio_9x16), mMultiviewImagePreview, this);
        CropAspectRatioEditor.create(new Size(16,9),
                (AppCompatImageButton) toolView.findViewById(R.id.ratio_16x9), mMultiviewImagePreview, this);
    }

    /**
     * Logs the crop-change event with a single parameter holding the crop type.
     */
    public static void logMediaEvent(Context mContext, String crop_type) {
        Map<String, String> params = new HashMap<>();
        params.put(CROP_PARAM, crop_type);
        AnalyticsUtil.logEvent(mContext,CROP_CHANGE,params);
    }

    public interface AspectRatioSelectionListener{
        void onAspectRatioSelected(final CropOverlayView cropOverlayView);
    }
}
