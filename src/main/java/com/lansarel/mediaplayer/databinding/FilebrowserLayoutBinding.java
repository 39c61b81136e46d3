/*
 * Binds the filebrowser_layout views, which are inflated straight into a caller-supplied parent,
 * so that parent becomes the binding's root. inflate adds the layout's children to the parent and
 * then calls bind on the parent itself. bind finds each required id somewhere under the given
 * view, in a fixed order, and builds the binding only when all are present. The first id not found
 * is turned into its resource name and thrown in a NullPointerException. Fields are set once in
 * the private constructor and only read afterwards.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.browser.RedrawHackRecyclerView;
import com.lansarel.mediaplayer.R;

public final class FilebrowserLayoutBinding implements ViewBinding {
  /**
   * Held as a plain View because, after inflate, it is the caller's parent of whatever class; bind
   * never casts it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout filebrowserBottomToolbar;

  @NonNull
  public final Button filebrowserBottomToolbarCancel;

  /**
   * Typed only as View, so any widget class placed under this id passes the lookup in bind.
   */
  @NonNull
  public final View filebrowserBottomToolbarDivider;

  @NonNull
  public final Button filebrowserBottomToolbarOk;

  @NonNull
  public final Button filebrowserBottomToolbarOkOff;

  @NonNull
  public final Button filebrowserCameraFilterAll;

  @NonNull
  public final LinearLayout filebrowserCameraFilterContainer;

  @NonNull
  public final Button filebrowserCameraFilterImages;

  @NonNull
  public final Button filebrowserCameraFilterVideos;

  @NonNull
  public final Button filebrowserChooserSelect;

  @NonNull
  public final Button filebrowserChooserSelectOff;

  @NonNull
  public final AntialiasingTextView filebrowserChooserText;

  /**
   * Found by id like the other widgets instead of being taken as the root, so the root passed to
   * bind may be any view whose subtree contains it.
   */
  @NonNull
  public final DrawerLayout filebrowserDrawerLayout;

  /**
   * The view under this id must be a RedrawHackRecyclerView or a subclass of it, otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RedrawHackRecyclerView filebrowserRecyclerview;

  @NonNull
  public final EditText filebrowserSearchBar;

  @NonNull
  public final ImageButton filebrowserSearchBarButton;

  @NonNull
  public final LinearLayout filebrowserSearchBarContainer;

  /**
   * This is the androidx.appcompat Toolbar, not the framework class, so the view under this id
   * must be the AppCompat one for bind to succeed.
   */
  @NonNull
  public final Toolbar filebrowserStandardToolbar;

  @NonNull
  public final ImageButton filebrowserToolbarDeleteButton;

  @NonNull
  public final ImageButton filebrowserToolbarShareButton;

  /**
   * Held as a Spinner despite its name. As an AdapterView it throws if given an OnClickListener,
   * so callers respond through its adapter and item-selection listener instead.
   */
  @NonNull
  public final Spinner filebrowserToolbarSortButton;

  @NonNull
  public final ImageButton filebrowserToolbarTilelistButton;

  @NonNull
  public final AntialiasingTextView filebrowserToolbarTitle;

  private FilebrowserLayoutBinding(@NonNull View rootView,
      @NonNull RelativeLayout filebrowserBottomToolbar,
      @NonNull Button filebrowserBottomToolbarCancel, @NonNull View filebrowserBottomToolbarDivider,
      @NonNull Button filebrowserBottomToolbarOk, @NonNull Button filebrowserBottomToolbarOkOff,
      @NonNull Button filebrowserCameraFilterAll,
      @NonNull LinearLayout filebrowserCameraFilterContainer,
      @NonNull Button filebrowserCameraFilterImages,
      @NonNull Button filebrowserCameraFilterVideos, @NonNull Button filebrowserChooserSelect,
      @NonNull Button filebrowserChooserSelectOff,
      @NonNull AntialiasingTextView filebrowserChooserText,
      @NonNull DrawerLayout filebrowserDrawerLayout,
      @NonNull RedrawHackRecyclerView filebrowserRecyclerview, @NonNull EditText filebrowserSearchBar,
      @NonNull ImageButton filebrowserSearchBarButton,
      @NonNull LinearLayout filebrowserSearchBarContainer,
      @NonNull Toolbar filebrowserStandardToolbar,
      @NonNull ImageButton filebrowserToolbarDeleteButton,
      @NonNull ImageButton filebrowserToolbarShareButton,
      @NonNull Spinner filebrowserToolbarSortButton,
      @NonNull ImageButton filebrowserToolbarTilelistButton,
      @NonNull AntialiasingTextView filebrowserToolbarTitle) {
    this.rootView = rootView;
    this.filebrowserBottomToolbar = filebrowserBottomToolbar;
    this.filebrowserBottomToolbarCancel = filebrowserBottomToolbarCancel;
    this.filebrowserBottomToolbarDivider = filebrowserBottomToolbarDivider;
    this.filebrowserBottomToolbarOk = filebrowserBottomToolbarOk;
    this.filebrowserBottomToolbarOkOff = filebrowserBottomToolbarOkOff;
    this.filebrowserCameraFilterAll = filebrowserCameraFilterAll;
    this.filebrowserCameraFilterContainer = filebrowserCameraFilterContainer;
    this.filebrowserCameraFilterImages = filebrowserCameraFilterImages;
    this.filebrowserCameraFilterVideos = filebrowserCameraFilterVideos;
    this.filebrowserChooserSelect = filebrowserChooserSelect;
    this.filebrowserChooserSelectOff = filebrowserChooserSelectOff;
    this.filebrowserChooserText = filebrowserChooserText;
    this.filebrowserDrawerLayout = filebrowserDrawerLayout;
    this.filebrowserRecyclerview = filebrowserRecyclerview;
    this.filebrowserSearchBar = filebrowserSearchBar;
    this.filebrowserSearchBarButton = filebrowserSearchBarButton;
    this.filebrowserSearchBarContainer = filebrowserSearchBarContainer;
    this.filebrowserStandardToolbar = filebrowserStandardToolbar;
    this.filebrowserToolbarDeleteButton = filebrowserToolbarDeleteButton;
    this.filebrowserToolbarShareButton = filebrowserToolbarShareButton;
    this.filebrowserToolbarSortButton = filebrowserToolbarSortButton;
    this.filebrowserToolbarTilelistButton = filebrowserToolbarTilelistButton;
    this.filebrowserToolbarTitle = filebrowserToolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns whatever view bind was given. After inflate this is the parent passed in, which
    // still holds any children it had before inflation.
    return rootView;
  }

  /**
   * There is no overload without a parent or with an attach flag, because the layout's views are
   * always added straight into parent.
   */
  @NonNull
  public static FilebrowserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check despite @NonNull, since the annotation is not enforced at run time; a null
    // parent fails here with the message parent, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the new views to parent and returns
    // parent, so the return value is not needed.
    inflater.inflate(R.layout.filebrowser_layout, parent);
    // Binding the parent means lookups search its whole subtree, so a view with the same id that
    // was already in parent, and sits earlier in traversal, may be the one found.
    return bind(parent);
  }

  /**
   * Works on any view whose subtree holds every required id. The root is never cast, so unlike a
   * binding whose root class is fixed, its class is unconstrained.
   */
  @NonNull
  public static FilebrowserLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // A view present under an id but of a different class throws ClassCastException at the
      // assignment rather than taking the break path.
      id = R.id.filebrowser_bottom_toolbar;
      RelativeLayout filebrowserBottomToolbar = rootView.findViewById(id);
      if (filebrowserBottomToolbar == null) {
        break missingId;
      }

      id = R.id.filebrowser_bottom_toolbar_cancel;
      Button filebrowserBottomToolbarCancel = rootView.findViewById(id);
      if (filebrowserBottomToolbarCancel == null) {
        break missingId;
      }

      id = R.id.filebrowser_bottom_toolbar_divider;
      View filebrowserBottomToolbarDivider = rootView.findViewById(id);
      if (filebrowserBottomToolbarDivider == null) {
        break missingId;
      }

      id = com.lansarel.redmediaplayer.R.id.filebrowser_bottom_toolbar_ok;
      Button filebrowserBottomToolbarOk = rootView.findViewById(id);
      if (filebrowserBottomToolbarOk == null) {
        break missingId;
      }

      id = R.id.filebrowser_bottom_toolbar_ok_off;
      Button filebrowserBottomToolbarOkOff = rootView.findViewById(id);
      if (filebrowserBottomToolbarOkOff == null) {
        break missingId;
      }

      id = R.id.filebrowser_camera_filter_all;
      Button filebrowserCameraFilterAll = rootView.findViewById(id);
      if (filebrowserCameraFilterAll == null) {
        break missingId;
      }

      id = R.id.filebrowser_camera_filter_container;
      LinearLayout filebrowserCameraFilterContainer = rootView.findViewById(id);
      if (filebrowserCameraFilterContainer == null) {
        break missingId;
      }

      id = R.id.filebrowser_camera_filter_images;
      Button filebrowserCameraFilterImages = rootView.findViewById(id);
      if (filebrowserCameraFilterImages == null) {
        break missingId;
      }

      id = R.id.filebrowser_camera_filter_videos;
      Button filebrowserCameraFilterVideos = rootView.findViewById(id);
      if (filebrowserCameraFilterVideos == null) {
        break missingId;
      }

      id = R.id.filebrowser_chooser_select;
      Button filebrowserChooserSelect = rootView.findViewById(id);
      if (filebrowserChooserSelect == null) {
        break missingId;
      }

      id = R.id.filebrowser_chooser_select_off;
      Button filebrowserChooserSelectOff = rootView.findViewById(id);
      if (filebrowserChooserSelectOff == null) {
        break missingId;
      }

      id = R.id.filebrowser_chooser_text;
      AntialiasingTextView filebrowserChooserText = rootView.findViewById(id);
      if (filebrowserChooserText == null) {
        break missingId;
      }

      // Check order decides which id is reported: if filebrowser_drawer_layout and
      // filebrowser_toolbar_title are both absent, only the drawer layout is named, because it is
      // checked first.
      id = R.id.filebrowser_drawer_layout;
      DrawerLayout filebrowserDrawerLayout = rootView.findViewById(id);
      if (filebrowserDrawerLayout == null) {
        break missingId;
      }

      id = R.id.filebrowser_recyclerview;
      RedrawHackRecyclerView filebrowserRecyclerview = rootView.findViewById(id);
      if (filebrowserRecyclerview == null) {
        break missingId;
      }

      id = R.id.filebrowser_search_bar;
      EditText filebrowserSearchBar = rootView.findViewById(id);
      if (filebrowserSearchBar == null) {
        break missingId;
      }

      id = R.id.filebrowser_search_bar_button;
      ImageButton filebrowserSearchBarButton = rootView.findViewById(id);
      if (filebrowserSearchBarButton == null) {
        break missingId;
      }

      id = R.id.filebrowser_search_bar_container;
      LinearLayout filebrowserSearchBarContainer = rootView.findViewById(id);
      if (filebrowserSearchBarContainer == null) {
        break missingId;
      }

      id = R.id.filebrowser_standard_toolbar;
      Toolbar filebrowserStandardToolbar = rootView.findViewById(id);
      if (filebrowserStandardToolbar == null) {
        break missingId;
      }

      id = R.id.filebrowser_toolbar_delete_button;
      ImageButton filebrowserToolbarDeleteButton = rootView.findViewById(id);
      if (filebrowserToolbarDeleteButton == null) {
        break missingId;
      }

      id = R.id.filebrowser_toolbar_share_button;
      ImageButton filebrowserToolbarShareButton = rootView.findViewById(id);
      if (filebrowserToolbarShareButton == null) {
        break missingId;
      }

      id = R.id.filebrowser_toolbar_sort_button;
      Spinner filebrowserToolbarSortButton = rootView.findViewById(id);
      if (filebrowserToolbarSortButton == null) {
        break missingId;
      }

      id = R.id.filebrowser_toolbar_tilelist_button;
      ImageButton filebrowserToolbarTilelistButton = rootView.findViewById(id);
      if (filebrowserToolbarTilelistButton == null) {
        break missingId;
      }

      id = R.id.filebrowser_toolbar_title;
      AntialiasingTextView filebrowserToolbarTitle = rootView.findViewById(id);
      if (filebrowserToolbarTitle == null) {
        break missingId;
      }

      // Reached only after every lookup passed; rootView goes in uncast, matching the View-typed
      // field.
      return new FilebrowserLayoutBinding(rootView, filebrowserBottomToolbar,
          filebrowserBottomToolbarCancel, filebrowserBottomToolbarDivider,
          filebrowserBottomToolbarOk, filebrowserBottomToolbarOkOff, filebrowserCameraFilterAll,
          filebrowserCameraFilterContainer, filebrowserCameraFilterImages,
          filebrowserCameraFilterVideos, filebrowserChooserSelect, filebrowserChooserSelectOff,
          filebrowserChooserText, filebrowserDrawerLayout, filebrowserRecyclerview,
          filebrowserSearchBar, filebrowserSearchBarButton, filebrowserSearchBarContainer,
          filebrowserStandardToolbar, filebrowserToolbarDeleteButton,
          filebrowserToolbarShareButton, filebrowserToolbarSortButton,
          filebrowserToolbarTilelistButton, filebrowserToolbarTitle);
    }
    // getResourceName gives the package:type/entry form of the failing id, and that becomes the
    // message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no partly filled binding is ever returned to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
