/*
 * Holds typed references to the bottom navigation bar, the photo list and the toolbar of the
 * browser_main_photo layout, whose root is a ConstraintLayout. Callers either use one of the two
 * inflate methods or pass an existing view to bind. Both routes end in bind, which looks up each
 * child by ID and builds the holder only when all three are found. The references are final, so a
 * holder stays tied to the view tree it was built from.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lansarel.browser.RedrawHackRecyclerView;
import com.lansarel.mediaplayer.R;

public final class BrowserMainPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final RedrawHackRecyclerView photosRecyclerview;

  @NonNull
  public final Toolbar photosToolbar;

  private BrowserMainPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull RedrawHackRecyclerView photosRecyclerview, @NonNull Toolbar photosToolbar) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.photosRecyclerview = photosRecyclerview;
    this.photosToolbar = photosToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserMainPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserMainPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout parameters, and
    // attaching happens separately below. Passing attachToParent as true therefore requires a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.browser_main_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserMainPhotoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    int id;
    // The labeled block lets any failed lookup jump past the return straight to the error path,
    // with id still holding the ID that was not found.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = com.lansarel.redmediaplayer.R.id.photos_recyclerview;
      RedrawHackRecyclerView photosRecyclerview = rootView.findViewById(id);
      if (photosRecyclerview == null) {
        break missingId;
      }

      id = R.id.photos_toolbar;
      Toolbar photosToolbar = rootView.findViewById(id);
      if (photosToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new BrowserMainPhotoBinding((ConstraintLayout) rootView, bottomNavigation,
          photosRecyclerview, photosToolbar);
    }
    // Example: if the toolbar is absent, id is R.id.photos_toolbar here, and getResourceName turns
    // it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
