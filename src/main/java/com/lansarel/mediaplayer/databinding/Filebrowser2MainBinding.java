/*
 * Typed view binding for the filebrowser2_main layout: the root view, two tab items, a tab layout
 * and a ViewPager2. inflate inflates the layout straight into a required parent and binds from
 * that parent, so the parent becomes the binding's root. bind looks up each view by ID in a fixed
 * order and stops at the first one missing, throwing a NullPointerException that names that view's
 * resource.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.lansarel.mediaplayer.R;

import java.util.Objects;

public final class Filebrowser2MainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TabItem filebrowser2AlbumsTab;

  @NonNull
  public final TabLayout filebrowser2BottomTabs;

  @NonNull
  public final TabItem filebrowser2PhotosTab;

  @NonNull
  public final ViewPager2 filebrowser2Viewpager;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private Filebrowser2MainBinding(@NonNull View rootView,
      @NonNull TabItem filebrowser2AlbumsTab, @NonNull TabLayout filebrowser2BottomTabs,
      @NonNull TabItem filebrowser2PhotosTab, @NonNull ViewPager2 filebrowser2Viewpager) {
    this.rootView = rootView;
    this.filebrowser2AlbumsTab = filebrowser2AlbumsTab;
    this.filebrowser2BottomTabs = filebrowser2BottomTabs;
    this.filebrowser2PhotosTab = filebrowser2PhotosTab;
    this.filebrowser2Viewpager = filebrowser2Viewpager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Filebrowser2MainBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is attached to parent and bind then searches from parent, so a null parent could
    // not serve as the root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.filebrowser2_main, parent);
    return bind(parent);
  }

  @NonNull
  public static Filebrowser2MainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view not found; for
    // example, if only the ViewPager2 is absent, id is filebrowser2_viewpager and its resource
    // name goes into the message.
    missingId: {
      id = R.id.filebrowser2_albums_tab;
      TabItem filebrowser2AlbumsTab = rootView.findViewById(R.id.filebrowser2_albums_tab);
      if (filebrowser2AlbumsTab == null) {
        break missingId;
      }

      id = R.id.filebrowser2_bottom_tabs;
      TabLayout filebrowser2BottomTabs = rootView.findViewById(R.id.filebrowser2_bottom_tabs);
      if (filebrowser2BottomTabs == null) {
        break missingId;
      }

      id = R.id.filebrowser2_photos_tab;
      TabItem filebrowser2PhotosTab = rootView.findViewById(R.id.filebrowser2_photos_tab);
      if (filebrowser2PhotosTab == null) {
        break missingId;
      }

      id = R.id.filebrowser2_viewpager;
      ViewPager2 filebrowser2Viewpager = rootView.findViewById(R.id.filebrowser2_viewpager);
      if (filebrowser2Viewpager == null) {
        break missingId;
      }

      return new Filebrowser2MainBinding(rootView, filebrowser2AlbumsTab, filebrowser2BottomTabs,
          filebrowser2PhotosTab, filebrowser2Viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
