/*
 * Wraps view_auto_detect_dialog, binding only its ConstraintLayout root and no child views. The
 * inflate overloads inflate detached, attach on request and call bind, which rejects a null root
 * and casts it.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class ViewAutoDetectDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewAutoDetectDialogBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAutoDetectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAutoDetectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the addView below attaches the root on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_auto_detect_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAutoDetectDialogBinding bind(@NonNull View rootView) {
    // There are no child ids to check, so a null root is the only failure reported, as a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new ViewAutoDetectDialogBinding((ConstraintLayout) rootView);
  }
}
