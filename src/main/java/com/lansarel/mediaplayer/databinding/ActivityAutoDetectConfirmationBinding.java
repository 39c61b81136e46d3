/*
 * Binds the views of the activity_auto_detect_confirmation layout to typed fields. inflate builds
 * the view tree, and bind looks up each required child by id, failing as soon as one is absent.
 * The root must be a ConstraintLayout and is also exposed as constraintLayout, so both fields
 * refer to the same view. Callers use getRoot as the content view and reach the two buttons, the
 * two text views and the QuadView through the public fields.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;
import com.lansarel.mediaplayer.R;

public final class ActivityAutoDetectConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final Button fixImageBtn;

  @NonNull
  public final AntialiasingTextView permissionLine2Tv;

  @NonNull
  public final AntialiasingTextView permissionTv;

  @NonNull
  public final QuadView playerAutoDetectQuadView;

  private ActivityAutoDetectConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelBtn, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayout1, @NonNull Button fixImageBtn,
      @NonNull AntialiasingTextView permissionLine2Tv, @NonNull AntialiasingTextView permissionTv,
      @NonNull QuadView playerAutoDetectQuadView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.constraintLayout = constraintLayout;
    this.constraintLayout1 = constraintLayout1;
    this.fixImageBtn = fixImageBtn;
    this.permissionLine2Tv = permissionLine2Tv;
    this.permissionTv = permissionTv;
    this.playerAutoDetectQuadView = playerAutoDetectQuadView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoDetectConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters declared on the XML root are not applied when it is
    // inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoDetectConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added afterwards when attachToParent is true, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_auto_detect_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoDetectConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view that was
    // not found.
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, so it cannot be missing; a root of
      // another type throws ClassCastException here.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.constraintLayout_1;
      ConstraintLayout constraintLayout1 = rootView.findViewById(id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = R.id.fix_image_btn;
      Button fixImageBtn = rootView.findViewById(id);
      if (fixImageBtn == null) {
        break missingId;
      }

      id = R.id.permission_line2_tv;
      AntialiasingTextView permissionLine2Tv = rootView.findViewById(id);
      if (permissionLine2Tv == null) {
        break missingId;
      }

      id = R.id.permission_tv;
      AntialiasingTextView permissionTv = rootView.findViewById(id);
      if (permissionTv == null) {
        break missingId;
      }

      id = R.id.player_auto_detect_quadView;
      QuadView playerAutoDetectQuadView = rootView.findViewById(id);
      if (playerAutoDetectQuadView == null) {
        break missingId;
      }

      return new ActivityAutoDetectConfirmationBinding((ConstraintLayout) rootView, cancelBtn,
          constraintLayout, constraintLayout1, fixImageBtn, permissionLine2Tv, permissionTv,
          playerAutoDetectQuadView);
    }
    // Turns the numeric id into its resource name, so that if cancel_btn were absent the message
    // would name cancel_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
