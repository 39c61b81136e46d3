/*
 * Binds the fragment_dialog_internet_connection layout: a title, a message, close and settings
 * buttons and two dividers. The title and message are plain TextViews, so any TextView subclass
 * under those ids binds. Both inflate methods hand the new root to bind, which resolves six ids in
 * order and either returns the binding or throws with the first missing id's resource name.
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

public final class FragmentDialogInternetConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dialogCloseBtn;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final Button dialogSettingsBtn;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Bound from the id divider, while the second divider uses divider_2; the two fields follow
   * different id names.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  /**
   * Only bind calls this, after checking that every argument is non-null.
   */
  private FragmentDialogInternetConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button dialogCloseBtn, @NonNull TextView dialogMessage,
      @NonNull Button dialogSettingsBtn, @NonNull TextView dialogTitle, @NonNull View divider,
      @NonNull View divider2) {
    this.rootView = rootView;
    this.dialogCloseBtn = dialogCloseBtn;
    this.dialogMessage = dialogMessage;
    this.dialogSettingsBtn = dialogSettingsBtn;
    this.dialogTitle = dialogTitle;
    this.divider = divider;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that root, not the parent, is the view handed to bind.
    View root = inflater.inflate(R.layout.fragment_dialog_internet_connection, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and the first null ends the search, so only one missing id is
   * ever reported.
   */
  @NonNull
  public static FragmentDialogInternetConnectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dialog_close_btn;
      Button dialogCloseBtn = rootView.findViewById(id);
      if (dialogCloseBtn == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = rootView.findViewById(id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_settings_btn;
      Button dialogSettingsBtn = rootView.findViewById(id);
      if (dialogSettingsBtn == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentDialogInternetConnectionBinding((ConstraintLayout) rootView, dialogCloseBtn,
          dialogMessage, dialogSettingsBtn, dialogTitle, divider, divider2);
    }
    // Reached only through a break. If the close button, message and settings button are found but
    // dialog_title is not, the message names com.lansarel.mediaplayer:id/dialog_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
