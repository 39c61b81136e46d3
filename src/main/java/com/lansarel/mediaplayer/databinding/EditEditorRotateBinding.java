/*
 * Binds the edit_editor_rotate layout, a ConstraintLayout root holding two AppCompatImageButton
 * children found by ID. The inflate overloads create the view tree and hand it to bind, which
 * fails with an exception naming the first ID it cannot find.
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

public final class EditEditorRotateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton rotateClockwise;

  @NonNull
  public final AppCompatImageButton rotateCounterclockwise;

  private EditEditorRotateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton rotateClockwise,
      @NonNull AppCompatImageButton rotateCounterclockwise) {
    this.rootView = rootView;
    this.rotateClockwise = rotateClockwise;
    this.rotateCounterclockwise = rotateCounterclockwise;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEditorRotateBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout without a parent, so the caller must attach getRoot and its layout
    // parameters come from that later attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEditorRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_editor_rotate, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEditorRotateBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the code after this block, with id still holding the ID being
    // searched; both buttons must exist for the return to be reached.
    missingId: {
      id = R.id.rotate_clockwise;
      AppCompatImageButton rotateClockwise = rootView.findViewById(id);
      if (rotateClockwise == null) {
        break missingId;
      }

      id = R.id.rotate_counterclockwise;
      AppCompatImageButton rotateCounterclockwise = rootView.findViewById(id);
      if (rotateCounterclockwise == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
      // lookups succeed.
      return new EditEditorRotateBinding((ConstraintLayout) rootView, rotateClockwise,
          rotateCounterclockwise);
    }
    // getResourceName turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
