/*
 * Binds the layout player_adapter_2dimg to a typed holder whose FrameLayout root contains one
 * required ImageView. Both inflate overloads end in bind, and bind can also take a view that is
 * already inflated; the image view is found once and kept as a final field.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class PlayerAdapter2dimgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView playerAdapter2dImageview;

  private PlayerAdapter2dimgBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView playerAdapter2dImageview) {
    this.rootView = rootView;
    this.playerAdapter2dImageview = playerAdapter2dImageview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerAdapter2dimgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerAdapter2dimgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false still lets a non-null parent supply layout parameters; attaching happens
    // separately below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.player_adapter_2dimg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerAdapter2dimgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.player_adapter_2d_imageview;
      ImageView playerAdapter2dImageview = rootView.findViewById(id);
      if (playerAdapter2dImageview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new PlayerAdapter2dimgBinding((FrameLayout) rootView, playerAdapter2dImageview);
    }
    // Reached only when the lookup returned null; id still holds that id, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
