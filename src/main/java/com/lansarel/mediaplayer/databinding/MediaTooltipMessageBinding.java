/*
 * Wraps the tooltip message layout, whose root is a single TextView with no child views to look
 * up.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class MediaTooltipMessageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MediaTooltipMessageBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaTooltipMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaTooltipMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached applies the parent's layout params and keeps the root as the TextView.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.media_tooltip_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaTooltipMessageBinding bind(@NonNull View rootView) {
    // This null check is the only validation; a root that is not a TextView fails at the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MediaTooltipMessageBinding((TextView) rootView);
  }
}
