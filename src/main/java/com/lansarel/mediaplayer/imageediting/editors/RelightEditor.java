/*
 * Offers a strip of relighting presets for a multiview image and tracks which one is chosen.
 * inflateView builds the panel and binds each thumbnail to a RelightPreset, with this editor as
 * the select listener, and those presets report choices through onSelected. onSelected previews
 * the preset's action on the low-resolution image through the RelightProcessor, and
 * confirmEditingResult later applies the same action to the image it is given. The original
 * thumbnail clears the choice and leaves restoring the image to an external RelightResetter.
 * initializeDefaultValue must run before any preset is picked, and inflateView and inflateIcon
 * must run before open or close.
 */
package com.lansarel.mediaplayer.imageediting.editors;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selvaria.relighting.actions.StageLightingPresetAction;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.eventtracking.AnalyticsUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.editors.relight.BrighterRainbowLightingAction;
import com.lansarel.mediaplayer.imageediting.editors.relight.CinematicPreset;
import com.lansarel.mediaplayer.imageediting.editors.relight.RelightPreset;
import com.lansarel.mediaplayer.imageediting.editors.relight.SeasonPresetAction;
import com.lansarel.mediaplayer.imageediting.processor.RelightProcessor;
import com.lansarel.util.ConstraintLayoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as its own preset listener, so every RelightPreset created in initPresets reports back to
 * this instance.
 */
public class RelightEditor extends Editor<Integer> implements RelightPreset.PresetSelectListener {

    /**
     * Used both as the event name logged on open and as the map key holding the preset type in
     * logMediaEvent.
     */
    private static final String RELIGHT_PARAM = "relight_param";
    /**
     * Event name for logMediaEvent; the preset type travels in the payload under RELIGHT_PARAM,
     * not in the name.
     */
    private static final String RELIGHT_CHANGE = "relight_change";

    private View mToolView;
    private AppCompatTextView mTitleTextView;

    /**
     * Null means no preset is active, either before the first choice or after the original
     * thumbnail or reset; confirmEditingResult then returns the image unchanged.
     */
    @Nullable
    private RelightPreset mCurrentPreset;
    /**
     * Optional; until setResetter is called, taps on the original thumbnail do nothing at all, not
     * even moving the selection border.
     */
    private RelightResetter mResetter;
    /**
     * Held here rather than passed to the Editor superclass constructor, so all processing in this
     * class goes through this typed field.
     */
    private final RelightProcessor mProcessor;
    /**
     * Supplies the low-resolution image that onSelected previews on; null until
     * initializeDefaultValue runs.
     */
    private ImageBundle mImageBundle;

    private Context mContext;

    public RelightEditor(Context context, RelightProcessor processor) {
        mContext = context;
        mProcessor = processor;
    }

    @Override
    public View inflateView(Context context) {
        // Use LayoutInflator to generate associated view.
        mToolView = LayoutInflater.from(context).inflate(R.layout.edit_editor_relight, null);

        // Presets are wired as soon as the panel exists, and all of them share the panel's single
        // selection view.
        initPresets(mToolView);

        return mToolView;
    }

