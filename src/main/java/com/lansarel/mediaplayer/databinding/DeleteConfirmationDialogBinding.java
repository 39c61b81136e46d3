/*
 * Binds the delete_confirmation_dialog layout: two buttons, a title text and a message text, plus
 * the ConstraintLayout root exposed a second time as deleteConfirmationLayout. inflate parses the
 * layout and passes the root to bind. bind looks up the four children in order and casts the root
 * without a lookup. It builds the holder only when every child is present, and otherwise throws
 * with the first missing id.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class DeleteConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bottomSheetCancelButton;

  @NonNull
  public final Button bottomSheetDeleteButton;

  /**
   * Holds the same object as rootView and getRoot(); it is never looked up by id.
   */
  @NonNull
  public final ConstraintLayout deleteConfirmationLayout;

  @NonNull
  public final AntialiasingTextView deleteConfirmationMessage;

  @NonNull
  public final AntialiasingTextView deleteConfirmationTitle;

  private DeleteConfirmationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bottomSheetCancelButton, @NonNull Button bottomSheetDeleteButton,
      @NonNull ConstraintLayout deleteConfirmationLayout,
      @NonNull AntialiasingTextView deleteConfirmationMessage,
      @NonNull AntialiasingTextView deleteConfirmationTitle) {
    this.rootView = rootView;
    this.bottomSheetCancelButton = bottomSheetCancelButton;
    this.bottomSheetDeleteButton = bottomSheetDeleteButton;
    this.deleteConfirmationLayout = deleteConfirmationLayout;
    this.deleteConfirmationMessage = deleteConfirmationMessage;
    this.deleteConfirmationTitle = deleteConfirmationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards makes bind receive the layout root rather than
    // the parent; attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.delete_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteConfirmationDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.bottom_sheet_cancel_button;
      Button bottomSheetCancelButton = rootView.findViewById(id);
      if (bottomSheetCancelButton == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_delete_button;
      Button bottomSheetDeleteButton = rootView.findViewById(id);
      if (bottomSheetDeleteButton == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than findViewById, so it needs no null check and
      // leaves id unchanged; if the cast fails, ClassCastException propagates before the message
      // and title are looked up, instead of the missing-view error.
      ConstraintLayout deleteConfirmationLayout = (ConstraintLayout) rootView;

      id = R.id.delete_confirmation_message;
      AntialiasingTextView deleteConfirmationMessage = rootView.findViewById(id);
      if (deleteConfirmationMessage == null) {
        break missingId;
      }

      // Example: if cancel, delete and message are found but the title is not, id holds
      // R.id.delete_confirmation_title and the exception names that resource.
      id = R.id.delete_confirmation_title;
      AntialiasingTextView deleteConfirmationTitle = rootView.findViewById(id);
      if (deleteConfirmationTitle == null) {
        break missingId;
      }

      // The root is cast a second time here for rootView, so rootView and deleteConfirmationLayout
      // are the same object.
      return new DeleteConfirmationDialogBinding((ConstraintLayout) rootView,
          bottomSheetCancelButton, bottomSheetDeleteButton, deleteConfirmationLayout,
          deleteConfirmationMessage, deleteConfirmationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
