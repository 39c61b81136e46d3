/*
 * Gives typed, non-null access to the views of the edit_group_view layout, rooted at a
 * MotionLayout. The bound views include a second MotionLayout, editor_view_holder_ml_wrapper,
 * found inside the root. Both inflate overloads route to bind, which resolves nine ids in a fixed
 * order. bind builds the binding only when all nine are present; otherwise it throws an exception
 * naming the first absent id. The binding just holds these references, and its fields are final.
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
 * Creation is limited to bind through the private constructor, so every field is non-null whenever
 * an instance exists.
 */
public final class EditGroupViewBinding implements ViewBinding {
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
   * This field is looked up by id, while rootView is whatever view bind received. The two are the
   * same view only if the root itself carries this id, since findViewById also checks the view it
   * is called on.
   */
  @NonNull
  public final MotionLayout editorViewHolderMlWrapper;

  @NonNull
  public final ConstraintLayout extraViewHolder;

  private EditGroupViewBinding(@NonNull MotionLayout rootView, @NonNull QuadView depthViewPreview,
      @NonNull RelativeLayout editGroupButtonHolder, @NonNull AppCompatImageButton editGroupCancel,
      @NonNull AppCompatImageButton editGroupCheck, @NonNull LinearLayout editorIconHolder,
      @NonNull HorizontalScrollView editorIconScrollview, @NonNull FrameLayout editorViewHolder,
      @NonNull MotionLayout editorViewHolderMlWrapper,
      @NonNull ConstraintLayout extraViewHolder) {
    this.rootView = rootView;
    this.depthViewPreview = depthViewPreview;
    this.editGroupButtonHolder = editGroupButtonHolder;
    this.editGroupCancel = editGroupCancel;
    this.editGroupCheck = editGroupCheck;
    this.editorIconHolder = editorIconHolder;
    this.editorIconScrollview = editorIconScrollview;
    this.editorViewHolder = editorViewHolder;
    this.editorViewHolderMlWrapper = editorViewHolderMlWrapper;
    this.extraViewHolder = extraViewHolder;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditGroupViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and lacks container layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here supplies only layout params; attaching happens in the addView below, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.edit_group_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditGroupViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // A null lookup leaves the block with id still set to it. For example, with editor_view_holder
    // present but editor_view_holder_ml_wrapper absent, the message names
    // editor_view_holder_ml_wrapper and extra_view_holder is never looked up.
    missingId: {
      id = R.id.depth_view_preview;
      // The result is cast on assignment, so a view of an unrelated class under this id throws
      // ClassCastException instead of being reported as missing.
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

      id = R.id.editor_view_holder_ml_wrapper;
      MotionLayout editorViewHolderMlWrapper = rootView.findViewById(id);
      if (editorViewHolderMlWrapper == null) {
        break missingId;
      }

      id = R.id.extra_view_holder;
      ConstraintLayout extraViewHolder = rootView.findViewById(id);
      if (extraViewHolder == null) {
        break missingId;
      }

      // The root cast to MotionLayout comes after all nine lookups, so a wrong root type fails
      // here with ClassCastException.
      return new EditGroupViewBinding((MotionLayout) rootView, depthViewPreview,
          editGroupButtonHolder, editGroupCancel, editGroupCheck, editorIconHolder,
          editorIconScrollview, editorViewHolder, editorViewHolderMlWrapper, extraViewHolder);
    }
    // getResourceName converts the numeric id to package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
