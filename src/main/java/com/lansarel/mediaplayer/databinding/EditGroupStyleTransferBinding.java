/*
 * Gives typed, non-null access to the views of the edit_group_style_transfer layout, rooted at a
 * MotionLayout. Unlike the relight and resize bindings here, it binds extra_view_holder as a
 * FrameLayout. inflate inflates the layout and hands its root to bind. bind resolves eight ids in
 * turn and either builds the binding or throws an exception naming the first id not found.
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
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.QuadView;
import com.lansarel.mediaplayer.R;

/**
 * The private constructor means instances exist only after bind has verified every view, so the
 * public fields are never null.
 */
public final class EditGroupStyleTransferBinding implements ViewBinding {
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

  /**
   * This field is typed FrameLayout, so ConstraintLayout-specific calls used with the other
   * edit-group bindings are not available on it.
   */
  @NonNull
  public final FrameLayout extraViewHolder;

  private EditGroupStyleTransferBinding(@NonNull MotionLayout rootView,
      @NonNull QuadView depthViewPreview, @NonNull RelativeLayout editGroupButtonHolder,
      @NonNull AppCompatImageButton editGroupCancel, @NonNull AppCompatImageButton editGroupCheck,
      @NonNull LinearLayout editorIconHolder, @NonNull HorizontalScrollView editorIconScrollview,
      @NonNull FrameLayout editorViewHolder, @NonNull FrameLayout extraViewHolder) {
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
  public static EditGroupStyleTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no container layout params; adding getRoot to a hierarchy is
    // left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditGroupStyleTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.edit_group_style_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditGroupStyleTransferBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // A failed lookup breaks out with id still naming it. For example, if every view up to
    // editor_icon_scrollview exists but editor_view_holder does not, the message names
    // editor_view_holder.
    missingId: {
      id = R.id.depth_view_preview;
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
      // A view under this id whose class is not a FrameLayout throws ClassCastException at this
      // assignment, not the missing-view exception.
      FrameLayout extraViewHolder = rootView.findViewById(id);
      if (extraViewHolder == null) {
        break missingId;
      }

      // The root is cast to MotionLayout only once all lookups pass.
      return new EditGroupStyleTransferBinding((MotionLayout) rootView, depthViewPreview,
          editGroupButtonHolder, editGroupCancel, editGroupCheck, editorIconHolder,
          editorIconScrollview, editorViewHolder, extraViewHolder);
    }
    // getResourceName gives the package:type/entry name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
