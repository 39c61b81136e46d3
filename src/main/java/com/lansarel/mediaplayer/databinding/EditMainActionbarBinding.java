/*
 * Binds two views of the edit_main_actionbar layout, edit_exit and edit_save, after inflating the
 * layout straight into a required parent. The parent itself becomes the binding root, so getRoot
 * returns that container rather than a view taken from the layout.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class EditMainActionbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton editExit;

  @NonNull
  public final AntialiasingTextView editSave;

  private EditMainActionbarBinding(@NonNull View rootView,
      @NonNull AppCompatImageButton editExit, @NonNull AntialiasingTextView editSave) {
    this.rootView = rootView;
    this.editExit = editExit;
    this.editSave = editSave;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditMainActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this explicit test makes a null
    // parent fail before inflation with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.edit_main_actionbar, parent);
    // The two-argument inflate with a non-null parent adds the layout's content to parent, so bind
    // receives parent and searches its whole subtree for both ids.
    return bind(parent);
  }

  @NonNull
  public static EditMainActionbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.edit_exit;
      AppCompatImageButton editExit = rootView.findViewById(id);
      if (editExit == null) {
        break missingId;
      }

      id = R.id.edit_save;
      AntialiasingTextView editSave = rootView.findViewById(id);
      if (editSave == null) {
        break missingId;
      }

      return new EditMainActionbarBinding(rootView, editExit, editSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
