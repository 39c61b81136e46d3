/*
 * Wraps the edit_editor_icon layout, whose only view is an AntialiasingTextView acting as both
 * root and title. Both inflate overloads finish in bind, which casts the root instead of searching
 * for children.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class EditEditorIconBinding implements ViewBinding {
  @NonNull
  private final AntialiasingTextView rootView;

  @NonNull
  public final AntialiasingTextView editEditorTitle;

  private EditEditorIconBinding(@NonNull AntialiasingTextView rootView,
      @NonNull AntialiasingTextView editEditorTitle) {
    this.rootView = rootView;
    this.editEditorTitle = editEditorTitle;
  }

  @Override
  @NonNull
  public AntialiasingTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEditorIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEditorIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // parent, while attaching is left to the check below.
    View root = inflater.inflate(R.layout.edit_editor_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEditorIconBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title is the root itself, so getRoot and editEditorTitle return the same object; a root
    // of any other type throws ClassCastException here.
    AntialiasingTextView editEditorTitle = (AntialiasingTextView) rootView;

    return new EditEditorIconBinding((AntialiasingTextView) rootView, editEditorTitle);
  }
}
