/*
 * Binds player_adapter_3dimg, whose FrameLayout root holds a QuadView, an ImageView, a ProgressBar
 * and a set of load-failure views (a ConstraintLayout, an ImageView and two TextViews), into one
 * typed holder. inflate creates the hierarchy detached, attaches it on request and delegates to
 * bind. bind resolves all seven children by id before constructing anything, so an instance never
 * has only some of its views resolved. The class only stores final references and changes no view
 * state.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.QuadView;
import com.lansarel.mediaplayer.R;

public final class PlayerAdapter3dimgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView loadFailedIv;

  @NonNull
  public final ConstraintLayout loadFailedLayout;

  @NonNull
  public final TextView loadFailedSubtitleTv;

  @NonNull
  public final TextView loadFailedTitleTv;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final QuadView playerAdapterImageDepthview;

  @NonNull
  public final ImageView playerAdapterImageImageview;

  /**
   * Private, so instances come only from bind, after all seven lookups have succeeded.
   */
  private PlayerAdapter3dimgBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView loadFailedIv, @NonNull ConstraintLayout loadFailedLayout,
      @NonNull TextView loadFailedSubtitleTv, @NonNull TextView loadFailedTitleTv,
      @NonNull ProgressBar loadingAnimation, @NonNull QuadView playerAdapterImageDepthview,
      @NonNull ImageView playerAdapterImageImageview) {
    this.rootView = rootView;
    this.loadFailedIv = loadFailedIv;
    this.loadFailedLayout = loadFailedLayout;
    this.loadFailedSubtitleTv = loadFailedSubtitleTv;
    this.loadFailedTitleTv = loadFailedTitleTv;
    this.loadingAnimation = loadingAnimation;
    this.playerAdapterImageDepthview = playerAdapterImageDepthview;
    this.playerAdapterImageImageview = playerAdapterImageImageview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerAdapter3dimgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerAdapter3dimgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_adapter_3dimg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerAdapter3dimgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the whole subtree of rootView, not only its direct children, so a
      // view is found however deeply it is nested.
      id = R.id.load_failed_iv;
      ImageView loadFailedIv = rootView.findViewById(id);
      if (loadFailedIv == null) {
        break missingId;
      }

      id = R.id.load_failed_layout;
      ConstraintLayout loadFailedLayout = rootView.findViewById(id);
      if (loadFailedLayout == null) {
        break missingId;
      }

      id = R.id.load_failed_subtitle_tv;
      TextView loadFailedSubtitleTv = rootView.findViewById(id);
      if (loadFailedSubtitleTv == null) {
        break missingId;
      }

      id = R.id.load_failed_title_tv;
      TextView loadFailedTitleTv = rootView.findViewById(id);
      if (loadFailedTitleTv == null) {
        break missingId;
      }

      // Here the view under R.id.loading_animation must be a ProgressBar; the generic findViewById
      // result is cast on assignment, so a view of another type under this id throws
      // ClassCastException rather than reaching the missing-view path.
      id = R.id.loading_animation;
      ProgressBar loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.player_adapter_image_depthview;
      QuadView playerAdapterImageDepthview = rootView.findViewById(id);
      if (playerAdapterImageDepthview == null) {
        break missingId;
      }

      id = R.id.player_adapter_image_imageview;
      ImageView playerAdapterImageImageview = rootView.findViewById(id);
      if (playerAdapterImageImageview == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout; a root of another type throws ClassCastException
      // even though all seven lookups succeeded.
      return new PlayerAdapter3dimgBinding((FrameLayout) rootView, loadFailedIv, loadFailedLayout,
          loadFailedSubtitleTv, loadFailedTitleTv, loadingAnimation, playerAdapterImageDepthview,
          playerAdapterImageImageview);
    }
    // If the fifth check (loading_animation) fails, the first four views were found; only that
    // first missing id is named, so a later missing view surfaces only once the earlier one is
    // present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
