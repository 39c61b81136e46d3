/*
 * Binds the depth_slider_view layout: a FrameLayout root holding a vertical seek bar, its wrapper
 * view and an indicator view. The inflate overloads parse the layout and pass its root to bind.
 * bind resolves depth_slider, then depth_slider_wrapper, then indicator, and builds the holder
 * only when all three exist; the first one missing is named in a NullPointerException.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;
import com.lansarel.mediaplayer.R;

public final class DepthSliderViewBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VerticalSeekBar depthSlider;

  @NonNull
  public final VerticalSeekBarWrapper depthSliderWrapper;

  /**
   * Plain View, so bind accepts any view class carrying the indicator id.
   */
  @NonNull
  public final View indicator;

  private DepthSliderViewBinding(@NonNull FrameLayout rootView,
      @NonNull VerticalSeekBar depthSlider, @NonNull VerticalSeekBarWrapper depthSliderWrapper,
      @NonNull View indicator) {
    this.rootView = rootView;
    this.depthSlider = depthSlider;
    this.depthSliderWrapper = depthSliderWrapper;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepthSliderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepthSliderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand after inflation so bind gets the layout root instead of the
    // parent; attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.depth_slider_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepthSliderViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      // findViewById searches the whole tree under the root, so the slider is found whether it
      // sits directly in the FrameLayout or inside the wrapper.
      id = R.id.depth_slider;
      VerticalSeekBar depthSlider = rootView.findViewById(id);
      if (depthSlider == null) {
        break missingId;
      }

      id = R.id.depth_slider_wrapper;
      VerticalSeekBarWrapper depthSliderWrapper = rootView.findViewById(id);
      if (depthSliderWrapper == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all three lookups
      // have succeeded.
      return new DepthSliderViewBinding((FrameLayout) rootView, depthSlider, depthSliderWrapper,
          indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
