/*
 * Gives typed access to the six views of the browser_delete_dialog layout: a title, a message,
 * positive and negative buttons and two spacers. Both inflate overloads inflate the layout
 * detached and then run bind on the new root. bind checks the six ids in order and stops at the
 * first one absent, reporting it by resource name in a NullPointerException; otherwise it wraps
 * the views together with the root, which must be a ConstraintLayout.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class BrowserDeleteDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button negativebutton;

  @NonNull
  public final Button positivebutton;

  @NonNull
  public final View spacer1;

  @NonNull
  public final View spacer2;

  @NonNull
  public final TextView titleText;

  private BrowserDeleteDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView message,
      @NonNull Button negativebutton, @NonNull Button positivebutton, @NonNull View spacer1,
      @NonNull View spacer2, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.message = message;
    this.negativebutton = negativebutton;
    this.positivebutton = positivebutton;
    this.spacer1 = spacer1;
    this.spacer2 = spacer2;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserDeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserDeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the returned view is this layout's root; any attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.browser_delete_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserDeleteDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    // Every lookup writes id first, so on break it names the view that was not found.
    missingId: {
      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negativebutton;
      Button negativebutton = rootView.findViewById(id);
      if (negativebutton == null) {
        break missingId;
      }

      id = R.id.positivebutton;
      Button positivebutton = rootView.findViewById(id);
      if (positivebutton == null) {
        break missingId;
      }

      id = R.id.spacer1;
      View spacer1 = rootView.findViewById(id);
      if (spacer1 == null) {
        break missingId;
      }

      id = R.id.spacer2;
      View spacer2 = rootView.findViewById(id);
      if (spacer2 == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // All six lookups found their view; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new BrowserDeleteDialogBinding((ConstraintLayout) rootView, message, negativebutton,
          positivebutton, spacer1, spacer2, titleText);
    }
    // The id is converted to its resource name only on failure, so successful binds avoid the
    // resource lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
