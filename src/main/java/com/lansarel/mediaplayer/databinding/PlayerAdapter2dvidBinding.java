/*
 * Binds player_adapter_2dvid, a layout with a ConstraintLayout root, to a holder exposing its
 * ExoPlayer PlayerView, an ImageView and a FrameLayout. Both inflate paths inflate the layout
 * detached, add the root to the parent when asked, then hand it to bind. bind resolves the three
 * views in a fixed order and builds an instance only when all of them are present. The holder
 * keeps no other state, so bind can rebuild it from the same root at any time.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lansarel.mediaplayer.R;

public final class PlayerAdapter2dvidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView playerAdapter2dExoplayer;

  @NonNull
  public final ImageView playerAdapter2dPreview;

  @NonNull
  public final FrameLayout playerAdapter3dDepthviewholder;

  /**
   * Private, so bind is the only way to create an instance, and every field therefore holds a
   * resolved, non-null view.
   */
  private PlayerAdapter2dvidBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView playerAdapter2dExoplayer, @NonNull ImageView playerAdapter2dPreview,
      @NonNull FrameLayout playerAdapter3dDepthviewholder) {
    this.rootView = rootView;
    this.playerAdapter2dExoplayer = playerAdapter2dExoplayer;
    this.playerAdapter2dPreview = playerAdapter2dPreview;
    this.playerAdapter3dDepthviewholder = playerAdapter3dDepthviewholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerAdapter2dvidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerAdapter2dvidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_adapter_2dvid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerAdapter2dvidBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null; if the player view exists but the
      // preview does not, id is left at R.id.player_adapter_2d_preview, and that id is reported.
      id = R.id.player_adapter_2d_exoplayer;
      PlayerView playerAdapter2dExoplayer = rootView.findViewById(id);
      if (playerAdapter2dExoplayer == null) {
        break missingId;
      }

      id = R.id.player_adapter_2d_preview;
      ImageView playerAdapter2dPreview = rootView.findViewById(id);
      if (playerAdapter2dPreview == null) {
        break missingId;
      }

      id = R.id.player_adapter_3d_depthviewholder;
      FrameLayout playerAdapter3dDepthviewholder = rootView.findViewById(id);
      if (playerAdapter3dDepthviewholder == null) {
        break missingId;
      }

      return new PlayerAdapter2dvidBinding((ConstraintLayout) rootView, playerAdapter2dExoplayer,
          playerAdapter2dPreview, playerAdapter3dDepthviewholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view is reported as a NullPointerException, so a caller that checks for missing
    // views must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
