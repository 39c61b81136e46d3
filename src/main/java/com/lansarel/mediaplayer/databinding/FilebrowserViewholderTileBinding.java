/*
 * Binds the filebrowser_viewholder_tile layout, a tile with a depth-type icon, a thumbnail with a
 * check mark, a title and a duration. Inflation and binding follow the same route as the list row:
 * inflate, optionally attach, then bind looks up the five ids in turn. It shares the ids
 * filebrowser_item_title and filerowser_item_duration with the list row, so code that takes either
 * binding can reach the same text views by the same names.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingImageView;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class FilebrowserViewholderTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingImageView filebrowserItemDepthTypeIcon;

  /**
   * A plain ImageView, unlike the two Antialiasing image views; any ImageView subclass under that
   * id is accepted.
   */
  @NonNull
  public final ImageView filebrowserItemThumbnailCheckMark;

  @NonNull
  public final AntialiasingImageView filebrowserItemThumbnailImageview;

  @NonNull
  public final AntialiasingTextView filebrowserItemTitle;

  /**
   * The id keeps the filerowser spelling used by the list row, and the layout has to match it
   * exactly.
   */
  @NonNull
  public final AntialiasingTextView filerowserItemDuration;

  private FilebrowserViewholderTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingImageView filebrowserItemDepthTypeIcon,
      @NonNull ImageView filebrowserItemThumbnailCheckMark,
      @NonNull AntialiasingImageView filebrowserItemThumbnailImageview,
      @NonNull AntialiasingTextView filebrowserItemTitle,
      @NonNull AntialiasingTextView filerowserItemDuration) {
    this.rootView = rootView;
    this.filebrowserItemDepthTypeIcon = filebrowserItemDepthTypeIcon;
    this.filebrowserItemThumbnailCheckMark = filebrowserItemThumbnailCheckMark;
    this.filebrowserItemThumbnailImageview = filebrowserItemThumbnailImageview;
    this.filebrowserItemTitle = filebrowserItemTitle;
    this.filerowserItemDuration = filerowserItemDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilebrowserViewholderTileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build parameters from,
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilebrowserViewholderTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the returned root is the tile, not the
    // parent.
    View root = inflater.inflate(R.layout.filebrowser_viewholder_tile, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first missing id, so a layout missing several
   * views reports only the earliest in this sequence.
   */
  @NonNull
  public static FilebrowserViewholderTileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.filebrowser_item_depth_type_icon;
      AntialiasingImageView filebrowserItemDepthTypeIcon = rootView.findViewById(id);
      if (filebrowserItemDepthTypeIcon == null) {
        break missingId;
      }

      id = R.id.filebrowser_item_thumbnail_check_mark;
      ImageView filebrowserItemThumbnailCheckMark = rootView.findViewById(id);
      if (filebrowserItemThumbnailCheckMark == null) {
        break missingId;
      }

      id = R.id.filebrowser_item_thumbnail_imageview;
      AntialiasingImageView filebrowserItemThumbnailImageview = rootView.findViewById(id);
      if (filebrowserItemThumbnailImageview == null) {
        break missingId;
      }

      id = R.id.filebrowser_item_title;
      AntialiasingTextView filebrowserItemTitle = rootView.findViewById(id);
      if (filebrowserItemTitle == null) {
        break missingId;
      }

      id = R.id.filerowser_item_duration;
      AntialiasingTextView filerowserItemDuration = rootView.findViewById(id);
      if (filerowserItemDuration == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new FilebrowserViewholderTileBinding((ConstraintLayout) rootView,
          filebrowserItemDepthTypeIcon, filebrowserItemThumbnailCheckMark,
          filebrowserItemThumbnailImageview, filebrowserItemTitle, filerowserItemDuration);
    }
    // Only a break reaches this point. For example, if the depth-type icon is found but the check
    // mark is not, the message names
    // com.lansarel.mediaplayer:id/filebrowser_item_thumbnail_check_mark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
