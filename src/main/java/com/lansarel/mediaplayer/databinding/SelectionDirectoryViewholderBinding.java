/*
 * Binds the selection_directory_viewholder layout: a ConstraintLayout root, album name and count
 * AntialiasingTextViews, a QuadView and an AntialiasingImageView preview. The inflate overloads
 * create the tree and bind maps an existing one; both end in the same checked lookups. bind
 * resolves count, name, QuadView and preview in that order and throws a NullPointerException
 * naming the first id not found, so a built binding has all four views.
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

public final class SelectionDirectoryViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView selectionAlbumCount;

  @NonNull
  public final AntialiasingTextView selectionAlbumName;

  @NonNull
  public final QuadView selectionDepthview;

  @NonNull
  public final AntialiasingImageView selectionPreview;

  private SelectionDirectoryViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView selectionAlbumCount,
      @NonNull AntialiasingTextView selectionAlbumName, @NonNull QuadView selectionDepthview,
      @NonNull AntialiasingImageView selectionPreview) {
    this.rootView = rootView;
    this.selectionAlbumCount = selectionAlbumCount;
    this.selectionAlbumName = selectionAlbumName;
    this.selectionDepthview = selectionDepthview;
    this.selectionPreview = selectionPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionDirectoryViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container; the three-argument
    // overload is the one to use when a parent's params are needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectionDirectoryViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; attaching is the separate step below.
    View root = inflater.inflate(R.layout.selection_directory_viewholder, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectionDirectoryViewholderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set.
    int id;
    missingId: {
      // Lookup order fixes which id is reported: if count and preview are both missing, the
      // message names selection_album_count.
      id = R.id.selection_album_count;
      AntialiasingTextView selectionAlbumCount = rootView.findViewById(id);
      if (selectionAlbumCount == null) {
        break missingId;
      }

      id = R.id.selection_album_name;
      AntialiasingTextView selectionAlbumName = rootView.findViewById(id);
      if (selectionAlbumName == null) {
        break missingId;
      }

      id = R.id.selection_depthview;
      QuadView selectionDepthview = rootView.findViewById(id);
      if (selectionDepthview == null) {
        break missingId;
      }

      id = R.id.selection_preview;
      AntialiasingImageView selectionPreview = rootView.findViewById(id);
      if (selectionPreview == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new SelectionDirectoryViewholderBinding((ConstraintLayout) rootView,
          selectionAlbumCount, selectionAlbumName, selectionDepthview, selectionPreview);
    }
    // id still holds the failing lookup, whose resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
