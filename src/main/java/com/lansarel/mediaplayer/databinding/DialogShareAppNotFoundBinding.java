/*
 * Binds the dialog_share_app_not_found layout: cancel and continue buttons plus a title text and a
 * message text under a ConstraintLayout root. inflate parses the layout and passes the root to
 * bind. bind checks the four ids in a fixed order and constructs the holder only after all
 * succeed; the first miss stops the lookups and raises a NullPointerException naming that
 * resource.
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

public final class DialogShareAppNotFoundBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDialogCancel;

  @NonNull
  public final Button btnDialogContinue;

  @NonNull
  public final TextView shareDialogMessage;

  @NonNull
  public final TextView shareDialogTitle;

  private DialogShareAppNotFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDialogCancel, @NonNull Button btnDialogContinue,
      @NonNull TextView shareDialogMessage, @NonNull TextView shareDialogTitle) {
    this.rootView = rootView;
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogContinue = btnDialogContinue;
    this.shareDialogMessage = shareDialogMessage;
    this.shareDialogTitle = shareDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareAppNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareAppNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root for bind; when
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_share_app_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareAppNotFoundBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      // The order cancel, continue, message, title decides which id is reported when more than one
      // view is missing: the earliest one.
      id = R.id.btn_dialog_cancel;
      Button btnDialogCancel = rootView.findViewById(id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_continue;
      Button btnDialogContinue = rootView.findViewById(id);
      if (btnDialogContinue == null) {
        break missingId;
      }

      id = R.id.share_dialog_message;
      TextView shareDialogMessage = rootView.findViewById(id);
      if (shareDialogMessage == null) {
        break missingId;
      }

      id = R.id.share_dialog_title;
      TextView shareDialogTitle = rootView.findViewById(id);
      if (shareDialogTitle == null) {
        break missingId;
      }

      // All four views are non-null here; the root cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new DialogShareAppNotFoundBinding((ConstraintLayout) rootView, btnDialogCancel,
          btnDialogContinue, shareDialogMessage, shareDialogTitle);
    }
    // getResourceName gives the package:id/entry form, so when only the title is missing, the
    // message ends in id/share_dialog_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
