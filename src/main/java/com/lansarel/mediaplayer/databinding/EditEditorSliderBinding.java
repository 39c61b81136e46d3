/*
 * Binds the edit_editor_slider layout: a ConstraintLayout root holding a VerticalSeekBar and a
 * plain View called indicator. The inflate overloads build the view tree and pass it to bind,
 * which checks both IDs in order and throws on the first one that is missing.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.lansarel.mediaplayer.R;

public final class EditEditorSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VerticalSeekBar depthSlider;

  /**
   * Typed only as View, so any view class in the layout satisfies the lookup, but callers get no
   * subclass methods without a cast.
   */
  @NonNull
  public final View indicator;

  private EditEditorSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalSeekBar depthSlider, @NonNull View indicator) {
    this.rootView = rootView;
    this.depthSlider = depthSlider;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEditorSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEditorSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters here; the check below does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_editor_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEditorSliderBinding bind(@NonNull View rootView) {
    int id;
    // If depth_slider is missing, the break happens before indicator is looked up, so the
    // exception names depth_slider.
    missingId: {
      id = R.id.depth_slider;
      VerticalSeekBar depthSlider = rootView.findViewById(id);
      if (depthSlider == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when bind is given a view that is not a
      // ConstraintLayout.
      return new EditEditorSliderBinding((ConstraintLayout) rootView, depthSlider, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
