/*
 * Binds the views of the albums_thumbnail_view layout: a QuadView, a name text view and a preview
 * image view under a ConstraintLayout root. inflate builds the tree and bind finds the three
 * children by id in order, throwing NullPointerException naming the first absent one. The returned
 * object gives callers typed access to the thumbnail's depth view, label and preview.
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
import com.welterex.androidsdk.core.QuadView;
import com.lansarel.mediaplayer.R;

public final class AlbumsThumbnailViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QuadView filebrowser2AlbumsDepthview;

  @NonNull
  public final AntialiasingTextView filebrowser2AlbumsName;

  @NonNull
  public final AntialiasingImageView filebrowser2AlbumsPreview;

  private AlbumsThumbnailViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuadView filebrowser2AlbumsDepthview,
      @NonNull AntialiasingTextView filebrowser2AlbumsName,
      @NonNull AntialiasingImageView filebrowser2AlbumsPreview) {
    this.rootView = rootView;
    this.filebrowser2AlbumsDepthview = filebrowser2AlbumsDepthview;
    this.filebrowser2AlbumsName = filebrowser2AlbumsName;
    this.filebrowser2AlbumsPreview = filebrowser2AlbumsPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumsThumbnailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumsThumbnailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false and added manually afterwards, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.albums_thumbnail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumsThumbnailViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so when a check breaks out of the block, id tells which
    // view was missing.
    missingId: {
      id = R.id.filebrowser2_albums_depthview;
      QuadView filebrowser2AlbumsDepthview = rootView.findViewById(id);
      if (filebrowser2AlbumsDepthview == null) {
        break missingId;
      }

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

      // Built only after all three lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new AlbumsThumbnailViewBinding((ConstraintLayout) rootView, filebrowser2AlbumsDepthview,
          filebrowser2AlbumsName, filebrowser2AlbumsPreview);
    }
    // Turns the failing id, such as filebrowser2_albums_name, into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
