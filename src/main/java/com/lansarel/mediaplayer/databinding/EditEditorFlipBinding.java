/*
 * Binds the edit_editor_flip layout, a ConstraintLayout root holding two image buttons found under
 * flip_horizontally and flip_vertically. inflate parses the layout and passes the root to bind.
 * bind looks up the horizontal button first and the vertical one second; it builds the holder only
 * if both exist, and otherwise throws a NullPointerException naming the first missing id.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class EditEditorFlipBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton flipHorizontally;

  @NonNull
  public final AppCompatImageButton flipVertically;

  private EditEditorFlipBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton flipHorizontally,
      @NonNull AppCompatImageButton flipVertically) {
    this.rootView = rootView;
    this.flipHorizontally = flipHorizontally;
    this.flipVertically = flipVertically;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEditorFlipBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEditorFlipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation lets bind receive the layout root rather than the parent;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.edit_editor_flip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEditorFlipBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // A break from either check skips the constructor and jumps to the error path, with id left at
    // the id that failed.
    missingId: {
      id = R.id.flip_horizontally;
      AppCompatImageButton flipHorizontally = rootView.findViewById(id);
      if (flipHorizontally == null) {
        break missingId;
      }

      id = R.id.flip_vertically;
      AppCompatImageButton flipVertically = rootView.findViewById(id);
      if (flipVertically == null) {
        break missingId;
      }

      return new EditEditorFlipBinding((ConstraintLayout) rootView, flipHorizontally,
          flipVertically);
    }
    // Example: with flip_horizontally found and flip_vertically absent, id is R.id.flip_vertically
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
