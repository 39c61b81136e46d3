/*
 * Wraps the custom_spinner_dropdown layout, whose root is itself a CheckedTextView, so the holder
 * needs no child lookups. bind checks for null, then casts the given view once for the root and
 * once for spinnertext, so both fields refer to the same object.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class CustomSpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView spinnertext;

  private CustomSpinnerDropdownBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView spinnertext) {
    this.rootView = rootView;
    this.spinnertext = spinnertext;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerDropdownBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at runtime, so this check throws a named
    // exception before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is done: any CheckedTextView is accepted regardless of its id, and any other
    // view type throws ClassCastException.
    CheckedTextView spinnertext = (CheckedTextView) rootView;

    return new CustomSpinnerDropdownBinding((CheckedTextView) rootView, spinnertext);
  }
}
