/*
 * Wraps the view tree of the edit_main_layout resource in an object whose final fields hold its
 * widgets, so callers skip repeated lookups. Both inflate overloads inflate the layout and hand
 * the new root to bind. bind looks up each required id under that root and calls the private
 * constructor only when all of them are found; otherwise it throws, naming the first id that is
 * missing. The root must be a MotionLayout, and it is also exposed as editActivityMotionRoot.
 * Fields are set once at construction and never reassigned.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.QuadView;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.save.ImageEditActionbar;

public final class EditMainLayoutBinding implements ViewBinding {
  /**
   * Same object as editActivityMotionRoot, because bind passes the cast root view for both
   * constructor arguments.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final AppCompatImageButton colorIconButton;

  @NonNull
  public final QuadView depthViewPrimary;

  @NonNull
  public final ImageEditActionbar editActionbar;

  @NonNull
  public final MotionLayout editActivityMotionRoot;

  @NonNull
  public final LinearLayout editGroupIconHolder;

  @NonNull
  public final LinearLayout editGroupIconLayout;

  @NonNull
  public final FrameLayout editGroupviewHolder;

  @NonNull
  public final AppCompatImageButton h4vIconButton;

  @NonNull
  public final FrameLayout loadingAnimation;

  @NonNull
  public final ImageButton redoButton;

  @NonNull
  public final AppCompatImageButton relightIconButton;

  @NonNull
  public final AppCompatImageButton resizeIconButton;

  @NonNull
  public final AppCompatImageButton styleTransferIconButton;

  @NonNull
  public final ImageButton undoButton;

  @NonNull
  public final LinearLayout undoRedoLayout;

  private EditMainLayoutBinding(@NonNull MotionLayout rootView,
      @NonNull AppCompatImageButton colorIconButton, @NonNull QuadView depthViewPrimary,
      @NonNull ImageEditActionbar editActionbar, @NonNull MotionLayout editActivityMotionRoot,
      @NonNull LinearLayout editGroupIconHolder, @NonNull LinearLayout editGroupIconLayout,
      @NonNull FrameLayout editGroupviewHolder, @NonNull AppCompatImageButton h4vIconButton,
      @NonNull FrameLayout loadingAnimation, @NonNull ImageButton redoButton,
      @NonNull AppCompatImageButton relightIconButton,
      @NonNull AppCompatImageButton resizeIconButton,
      @NonNull AppCompatImageButton styleTransferIconButton, @NonNull ImageButton undoButton,
      @NonNull LinearLayout undoRedoLayout) {
    this.rootView = rootView;
    this.colorIconButton = colorIconButton;
    this.depthViewPrimary = depthViewPrimary;
    this.editActionbar = editActionbar;
    this.editActivityMotionRoot = editActivityMotionRoot;
    this.editGroupIconHolder = editGroupIconHolder;
    this.editGroupIconLayout = editGroupIconLayout;
    this.editGroupviewHolder = editGroupviewHolder;
    this.h4vIconButton = h4vIconButton;
    this.loadingAnimation = loadingAnimation;
    this.redoButton = redoButton;
    this.relightIconButton = relightIconButton;
    this.resizeIconButton = resizeIconButton;
    this.styleTransferIconButton = styleTransferIconButton;
    this.undoButton = undoButton;
    this.undoRedoLayout = undoRedoLayout;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes from the XML are not turned into layout params,
   * and the tree stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static EditMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only shapes the root's layout
    // params and the explicit addView below does the attaching. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.edit_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not the parent, so lookups stay inside this layout's own
    // tree.
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere, but only if its root is a MotionLayout; any other root
   * class makes the casts below throw ClassCastException.
   */
  @NonNull
  public static EditMainLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById is generic, so a view that exists under this id but has another class throws
      // ClassCastException at this assignment instead of reaching the null check.
      id = R.id.color_icon_button;
      AppCompatImageButton colorIconButton = rootView.findViewById(id);
      if (colorIconButton == null) {
        break missingId;
      }

      id = R.id.depth_view_primary;
      QuadView depthViewPrimary = rootView.findViewById(id);
      if (depthViewPrimary == null) {
        break missingId;
      }

      id = R.id.edit_actionbar;
      ImageEditActionbar editActionbar = rootView.findViewById(id);
      if (editActionbar == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is used, so this step can fail only through
      // the cast, never by breaking out.
      MotionLayout editActivityMotionRoot = (MotionLayout) rootView;

      id = R.id.edit_group_icon_holder;
      LinearLayout editGroupIconHolder = rootView.findViewById(id);
      if (editGroupIconHolder == null) {
        break missingId;
      }

      id = R.id.edit_group_icon_layout;
      LinearLayout editGroupIconLayout = rootView.findViewById(id);
      if (editGroupIconLayout == null) {
        break missingId;
      }

      id = R.id.edit_groupview_holder;
      FrameLayout editGroupviewHolder = rootView.findViewById(id);
      if (editGroupviewHolder == null) {
        break missingId;
      }

      id = R.id.h4v_icon_button;
      AppCompatImageButton h4vIconButton = rootView.findViewById(id);
      if (h4vIconButton == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      FrameLayout loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      // Checks run in this fixed order, so if both redo_button and undo_button are absent, the
      // message names redo_button, which is checked first.
      id = R.id.redo_button;
      ImageButton redoButton = rootView.findViewById(id);
      if (redoButton == null) {
        break missingId;
      }

      id = R.id.relight_icon_button;
      AppCompatImageButton relightIconButton = rootView.findViewById(id);
      if (relightIconButton == null) {
        break missingId;
      }

      id = R.id.resize_icon_button;
      AppCompatImageButton resizeIconButton = rootView.findViewById(id);
      if (resizeIconButton == null) {
        break missingId;
      }

      id = R.id.style_transfer_icon_button;
      AppCompatImageButton styleTransferIconButton = rootView.findViewById(id);
      if (styleTransferIconButton == null) {
        break missingId;
      }

      id = R.id.undo_button;
      ImageButton undoButton = rootView.findViewById(id);
      if (undoButton == null) {
        break missingId;
      }

      id = R.id.undo_redo_layout;
      LinearLayout undoRedoLayout = rootView.findViewById(id);
      if (undoRedoLayout == null) {
        break missingId;
      }

      return new EditMainLayoutBinding((MotionLayout) rootView, colorIconButton, depthViewPrimary,
          editActionbar, editActivityMotionRoot, editGroupIconHolder, editGroupIconLayout,
          editGroupviewHolder, h4vIconButton, loadingAnimation, redoButton, relightIconButton,
          resizeIconButton, styleTransferIconButton, undoButton, undoRedoLayout);
    }
    // getResourceName gives the id in package:type/entry form, and that full name becomes the
    // message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    // Exiting by exception means a returned binding never has a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
