/*
 * Binds the antialias_toast_layout layout, whose root must be a FrameLayout, to typed fields. The
 * root is exposed both through getRoot and as antialiasToastLayout, and the text view is the only
 * child looked up. If that id is absent, bind throws NullPointerException naming it.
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

public final class AntialiasToastLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout antialiasToastLayout;

  @NonNull
  public final AntialiasingTextView antialiasToastText;

  private AntialiasToastLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout antialiasToastLayout,
      @NonNull AntialiasingTextView antialiasToastText) {
    this.rootView = rootView;
    this.antialiasToastLayout = antialiasToastLayout;
    this.antialiasToastText = antialiasToastText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AntialiasToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AntialiasToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent afterwards if requested, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.antialias_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AntialiasToastLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself rather than a lookup, so it cannot be missing; a root of another type
      // throws ClassCastException here, before id is ever set.
      FrameLayout antialiasToastLayout = (FrameLayout) rootView;

      // id is assigned before the only check that can break, so it is always set when the error
      // path reads it.
      id = R.id.antialias_toast_text;
      AntialiasingTextView antialiasToastText = rootView.findViewById(id);
      if (antialiasToastText == null) {
        break missingId;
      }

      return new AntialiasToastLayoutBinding((FrameLayout) rootView, antialiasToastLayout,
          antialiasToastText);
    }
    // Reached only when antialias_toast_text is missing, and names it in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
