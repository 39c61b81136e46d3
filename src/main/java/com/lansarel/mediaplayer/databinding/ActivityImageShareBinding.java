/*
 * Binds the views of the activity_image_share layout: a guideline, a progress bar, three image
 * views and an ExoPlayer PlayerView, all under a ConstraintLayout root. inflate creates the tree
 * and bind finds each child by id in a fixed order. The first child that is absent aborts with a
 * NullPointerException naming it, so a binding exists only when all six children were found.
 * Callers read the public fields to show whichever share preview applies.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lansarel.mediaplayer.R;

public final class ActivityImageShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView shareGifView;

  @NonNull
  public final ImageView shareLifImageView;

  @NonNull
  public final ImageView shareSbsImageView;

  @NonNull
  public final PlayerView shareVideoView;

  private ActivityImageShareBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ProgressBar progressBar, @NonNull ImageView shareGifView,
      @NonNull ImageView shareLifImageView, @NonNull ImageView shareSbsImageView,
      @NonNull PlayerView shareVideoView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.progressBar = progressBar;
    this.shareGifView = shareGifView;
    this.shareLifImageView = shareLifImageView;
    this.shareSbsImageView = shareSbsImageView;
    this.shareVideoView = shareVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added to parent if asked, so parent may be null
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_image_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageShareBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view being sought, so on a break it identifies the first missing child,
    // starting with guideline.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.share_gif_view;
      ImageView shareGifView = rootView.findViewById(id);
      if (shareGifView == null) {
        break missingId;
      }

      id = R.id.share_lif_image_view;
      ImageView shareLifImageView = rootView.findViewById(id);
      if (shareLifImageView == null) {
        break missingId;
      }

      id = R.id.share_sbs_image_view;
      ImageView shareSbsImageView = rootView.findViewById(id);
      if (shareSbsImageView == null) {
        break missingId;
      }

      id = R.id.share_video_view;
      // Same lookup as the others; the field is typed as the ExoPlayer PlayerView, so the layout
      // must declare that class for this id.
      PlayerView shareVideoView = rootView.findViewById(id);
      if (shareVideoView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityImageShareBinding((ConstraintLayout) rootView, guideline, progressBar,
          shareGifView, shareLifImageView, shareSbsImageView, shareVideoView);
    }
    // getResourceName maps the last id tried, for example share_video_view, to a readable name for
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
