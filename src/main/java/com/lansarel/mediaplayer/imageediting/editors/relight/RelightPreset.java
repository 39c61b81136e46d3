/*
 * Ties a relighting Action to an icon view and keeps its selected state. Clicking the icon selects
 * it, which notifies the listener once per change, and then moves the shared selection border onto
 * the icon inside its ConstraintLayout parent. deselect only clears the state and leaves the
 * border and listener alone, so other presets must be deselected by outside code.
 */
package com.lansarel.mediaplayer.imageediting.editors.relight;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selvaria.relighting.actions.Action;
import com.lansarel.util.ConstraintLayoutUtil;

import java.util.Objects;

public class RelightPreset {

    public interface PresetSelectListener {
        void onSelected(RelightPreset relightPreset);
    }

    private final Action mAction;
    private final ImageView mIconButton;
    private final PresetSelectListener mListener;
    private boolean mIsSelected;

    private final View mSelectedBorder;

    public static RelightPreset create(Action action, ImageView button, PresetSelectListener listener, View selectedBorder) {
        return new RelightPreset(action, button, listener, selectedBorder);
    }

    private RelightPreset(Action action, ImageView button, PresetSelectListener listener, View selectedBorder) {
        mAction = action;
        mIconButton = button;
        mListener = listener;

        button.setOnClickListener(view ->
        {
            // The border moves even when the preset was already selected, because select's early
            // return does not skip this step.
            select();
            setBorder(mIconButton);
        });

        mSelectedBorder = selectedBorder;
    }

    public Action getRelightAction() {
        return mAction;
    }

    public void select() {
        // Repeat clicks do not fire onSelected again.
        if (mIsSelected) return;
        mIconButton.setSelected(true);
        mIsSelected = true;
        mListener.onSelected(this);
    }

    public void deselect() {
        mIconButton.setSelected(false);
        mIsSelected = false;
    }

    private void setBorder(View selectedView) {
        ConstraintLayout constraintLayout = ConstraintLayoutUtil.getConstraintParent(selectedView);

        // Fails with NullPointerException if getConstraintParent returns null.
        ConstraintLayoutUtil.setBorder(mSelectedBorder,
                selectedView,
                Objects.requireNonNull(constraintLayout));
    }
}
