/*
 * Binds the edit_editor_crop layout, a ConstraintLayout holding six image buttons found under the
 * ratio_* ids. The inflate overloads parse the layout and pass the root to bind. bind resolves the
 * six ids in declared order and constructs the holder only if all are present; the first absent id
 * ends the lookups and is named in a NullPointerException.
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

public final class EditEditorCropBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names follow the ids with underscores dropped and the next letter uppercased, e.g.
   * ratio_16x9 becomes ratio16x9; the constructor's parameter order matches bind's lookup order.
   */
  @NonNull
  public final AppCompatImageButton ratio16x9;

  @NonNull
  public final AppCompatImageButton ratio1x1;

  @NonNull
  public final AppCompatImageButton ratio3x4;

  @NonNull
  public final AppCompatImageButton ratio4x3;

  @NonNull
  public final AppCompatImageButton ratio9x16;

  @NonNull
  public final AppCompatImageButton ratioCustom;

  private EditEditorCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton ratio16x9, @NonNull AppCompatImageButton ratio1x1,
      @NonNull AppCompatImageButton ratio3x4, @NonNull AppCompatImageButton ratio4x3,
      @NonNull AppCompatImageButton ratio9x16, @NonNull AppCompatImageButton ratioCustom) {
    this.rootView = rootView;
    this.ratio16x9 = ratio16x9;
    this.ratio1x1 = ratio1x1;
    this.ratio3x4 = ratio3x4;
    this.ratio4x3 = ratio4x3;
    this.ratio9x16 = ratio9x16;
    this.ratioCustom = ratioCustom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEditorCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEditorCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding by hand returns the layout root rather than the parent;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.edit_editor_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEditorCropBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      // Lookups go strictly in order: if ratio_16x9 is present but ratio_1x1 and ratio_custom are
      // both missing, id stops at R.id.ratio_1x1 and only that one is reported.
      id = R.id.ratio_16x9;
      AppCompatImageButton ratio16x9 = rootView.findViewById(id);
      if (ratio16x9 == null) {
        break missingId;
      }

      id = R.id.ratio_1x1;
      AppCompatImageButton ratio1x1 = rootView.findViewById(id);
      if (ratio1x1 == null) {
        break missingId;
      }

      id = R.id.ratio_3x4;
      AppCompatImageButton ratio3x4 = rootView.findViewById(id);
      if (ratio3x4 == null) {
        break missingId;
      }

      id = R.id.ratio_4x3;
      AppCompatImageButton ratio4x3 = rootView.findViewById(id);
      if (ratio4x3 == null) {
        break missingId;
      }

      id = R.id.ratio_9x16;
      AppCompatImageButton ratio9x16 = rootView.findViewById(id);
      if (ratio9x16 == null) {
        break missingId;
      }

      id = R.id.ratio_custom;
      AppCompatImageButton ratioCustom = rootView.findViewById(id);
      if (ratioCustom == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new EditEditorCropBinding((ConstraintLayout) rootView, ratio16x9, ratio1x1, ratio3x4,
          ratio4x3, ratio9x16, ratioCustom);
    }
    // getResourceName turns the stored int id back into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
