/*
 * Typed view holder for one media thumbnail tile whose root is a MotionLayout, exposing the depth
 * type icon, the rounded thumbnail image, the duration text and the selection mark. Both inflate
 * overloads end in bind, which checks that each child exists before building the holder. A layout
 * that lacks one of them therefore fails when the holder is created rather than on first use.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.browser.RoundedCornersImageView;
import com.lansarel.mediaplayer.R;

public final class MediaThumbnailViewBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageView filebrowserItemDepthTypeIcon;

  @NonNull
  public final RoundedCornersImageView filebrowserItemThumbnailImageview;

  /**
   * Holds the same object as the private root, exposed under this public name.
   */
  @NonNull
  public final MotionLayout filebrowserItemThumbnailLayout;

  @NonNull
  public final TextView filerowserItemDuration;

  @NonNull
  public final ImageView selectedMedia;

  private MediaThumbnailViewBinding(@NonNull MotionLayout rootView,
      @NonNull ImageView filebrowserItemDepthTypeIcon,
      @NonNull RoundedCornersImageView filebrowserItemThumbnailImageview,
      @NonNull MotionLayout filebrowserItemThumbnailLayout, @NonNull TextView filerowserItemDuration,
      @NonNull ImageView selectedMedia) {
    this.rootView = rootView;
    this.filebrowserItemDepthTypeIcon = filebrowserItemDepthTypeIcon;
    this.filebrowserItemThumbnailImageview = filebrowserItemThumbnailImageview;
    this.filebrowserItemThumbnailLayout = filebrowserItemThumbnailLayout;
    this.filerowserItemDuration = filerowserItemDuration;
    this.selectedMedia = selectedMedia;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaThumbnailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaThumbnailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false applies the parent's layout params while the view stays
    // detached. Adding it afterwards keeps the returned root as the tile rather than the parent.
    // parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.media_thumbnail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaThumbnailViewBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first miss, id holds the one that was not found.
    int id;
    // Breaking out of this labelled block skips the constructor and falls to the error path, with
    // id still naming the view just looked up. For example, a missing duration text leaves id at
    // R.id.filerowser_item_duration.
    missingId: {
      id = R.id.filebrowser_item_depth_type_icon;
      ImageView filebrowserItemDepthTypeIcon = rootView.findViewById(id);
      if (filebrowserItemDepthTypeIcon == null) {
        break missingId;
      }

      id = R.id.filebrowser_item_thumbnail_imageview;
      RoundedCornersImageView filebrowserItemThumbnailImageview = rootView.findViewById(id);
      if (filebrowserItemThumbnailImageview == null) {
        break missingId;
      }

      // The thumbnail layout is the root itself, so it needs no lookup and cannot be missing; a
      // root that is not a MotionLayout throws ClassCastException here.
      MotionLayout filebrowserItemThumbnailLayout = (MotionLayout) rootView;

      id = R.id.filerowser_item_duration;
      TextView filerowserItemDuration = rootView.findViewById(id);
      if (filerowserItemDuration == null) {
        break missingId;
      }

      id = R.id.selected_media;
      ImageView selectedMedia = rootView.findViewById(id);
      if (selectedMedia == null) {
        break missingId;
      }

      return new MediaThumbnailViewBinding((MotionLayout) rootView, filebrowserItemDepthTypeIcon,
          filebrowserItemThumbnailImageview, filebrowserItemThumbnailLayout, filerowserItemDuration,
          selectedMedia);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