    @Override
    public View inflateIcon(Context context, ViewGroup parentView) {
        View iconView = LayoutInflater.from(context).inflate(R.layout.edit_editor_icon, parentView, false);

        // Initialize a TextView to show the title of the editor.
        mTitleTextView = iconView.findViewById(R.id.edit_editor_title);
        mTitleTextView.setText(context.getString(R.string.relight_group));
        mTitleTextView.setTextColor(Color.GRAY);

        return iconView;
    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage multiviewImage) {
        // Re-runs the chosen preset's action on the image passed in through
        // confirmProcessingResult; onSelected only previewed it on the low-resolution copy.
        if (mCurrentPreset != null)
            return mProcessor.confirmProcessingResult(multiviewImage, mCurrentPreset.getRelightAction());
        return multiviewImage;
    }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        mImageBundle = imageBundle;
        // Drops any preset left over from a previous image so the new image starts with nothing
        // selected.
        reset();
    }

    @Override
    public void open() {
        // Logged on every open, so each reopening counts again.
        AnalyticsUtil.logEvent(mContext, RELIGHT_PARAM);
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

    public interface RelightResetter {
        void resetImage();
    }

    private void initPresets(View parent) {

        final View selected = parent.findViewById(R.id.relight_selected);
        final ImageView original = parent.findViewById(R.id.preset_original);
        original.setClipToOutline(true);
        // The original thumbnail is not a RelightPreset, so this listener does the deselect itself
        // and moves the shared border by hand.
        original.setOnClickListener(view -> {
            if (mResetter != null) {
                // Deselect before clearing the field, otherwise the reference to the old preset is
                // lost and it stays marked as selected.
                if (mCurrentPreset != null) mCurrentPreset.deselect();
                mCurrentPreset = null;
                // Restoring the unprocessed image is delegated to the resetter; nothing in this
                // class reverts a processed preview.
                mResetter.resetImage();
                ConstraintLayout parentLayout = ConstraintLayoutUtil.getConstraintParent(original);
                // Throws NullPointerException when getConstraintParent finds no ConstraintLayout
                // for the thumbnail, since setBorder needs that layout to place the border.
                Objects.requireNonNull(parentLayout);
                ConstraintLayoutUtil.setBorder(selected, original, parentLayout);
            }
        });

        final ImageView rainbow = parent.findViewById(R.id.preset_rainbow);
        rainbow.setClipToOutline(true);
        // The value create returns is not stored here; mCurrentPreset learns of a preset only when
        // onSelected is called with it.
        RelightPreset.create(new BrighterRainbowLightingAction(), rainbow, this, selected);

        final ImageView stagelight = parent.findViewById(R.id.preset_stagelight);
        stagelight.setClipToOutline(true);
        RelightPreset.create(new StageLightingPresetAction(), stagelight, this, selected);

        final ImageView cinema = parent.findViewById(R.id.preset_cinematic);
        cinema.setClipToOutline(true);
        RelightPreset.create(new CinematicPreset(), cinema, this, selected);

        // Each season preset gets its own list of Color values built from red, green and blue
        // components, handed in this order to SeasonPresetAction.
        List<Color> spring1Colors = new ArrayList<>();
        spring1Colors.add(Color.valueOf(0xF0, 0x04, 0x34));
        spring1Colors.add(Color.valueOf(0xDB, 0x04, 0x7B));
        spring1Colors.add(Color.valueOf(0x41, 0x72, 0x3B));
        spring1Colors.add(Color.valueOf(0xD4, 0xF3, 0xEE));
        spring1Colors.add(Color.valueOf(0xF3, 0x03, 0x06));
        final ImageView spring1 = parent.findViewById(R.id.preset_spring_one);
        spring1.setClipToOutline(true);
        RelightPreset.create(new SeasonPresetAction(spring1Colors), spring1, this, selected);

        List<Color> spring2Colors = new ArrayList<>();
        spring2Colors.add(Color.valueOf(0xB0, 0x5F, 0xA1));
        spring2Colors.add(Color.valueOf(0x63, 0x47, 0x91));
        spring2Colors.add(Color.valueOf(0x29, 0x4A, 0x73));
        spring2Colors.add(Color.valueOf(0x1A, 0x9A, 0x8B));
        spring2Colors.add(Color.valueOf(0x7C, 0xD8, 0xBF));
        final ImageView spring2 = parent.findViewById(R.id.preset_spring_two);
        spring2.setClipToOutline(true);
        RelightPreset.create(new SeasonPresetAction(spring2Colors), spring2, this, selected);

        List<Color> summer1Colors = new ArrayList<>();
        summer1Colors.add(Color.valueOf(0x66, 0x35, 0x27));
        summer1Colors.add(Color.valueOf(0x63, 0x47, 0x91));
        summer1Colors.add(Color.valueOf(0xB0, 0x5F, 0xA1));
        summer1Colors.add(Color.valueOf(0xE7, 0x9D, 0x92));
        summer1Colors.add(Color.valueOf(0xE2, 0xDA, 0x51));
        final ImageView summer1 = parent.findViewById(R.id.preset_summer_one);
        summer1.setClipToOutline(true);
        RelightPreset.create(new SeasonPresetAction(summer1Colors), summer1, this, selected);

        // This list holds six entries while the other season lists hold five; SeasonPresetAction
        // receives each list as built.
        List<Color> summer2Colors = new ArrayList<>();
        summer2Colors.add(Color.valueOf(0xF8, 0xC7, 0xB6));
        summer2Colors.add(Color.valueOf(0xFB, 0xAB, 0x90));
        summer2Colors.add(Color.valueOf(0xE3, 0x98, 0x85));
        summer2Colors.add(Color.valueOf(0x22, 0x92, 0xA6));
        summer2Colors.add(Color.valueOf(0x06, 0x6A, 0x82));
        summer2Colors.add(Color.valueOf(0x01, 0x43, 0x51));
        final ImageView summer2 = parent.findViewById(R.id.preset_summer_two);
        summer2.setClipToOutline(true);
        RelightPreset.create(new SeasonPresetAction(summer2Colors), summer2, this, selected);

        List<Color> fall1Colors = new ArrayList<>();
        fall1Colors.add(Color.valueOf(0xE0, 0x3A, 0x08));
        fall1Colors.add(Color.valueOf(0xDE, 0x8E, 0x85));
        fall1Colors.add(Color.valueOf(0x94, 0x0D, 0x07));
        fall1Colors.add(Color.valueOf(0xF0, 0x96, 0x58));
        fall1Colors.add(Color.valueOf(0x3B, 0x0B, 0x0B));
        final ImageView fall1 = parent.findViewById(R.id.preset_fall_one);
        fall1.setClipToOutline(true);
        RelightPreset.create(new SeasonPresetAction(fall1Colors), fall1, this, selected);

        List<Color> fall2Colors = new ArrayList<>();
        fall2Colors.add(Color.valueOf(0xAA, 0x87, 0x73));
        fall2Colors.add(Color.valueOf(0x63, 0x3C, 0x35));
        fall2Colors.add(Color.valueOf(0x98, 0x25, 0x1E));
        fall2Colors.add(Color.valueOf(0xE4, 0x59, 0x32));
        fall2Colors.add(Color.valueOf(0xF3, 0xA9, 0x3E));
        final ImageView fall2 = parent.findViewById(R.id.preset_fall_two);
        fall2.setClipToOutline(true);
        RelightPreset.create(new SeasonPresetAction(fall2Colors), fall2, this, selected);

        List<Color> winterColors = new ArrayList<>();
        winterColors.add(Color.valueOf(0xDE, 0x7F, 0x5F));
        winterColors.add(Color.valueOf(0x91, 0x33, 0x71));
        winterColors.add(Color.valueOf(0x60, 0x37, 0x5F));
        winterColors.add(Color.valueOf(0x23, 0x39, 0x62));
        winterColors.add(Color.valueOf(0x21, 0x65, 0x94));
        final ImageView winter = parent.findViewById(R.id.preset_winter);
        winter.setClipToOutline(true);
        RelightPreset.create(new SeasonPresetAction(winterColors), winter, this, selected);
    }

    /**
     * The change listener is told first, then the previous preset is deselected before the new one
     * is stored, and finally only a preview on the low-resolution image is processed; mImageBundle
     * must already be set by initializeDefaultValue.
     */
    @Override
    public void onSelected(RelightPreset preset) {
        if (mValuesChangedListener != null) mValuesChangedListener.onValueChanged();
        if (mCurrentPreset != null) mCurrentPreset.deselect();
        mCurrentPreset = preset;
        mProcessor.process(mImageBundle.getLowResolutionMultiViewImage(), preset.getRelightAction());
    }

    @Override
    public void discardEditingResult() {

    }

    /**
     * Can be set before or after inflateView, because the original thumbnail's listener reads
     * mResetter at tap time.
     */
    public void setResetter(RelightResetter resetter) {
        mResetter = resetter;
    }

    /**
     * Clears the selection without touching the image or notifying the change listener, unlike a
     * tap on the original thumbnail.
     */
    public void reset() {
        if (mCurrentPreset != null) mCurrentPreset.deselect();
        mCurrentPreset = null;
    }

    /**
     * Static so a preset choice can be logged without an editor instance; the type string becomes
     * the RELIGHT_PARAM value of a RELIGHT_CHANGE event.
     */
    public static void logMediaEvent(Context context, String type) {
        Map<String, String> values = new HashMap<>();
        values.put(RELIGHT_PARAM, type);
        AnalyticsUtil.logEvent(context, RELIGHT_CHANGE, values);
    }
}
