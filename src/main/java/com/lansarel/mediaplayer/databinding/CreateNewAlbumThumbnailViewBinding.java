/*
 * Holds direct references to the album-name text view and the preview image view of the
 * create_new_album_thumbnail_view layout, whose root is a ConstraintLayout. Either inflate
 * overload parses the layout and hands its root to bind. bind looks up each child by id in a fixed
 * order and builds the holder only when every lookup succeeds; otherwise it throws, naming the
 * first id that was not found.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingImageView;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class CreateNewAlbumThumbnailViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView filebrowser2AlbumsName;

  @NonNull
  public final AntialiasingImageView filebrowser2AlbumsPreview;

  private CreateNewAlbumThumbnailViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView filebrowser2AlbumsName,
      @NonNull AntialiasingImageView filebrowser2AlbumsPreview) {
    this.rootView = rootView;
    this.filebrowser2AlbumsName = filebrowser2AlbumsName;
    this.filebrowser2AlbumsPreview = filebrowser2AlbumsPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateNewAlbumThumbnailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateNewAlbumThumbnailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false and the add is done by hand, because inflating with attach
    // true would return the parent instead of the layout's own root; a non-null parent still lends
    // its layout params. attachToParent true with a null parent reaches parent.addView and throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.create_new_album_thumbnail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateNewAlbumThumbnailViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below, skipping the
    // constructor; reaching the return means both views were found.
    missingId: {
      id = R.id.filebrowser2_albums_name;
      AntialiasingTextView filebrowser2AlbumsName = rootView.findViewById(id);
      if (filebrowser2AlbumsName == null) {
        break missingId;
      }

      id = R.id.filebrowser2_albums_preview;
      AntialiasingImageView filebrowser2AlbumsPreview = rootView.findViewById(id);
      if (filebrowser2AlbumsPreview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new CreateNewAlbumThumbnailViewBinding((ConstraintLayout) rootView,
          filebrowser2AlbumsName, filebrowser2AlbumsPreview);
    }
    // Example: if the name view is found but the preview is not, id still holds
    // R.id.filebrowser2_albums_preview, so the message names that resource in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
