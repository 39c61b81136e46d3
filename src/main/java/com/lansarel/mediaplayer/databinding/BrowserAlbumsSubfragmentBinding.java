/*
 * Binds the browser_albums_subfragment layout, whose root must be a FrameLayout, to its single
 * RedrawHackRecyclerView child. inflate creates the tree, and bind looks up the recycler view by
 * id, throwing NullPointerException naming the id if it is absent.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansarel.browser.RedrawHackRecyclerView;
import com.lansarel.mediaplayer.R;

public final class BrowserAlbumsSubfragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RedrawHackRecyclerView filebrowser2AlbumsRecyclerview;

  private BrowserAlbumsSubfragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RedrawHackRecyclerView filebrowser2AlbumsRecyclerview) {
    this.rootView = rootView;
    this.filebrowser2AlbumsRecyclerview = filebrowser2AlbumsRecyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserAlbumsSubfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserAlbumsSubfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added manually when attachToParent is true, in which case parent
    // must not be null.
    View root = inflater.inflate(R.layout.browser_albums_subfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserAlbumsSubfragmentBinding bind(@NonNull View rootView) {
    int id;
    // Only one id is checked, so the error path can only name filebrowser2_albums_recyclerview.
    missingId: {
      id = R.id.filebrowser2_albums_recyclerview;
      RedrawHackRecyclerView filebrowser2AlbumsRecyclerview = rootView.findViewById(id);
      if (filebrowser2AlbumsRecyclerview == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of another type throws ClassCastException.
      return new BrowserAlbumsSubfragmentBinding((FrameLayout) rootView,
          filebrowser2AlbumsRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
