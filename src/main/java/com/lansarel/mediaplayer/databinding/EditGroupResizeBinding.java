/*
 * Gives typed, non-null access to the child views of the edit_group_resize layout, which adds a
 * loading ProgressBar to the same editing controls as the other edit-group bindings here. Both
 * inflate overloads end in bind. bind checks nine ids in a fixed order and either builds the
 * binding around a MotionLayout root or throws an exception naming the first id it could not find.
 * The references are final and fixed once built.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Only bind can create an instance, so every public field is non-null once the object exists.
 */
public final class EditGroupResizeBinding implements ViewBinding {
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

  @NonNull
  public final ProgressBar loadingAnimationProgressBar;

  private EditGroupResizeBinding(@NonNull MotionLayout rootView,
      @NonNull QuadView depthViewPreview, @NonNull RelativeLayout editGroupButtonHolder,
      @NonNull AppCompatImageButton editGroupCancel, @NonNull AppCompatImageButton editGroupCheck,
      @NonNull LinearLayout editorIconHolder, @NonNull HorizontalScrollView editorIconScrollview,
      @NonNull FrameLayout editorViewHolder, @NonNull ConstraintLayout extraViewHolder,
      @NonNull ProgressBar loadingAnimationProgressBar) {
    this.rootView = rootView;
    this.depthViewPreview = depthViewPreview;
    this.editGroupButtonHolder = editGroupButtonHolder;
    this.editGroupCancel = editGroupCancel;
    this.editGroupCheck = editGroupCheck;
    this.editorIconHolder = editorIconHolder;
    this.editorIconScrollview = editorIconScrollview;
    this.editorViewHolder = editorViewHolder;
    this.extraViewHolder = extraViewHolder;
    this.loadingAnimationProgressBar = loadingAnimationProgressBar;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditGroupResizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without container layout params; the
    // caller attaches getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditGroupResizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is done by addView; with
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.edit_group_resize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditGroupResizeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // Leaving the block early keeps id at the lookup that failed. For example, if only
    // edit_group_check is absent, the first three lookups pass and the thrown message names
    // edit_group_check.
    missingId: {
      id = R.id.depth_view_preview;
      // findViewById walks rootView and its descendants; the assignment casts the result, so a
      // view of an unrelated class under this id throws ClassCastException rather than counting as
      // missing.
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

      // This view is checked last, so an absent progress bar is reported only when the eight views
      // before it are all present.
      id = R.id.loading_animation_progress_bar;
      ProgressBar loadingAnimationProgressBar = rootView.findViewById(id);
      if (loadingAnimationProgressBar == null) {
        break missingId;
      }

      // The MotionLayout cast on the root comes after every lookup, so a wrong root type shows up
      // only when all nine children exist.
      return new EditGroupResizeBinding((MotionLayout) rootView, depthViewPreview,
          editGroupButtonHolder, editGroupCancel, editGroupCheck, editorIconHolder,
          editorIconScrollview, editorViewHolder, extraViewHolder, loadingAnimationProgressBar);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
