package com.lansarel.mediaplayer.imageediting.save;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lansarel.mediaplayer.databinding.EditMainActionbarBinding;

/**
 * The editor's top action bar: the exit button and the save button of edit_main_actionbar.
 */
public class ImageEditActionbar extends ConstraintLayout {
    private final EditMainActionbarBinding mBinding;

    public ImageEditActionbar(Context context) {
        this(context, null);
    }

    public ImageEditActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBinding = EditMainActionbarBinding.inflate(LayoutInflater.from(context), this);
    }

    public EditMainActionbarBinding getBinding() {
        return mBinding;
    }
}
