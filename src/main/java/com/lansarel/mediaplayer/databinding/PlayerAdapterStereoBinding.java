/*
 * Binds player_adapter_stereo, whose ConstraintLayout root carries a FrameLayout and a QuadView,
 * to a typed holder. The root is exposed twice, through getRoot() and through the public
 * constraintLayout field, and the two always refer to the same object. inflate and bind follow the
 * same sequence as the other adapter bindings: inflate detached, optionally attach, then resolve
 * the children by id and throw on the first one that is absent.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.QuadView;
import com.lansarel.mediaplayer.R;

public final class PlayerAdapterStereoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the root rather than from a lookup, so no id check guards it; a root that is not a
   * ConstraintLayout throws ClassCastException before any lookup runs.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout playerAdapter3dDepthviewholder;

  @NonNull
  public final QuadView playerAdapter3dPreview;

  private PlayerAdapterStereoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull FrameLayout playerAdapter3dDepthviewholder,
      @NonNull QuadView playerAdapter3dPreview) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.playerAdapter3dDepthviewholder = playerAdapter3dDepthviewholder;
    this.playerAdapter3dPreview = playerAdapter3dPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerAdapterStereoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerAdapterStereoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attachToParent is true; the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.player_adapter_stereo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerAdapterStereoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the constraintLayout member.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // Only these two ids are checked, so the failure message can name
      // player_adapter_3d_depthviewholder or player_adapter_3d_preview, never the root.
      id = R.id.player_adapter_3d_depthviewholder;
      FrameLayout playerAdapter3dDepthviewholder = rootView.findViewById(id);
      if (playerAdapter3dDepthviewholder == null) {
        break missingId;
      }

      id = R.id.player_adapter_3d_preview;
      QuadView playerAdapter3dPreview = rootView.findViewById(id);
      if (playerAdapter3dPreview == null) {
        break missingId;
      }

      // The root is cast again here; the result is the same object already held in
      // constraintLayout.
      return new PlayerAdapterStereoBinding((ConstraintLayout) rootView, constraintLayout,
          playerAdapter3dDepthviewholder, playerAdapter3dPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
