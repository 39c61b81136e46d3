/*
 * Binds the four views of the delete_bottom_sheet_dialog layout so callers reach them as fields
 * instead of by id: cancel and delete buttons, a title text and a divider, all under a
 * ConstraintLayout. The inflate overloads parse the layout and hand its root to bind. bind looks
 * the views up in a fixed order and constructs the holder only after all four are found; on the
 * first miss it throws with that view's resource name.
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

public final class DeleteBottomSheetDialogBinding implements ViewBinding {
  /**
   * Private, so callers get the root only through getRoot, narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bottomSheetCancelButton;

  @NonNull
  public final Button bottomSheetDeleteButton;

  @NonNull
  public final AntialiasingTextView deleteConfirmationTitle;

  /**
   * Typed as plain View because only its presence is checked; bind accepts any view class under
   * divider_view.
   */
  @NonNull
  public final View dividerView;

  private DeleteBottomSheetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bottomSheetCancelButton, @NonNull Button bottomSheetDeleteButton,
      @NonNull AntialiasingTextView deleteConfirmationTitle, @NonNull View dividerView) {
    this.rootView = rootView;
    this.bottomSheetCancelButton = bottomSheetCancelButton;
    this.bottomSheetDeleteButton = bottomSheetDeleteButton;
    this.deleteConfirmationTitle = deleteConfirmationTitle;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root carries no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so that bind receives the layout root, not the parent; a
    // null parent with attachToParent true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.delete_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteBottomSheetDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      // Order matters only for error reporting: with both buttons missing, the exception names
      // bottom_sheet_cancel_button.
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

      id = R.id.delete_confirmation_title;
      AntialiasingTextView deleteConfirmationTitle = rootView.findViewById(id);
      if (deleteConfirmationTitle == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // Reached only when all four lookups are non-null; throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new DeleteBottomSheetDialogBinding((ConstraintLayout) rootView,
          bottomSheetCancelButton, bottomSheetDeleteButton, deleteConfirmationTitle, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
