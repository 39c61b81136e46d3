/*
 * Wraps the spacing_layout, whose only bound view is its LinearLayout root, so the binding holds
 * nothing but that root. bind performs no child lookups; it only checks the root and casts it.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class SpacingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SpacingLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpacingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the root is added to parent below only on request, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.spacing_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacingLayoutBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation; a null root gets a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new SpacingLayoutBinding((LinearLayout) rootView);
  }
}
