/*
 * Gives typed access to four views of the browser_main_albums layout: two FrameLayouts that hold
 * the album directory and media content, a Toolbar, and a fullscreen FrameLayout. inflate creates
 * the layout without attaching it, adds it to the parent only on request, and then calls bind.
 * bind resolves the four ids in order. It either returns a binding around the root
 * ConstraintLayout or throws a NullPointerException carrying the resource name of the first id
 * that was not found.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class BrowserMainAlbumsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout albumsDirectoriesFragmentHolder;

  @NonNull
  public final FrameLayout albumsMediaFragmentHolder;

  @NonNull
  public final Toolbar filebrowser2AlbumsToolbar;

  @NonNull
  public final FrameLayout filebrowser2FullscreenLayout;

  private BrowserMainAlbumsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout albumsDirectoriesFragmentHolder,
      @NonNull FrameLayout albumsMediaFragmentHolder, @NonNull Toolbar filebrowser2AlbumsToolbar,
      @NonNull FrameLayout filebrowser2FullscreenLayout) {
    this.rootView = rootView;
    this.albumsDirectoriesFragmentHolder = albumsDirectoriesFragmentHolder;
    this.albumsMediaFragmentHolder = albumsMediaFragmentHolder;
    this.filebrowser2AlbumsToolbar = filebrowser2AlbumsToolbar;
    this.filebrowser2FullscreenLayout = filebrowser2FullscreenLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserMainAlbumsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the view is returned detached, for the caller to add later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserMainAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the inflated root as the returned view, which bind needs; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.browser_main_albums, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserMainAlbumsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    // Lookups run in a fixed order and the first missing view ends the block, with id still naming
    // it; for example, if the toolbar is absent, id holds filebrowser2_albums_toolbar.
    missingId: {
      id = R.id.albums_directories_fragment_holder;
      FrameLayout albumsDirectoriesFragmentHolder = rootView.findViewById(id);
      if (albumsDirectoriesFragmentHolder == null) {
        break missingId;
      }

      id = R.id.albums_media_fragment_holder;
      FrameLayout albumsMediaFragmentHolder = rootView.findViewById(id);
      if (albumsMediaFragmentHolder == null) {
        break missingId;
      }

      id = R.id.filebrowser2_albums_toolbar;
      Toolbar filebrowser2AlbumsToolbar = rootView.findViewById(id);
      if (filebrowser2AlbumsToolbar == null) {
        break missingId;
      }

      id = R.id.filebrowser2_fullscreen_layout;
      FrameLayout filebrowser2FullscreenLayout = rootView.findViewById(id);
      if (filebrowser2FullscreenLayout == null) {
        break missingId;
      }

      // Reached only if all four views exist; the cast throws ClassCastException when the root is
      // not a ConstraintLayout.
      return new BrowserMainAlbumsBinding((ConstraintLayout) rootView,
          albumsDirectoriesFragmentHolder, albumsMediaFragmentHolder, filebrowser2AlbumsToolbar,
          filebrowser2FullscreenLayout);
    }
    // Reports the missing view by its full resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
