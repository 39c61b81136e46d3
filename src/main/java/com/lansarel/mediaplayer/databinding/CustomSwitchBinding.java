/*
 * Wraps the custom_switch layout, whose root is a single SwitchCompat, and exposes it both as the
 * root and as autoFixToggleBtn. inflate parses the layout, and bind checks for null and casts
 * without any id lookup.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class CustomSwitchBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat autoFixToggleBtn;

  private CustomSwitchBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat autoFixToggleBtn) {
    this.rootView = rootView;
    this.autoFixToggleBtn = autoFixToggleBtn;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSwitchBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so a null root is rejected here with a named
    // exception rather than reaching the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any SwitchCompat is accepted regardless of its id, and another view type throws
    // ClassCastException; both fields end up as the same object.
    SwitchCompat autoFixToggleBtn = (SwitchCompat) rootView;

    return new CustomSwitchBinding((SwitchCompat) rootView, autoFixToggleBtn);
  }
}
