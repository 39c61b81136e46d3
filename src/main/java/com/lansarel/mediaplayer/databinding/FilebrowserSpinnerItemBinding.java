/*
 * Binds the filebrowser_spinner_item layout, whose LinearLayout root holds one required text view.
 * Both inflate overloads inflate the layout and pass the root to bind, which throws a
 * NullPointerException naming the id if that view is absent.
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

public final class FilebrowserSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AntialiasingTextView filebrowserSpinnerText;

  private FilebrowserSpinnerItemBinding(@NonNull LinearLayout rootView,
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
  public static FilebrowserSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilebrowserSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The addView below attaches
    // the root when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.filebrowser_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilebrowserSpinnerItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.filebrowser_spinner_text;
      AntialiasingTextView filebrowserSpinnerText = rootView.findViewById(id);
      if (filebrowserSpinnerText == null) {
        break missingId;
      }

      // The cast fixes the root class: a root that is not a LinearLayout throws ClassCastException
      // here even when the text view was found.
      return new FilebrowserSpinnerItemBinding((LinearLayout) rootView, filebrowserSpinnerText);
    }
    // Only one id is checked, so the message always names filebrowser_spinner_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
