/*
 * Keeps typed references to the views of the filebrowser_viewholder_list layout: a row with size,
 * thumbnail, title, a selection check, duration and a spacer. Both inflate methods end in bind,
 * which looks up all six views by id and builds the binding only when every one is found. Fields
 * are final, so a binding stays tied to the one view tree it was built from.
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

public final class FilebrowserViewholderListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView filebrowserItemSize;

  @NonNull
  public final AntialiasingImageView filebrowserItemThumbnail;

  @NonNull
  public final AntialiasingTextView filebrowserItemTitle;

  @NonNull
  public final ImageView filebrowserSelectedCheck;

  /**
   * Bound from the id filerowser_item_duration, spelled as it stands, so the layout must declare
   * exactly that id or bind throws.
   */
  @NonNull
  public final AntialiasingTextView filerowserItemDuration;

  /**
   * Declared as a plain View, so bind accepts a view of any type under spacer1.
   */
  @NonNull
  public final View spacer1;

  private FilebrowserViewholderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView filebrowserItemSize,
      @NonNull AntialiasingImageView filebrowserItemThumbnail,
      @NonNull AntialiasingTextView filebrowserItemTitle,
      @NonNull ImageView filebrowserSelectedCheck,
      @NonNull AntialiasingTextView filerowserItemDuration, @NonNull View spacer1) {
    this.rootView = rootView;
    this.filebrowserItemSize = filebrowserItemSize;
    this.filebrowserItemThumbnail = filebrowserItemThumbnail;
    this.filebrowserItemTitle = filebrowserItemTitle;
    this.filebrowserSelectedCheck = filebrowserSelectedCheck;
    this.filerowserItemDuration = filerowserItemDuration;
    this.spacer1 = spacer1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilebrowserViewholderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can build the root's layout parameters. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FilebrowserViewholderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filebrowser_viewholder_list, parent, false);
    if (attachToParent) {
      // Attaching here, rather than asking the inflater to attach, keeps root as the row itself;
      // an attaching inflate would return the parent instead.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and its descendants, and a null result breaks out of the
   * labeled block before the constructor runs.
   */
  @NonNull
  public static FilebrowserViewholderListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.filebrowser_item_size;
      AntialiasingTextView filebrowserItemSize = rootView.findViewById(id);
      if (filebrowserItemSize == null) {
        break missingId;
      }

      id = R.id.filebrowser_item_thumbnail;
      AntialiasingImageView filebrowserItemThumbnail = rootView.findViewById(id);
      if (filebrowserItemThumbnail == null) {
        break missingId;
      }

      id = R.id.filebrowser_item_title;
      AntialiasingTextView filebrowserItemTitle = rootView.findViewById(id);
      if (filebrowserItemTitle == null) {
        break missingId;
      }

      id = R.id.filebrowser_selected_check;
      ImageView filebrowserSelectedCheck = rootView.findViewById(id);
      if (filebrowserSelectedCheck == null) {
        break missingId;
      }

      id = R.id.filerowser_item_duration;
      AntialiasingTextView filerowserItemDuration = rootView.findViewById(id);
      if (filerowserItemDuration == null) {
        break missingId;
      }

      id = R.id.spacer1;
      View spacer1 = rootView.findViewById(id);
      if (spacer1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FilebrowserViewholderListBinding((ConstraintLayout) rootView, filebrowserItemSize,
          filebrowserItemThumbnail, filebrowserItemTitle, filebrowserSelectedCheck,
          filerowserItemDuration, spacer1);
    }
    // Reached only through a break, with id still set to the failed lookup. If size and thumbnail
    // are found but the title is not, the message ends with
    // com.lansarel.mediaplayer:id/filebrowser_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
