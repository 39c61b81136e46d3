/*
 * Gives typed, non-null access to the child views of the edit_group_relight layout, whose root
 * must be a MotionLayout. Both inflate overloads finish in bind. bind looks up eight required
 * views by id in a fixed order and either builds the binding or throws an exception naming the
 * first absent id. After that the binding only holds references: its fields never change, and
 * getRoot returns the view that bind received.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.QuadView;
import com.lansarel.mediaplayer.R;

/**
 * The constructor is private, so instances come only from bind, which has already checked every
 * field for null; callers can use the fields without checks.
 */
public final class EditGroupRelightBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final QuadView depthViewPreview;

  @NonNull
  public final RelativeLayout editGroupButtonHolder;

  @NonNull
  public final AppCompatImageButton editGroupCancel;

  @NonNull
  public final AppCompatImageButton editGroupCheck;

  @NonNull
  public final LinearLayout editorIconHolder;

  @NonNull
  public final HorizontalScrollView editorIconScrollview;

  @NonNull
  public final FrameLayout editorViewHolder;

  @NonNull
  public final ConstraintLayout extraViewHolder;

  private EditGroupRelightBinding(@NonNull MotionLayout rootView, @NonNull QuadView depthViewPreview,
      @NonNull RelativeLayout editGroupButtonHolder, @NonNull AppCompatImageButton editGroupCancel,
      @NonNull AppCompatImageButton editGroupCheck, @NonNull LinearLayout editorIconHolder,
      @NonNull HorizontalScrollView editorIconScrollview, @NonNull FrameLayout editorViewHolder,
      @NonNull ConstraintLayout extraViewHolder) {
    this.rootView = rootView;
    this.depthViewPreview = depthViewPreview;
    this.editGroupButtonHolder = editGroupButtonHolder;
    this.editGroupCancel = editGroupCancel;
    this.editGroupCheck = editGroupCheck;
    this.editorIconHolder = editorIconHolder;
    this.editorIconScrollview = editorIconScrollview;
    this.editorViewHolder = editorViewHolder;
    this.extraViewHolder = extraViewHolder;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditGroupRelightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params, and the caller must add
    // getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditGroupRelightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params, while attaching
    // is left to the explicit addView below; attachToParent true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.edit_group_relight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditGroupRelightBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // A null lookup breaks out of the block with id still set to that lookup's id. For example, if
    // depth_view_preview is present but edit_group_button_holder is absent, id stays
    // edit_group_button_holder for the message below.
    missingId: {
      id = R.id.depth_view_preview;
      // findViewById searches rootView and its descendants, and the assignment casts the result,
      // so a view with this id but of an unrelated class throws ClassCastException instead of
      // counting as missing.
      QuadView depthViewPreview = rootView.findViewById(id);
      if (depthViewPreview == null) {
        break missingId;
      }

      id = R.id.edit_group_button_holder;
      RelativeLayout editGroupButtonHolder = rootView.findViewById(id);
      if (editGroupButtonHolder == null) {
        break missingId;
      }

      id = R.id.edit_group_cancel;
      AppCompatImageButton editGroupCancel = rootView.findViewById(id);
      if (editGroupCancel == null) {
        break missingId;
      }

      id = R.id.edit_group_check;
      AppCompatImageButton editGroupCheck = rootView.findViewById(id);
      if (editGroupCheck == null) {
        break missingId;
      }

      id = R.id.editor_icon_holder;
      LinearLayout editorIconHolder = rootView.findViewById(id);
      if (editorIconHolder == null) {
        break missingId;
      }

      id = R.id.editor_icon_scrollview;
      HorizontalScrollView editorIconScrollview = rootView.findViewById(id);
      if (editorIconScrollview == null) {
        break missingId;
      }

      id = R.id.editor_view_holder;
      FrameLayout editorViewHolder = rootView.findViewById(id);
      if (editorViewHolder == null) {
        break missingId;
      }

      id = R.id.extra_view_holder;
      ConstraintLayout extraViewHolder = rootView.findViewById(id);
      if (extraViewHolder == null) {
        break missingId;
      }

      // The root cast runs only after all eight lookups succeed, so a root that is not a
      // MotionLayout fails here with ClassCastException only when every child is present.
      return new EditGroupRelightBinding((MotionLayout) rootView, depthViewPreview,
          editGroupButtonHolder, editGroupCancel, editGroupCheck, editorIconHolder,
          editorIconScrollview, editorViewHolder, extraViewHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
