/*
 * Wraps the settings_legal layout, a LinearLayout root holding one AntialiasingTextView, and
 * exposes that text view as a field. The inflate overloads inflate detached, attach on request and
 * call bind, which throws a NullPointerException naming legal_textview if that view is absent.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class SettingsLegalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AntialiasingTextView legalTextview;

  private SettingsLegalBinding(@NonNull LinearLayout rootView,
      @NonNull AntialiasingTextView legalTextview) {
    this.rootView = rootView;
    this.legalTextview = legalTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here affects only layout params; the root is added to it below, and only when
    // attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.settings_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLegalBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set.
    int id;
    missingId: {
      id = R.id.legal_textview;
      AntialiasingTextView legalTextview = rootView.findViewById(id);
      if (legalTextview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new SettingsLegalBinding((LinearLayout) rootView, legalTextview);
    }
    // With one lookup, the reported id can only be legal_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
