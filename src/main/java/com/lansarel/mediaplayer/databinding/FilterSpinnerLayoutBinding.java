/*
 * Binds the filter_spinner_layout layout, a ConstraintLayout wrapping the text view
 * filter_spinner_text. Callers inflate it or pass an existing root to bind, which either returns
 * the binding or throws naming the missing id.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class FilterSpinnerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView filterSpinnerText;

  /**
   * Called only from bind once the text view has been found, so both fields are non-null.
   */
  private FilterSpinnerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView filterSpinnerText) {
    this.rootView = rootView;
    this.filterSpinnerText = filterSpinnerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterSpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is built with no container layout parameters and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterSpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.filter_spinner_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterSpinnerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.filter_spinner_text;
      AntialiasingTextView filterSpinnerText = rootView.findViewById(id);
      if (filterSpinnerText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the FrameLayout root of filter_spinner_item would
      // fail this cast.
      return new FilterSpinnerLayoutBinding((ConstraintLayout) rootView, filterSpinnerText);
    }
    // The only reachable failure reports com.lansarel.mediaplayer:id/filter_spinner_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
