/*
 * Binds the filebrowser_spinner_layout resource, a LinearLayout root with one required text view.
 * Both inflate overloads hand the inflated root to bind, which builds the binding or throws a
 * NullPointerException naming the missing id.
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

public final class FilebrowserSpinnerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AntialiasingTextView filebrowserSpinnerText;

  private FilebrowserSpinnerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AntialiasingTextView filebrowserSpinnerText) {
    this.rootView = rootView;
    this.filebrowserSpinnerText = filebrowserSpinnerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilebrowserSpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilebrowserSpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here because attachToRoot is false. Attaching happens
    // through addView when attachToParent is true, and that step needs parent to be non-null.
    View root = inflater.inflate(R.layout.filebrowser_spinner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilebrowserSpinnerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    missingId: {
      // This is the same id that FilebrowserSpinnerItemBinding.bind checks, so either class's bind
      // accepts any LinearLayout root whose subtree holds a matching view of this class.
      id = R.id.filebrowser_spinner_text;
      AntialiasingTextView filebrowserSpinnerText = rootView.findViewById(id);
      if (filebrowserSpinnerText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast, after the text
      // view lookup has already succeeded.
      return new FilebrowserSpinnerLayoutBinding((LinearLayout) rootView, filebrowserSpinnerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
