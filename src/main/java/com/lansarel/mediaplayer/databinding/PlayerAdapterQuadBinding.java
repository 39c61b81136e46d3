/*
 * Binds player_adapter_quad, a ConstraintLayout root holding two QuadView instances, to a holder
 * with one field per view. The inflate overloads inflate the layout detached, optionally add it to
 * the parent, then call bind, which looks up both views and builds the holder only if both exist.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.QuadView;
import com.lansarel.mediaplayer.R;

public final class PlayerAdapterQuadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both public fields have type QuadView, so only the id tells them apart; passing one where the
   * other is meant still compiles.
   */
  @NonNull
  public final QuadView playerAdapter3dDepthview;

  @NonNull
  public final QuadView playerAdapter3dPreview;

  private PlayerAdapterQuadBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuadView playerAdapter3dDepthview, @NonNull QuadView playerAdapter3dPreview) {
    this.rootView = rootView;
    this.playerAdapter3dDepthview = playerAdapter3dDepthview;
    this.playerAdapter3dPreview = playerAdapter3dPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerAdapterQuadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerAdapterQuadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_adapter_quad, parent, false);
    // addView appends the root as the last child of parent, using the layout parameters generated
    // from parent during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerAdapterQuadBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the failure path after it can still read which
    // lookup ran last.
    int id;
    missingId: {
      id = R.id.player_adapter_3d_depthview;
      QuadView playerAdapter3dDepthview = rootView.findViewById(id);
      if (playerAdapter3dDepthview == null) {
        break missingId;
      }

      id = R.id.player_adapter_3d_preview;
      QuadView playerAdapter3dPreview = rootView.findViewById(id);
      if (playerAdapter3dPreview == null) {
        break missingId;
      }

      return new PlayerAdapterQuadBinding((ConstraintLayout) rootView, playerAdapter3dDepthview,
          playerAdapter3dPreview);
    }
    // For example, a tree that lacks only the preview passes the first check, ends with id equal
    // to R.id.player_adapter_3d_preview, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
