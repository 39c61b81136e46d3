/*
 * Wraps the sort_by_dropdown_item layout, a FrameLayout root with one TextView exposed as
 * spinnertext. Both inflate overloads end in bind, which requires that view and throws a
 * NullPointerException naming its id otherwise.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class SortByDropdownItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView spinnertext;

  private SortByDropdownItemBinding(@NonNull FrameLayout rootView, @NonNull TextView spinnertext) {
    this.rootView = rootView;
    this.spinnertext = spinnertext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortByDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortByDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent supplies only layout params; attaching is the step below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.sort_by_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortByDropdownItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set.
    int id;
    missingId: {
      id = R.id.spinnertext;
      TextView spinnertext = rootView.findViewById(id);
      if (spinnertext == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new SortByDropdownItemBinding((FrameLayout) rootView, spinnertext);
    }
    // id can only be R.id.spinnertext here, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
