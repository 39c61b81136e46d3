/*
 * View binding for the filebrowser_drawer_header layout, whose root is a FrameLayout and which
 * binds no child views. inflate inflates without attaching and adds the root to the parent itself
 * only when asked; bind checks for null and casts the root.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class FilebrowserDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FilebrowserDrawerHeaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilebrowserDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilebrowserDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false lets the parent supply layout parameters; with
    // attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.filebrowser_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilebrowserDrawerHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with a ClassCastException.
    return new FilebrowserDrawerHeaderBinding((FrameLayout) rootView);
  }
}
