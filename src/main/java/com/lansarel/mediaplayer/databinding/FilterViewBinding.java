/*
 * Binds the filter_view layout, a FrameLayout holding a single Spinner. The two inflate methods
 * differ only in whether a parent provides layout parameters and receives the view, and both end
 * in bind.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class FilterViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as Spinner, so the view under filter_spinner must be a Spinner or subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Spinner filterSpinner;

  private FilterViewBinding(@NonNull FrameLayout rootView, @NonNull Spinner filterSpinner) {
    this.rootView = rootView;
    this.filterSpinner = filterSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and no attachment; the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_view, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.filter_spinner;
      Spinner filterSpinner = rootView.findViewById(id);
      if (filterSpinner == null) {
        break missingId;
      }

      // Reached only when the Spinner exists; the cast additionally requires the root to be a
      // FrameLayout.
      return new FilterViewBinding((FrameLayout) rootView, filterSpinner);
    }
    // The single lookup means the message always names com.lansarel.mediaplayer:id/filter_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
