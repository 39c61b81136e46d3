/*
 * Binds the filter_spinner_item layout, a FrameLayout holding one text view, through the usual
 * inflate-then-bind path. bind fails with the id's resource name when the text view is absent.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

/**
 * The root is a FrameLayout, while the same text id in filter_spinner_layout sits under a
 * ConstraintLayout, so the two bindings are not interchangeable.
 */
public final class FilterSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AntialiasingTextView filterSpinnerText;

  private FilterSpinnerItemBinding(@NonNull FrameLayout rootView,
      @NonNull AntialiasingTextView filterSpinnerText) {
    this.rootView = rootView;
    this.filterSpinnerText = filterSpinnerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters; attaching is done afterwards, and only
    // on request.
    View root = inflater.inflate(R.layout.filter_spinner_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterSpinnerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.filter_spinner_text;
      AntialiasingTextView filterSpinnerText = rootView.findViewById(id);
      if (filterSpinnerText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new FilterSpinnerItemBinding((FrameLayout) rootView, filterSpinnerText);
    }
    // With only one lookup, the message always names
    // com.lansarel.mediaplayer:id/filter_spinner_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
