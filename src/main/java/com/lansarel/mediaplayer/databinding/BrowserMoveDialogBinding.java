/*
 * Binds the browser_move_dialog layout, whose root is a FrameLayout holding two toolbars, several
 * buttons, two text views and a photo list. inflate creates the view tree and passes it to bind,
 * and bind can also be called on a tree inflated elsewhere. bind resolves the background frame
 * from the root and then runs ten child lookups in a fixed order. It either returns a holder with
 * every reference set or throws for the first view that is missing.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.browser.RedrawHackRecyclerView;
import com.lansarel.mediaplayer.R;

public final class BrowserMoveDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the root itself here rather than
   * looking it up by ID.
   */
  @NonNull
  public final FrameLayout backgroundframe;

  @NonNull
  public final Button filebrowserBottomToolbarCancel;

  @NonNull
  public final Button filebrowserBottomToolbarNewFolder;

  @NonNull
  public final Button filebrowserBottomToolbarOk;

  @NonNull
  public final ImageButton filebrowserDialogTileModeButton;

  @NonNull
  public final Button filebrowserDialogToolbarBack;

  @NonNull
  public final RelativeLayout filebrowserMovedialogBottomToolbar;

  @NonNull
  public final AntialiasingTextView filebrowserMovedialogToolbarFolderTitle;

  @NonNull
  public final AntialiasingTextView filebrowserMovedialogToolbarMoveMessage;

  @NonNull
  public final RelativeLayout filebrowserMovedialogUpperToolbar;

  @NonNull
  public final RedrawHackRecyclerView photosRecyclerview;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field refers to a
   * view that was actually found.
   */
  private BrowserMoveDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout backgroundframe, @NonNull Button filebrowserBottomToolbarCancel,
      @NonNull Button filebrowserBottomToolbarNewFolder, @NonNull Button filebrowserBottomToolbarOk,
      @NonNull ImageButton filebrowserDialogTileModeButton,
      @NonNull Button filebrowserDialogToolbarBack,
      @NonNull RelativeLayout filebrowserMovedialogBottomToolbar,
      @NonNull AntialiasingTextView filebrowserMovedialogToolbarFolderTitle,
      @NonNull AntialiasingTextView filebrowserMovedialogToolbarMoveMessage,
      @NonNull RelativeLayout filebrowserMovedialogUpperToolbar,
      @NonNull RedrawHackRecyclerView photosRecyclerview) {
    this.rootView = rootView;
    this.backgroundframe = backgroundframe;
    this.filebrowserBottomToolbarCancel = filebrowserBottomToolbarCancel;
    this.filebrowserBottomToolbarNewFolder = filebrowserBottomToolbarNewFolder;
    this.filebrowserBottomToolbarOk = filebrowserBottomToolbarOk;
    this.filebrowserDialogTileModeButton = filebrowserDialogTileModeButton;
    this.filebrowserDialogToolbarBack = filebrowserDialogToolbarBack;
    this.filebrowserMovedialogBottomToolbar = filebrowserMovedialogBottomToolbar;
    this.filebrowserMovedialogToolbarFolderTitle = filebrowserMovedialogToolbarFolderTitle;
    this.filebrowserMovedialogToolbarMoveMessage = filebrowserMovedialogToolbarMoveMessage;
    this.filebrowserMovedialogUpperToolbar = filebrowserMovedialogUpperToolbar;
    this.photosRecyclerview = photosRecyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserMoveDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserMoveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.browser_move_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserMoveDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    int id;
    // Any failed lookup breaks out of this block to the exception below, leaving id set to the ID
    // that was not found.
    missingId: {
      // No lookup is needed because the background frame is the root. The cast throws
      // ClassCastException before any child is checked if the root is not a FrameLayout.
      FrameLayout backgroundframe = (FrameLayout) rootView;

      // Lookups run top to bottom, starting with the cancel button. When several views are
      // missing, only the first one in this order is named in the exception.
      id = R.id.filebrowser_bottom_toolbar_cancel;
      Button filebrowserBottomToolbarCancel = rootView.findViewById(id);
      if (filebrowserBottomToolbarCancel == null) {
        break missingId;
      }

      id = R.id.filebrowser_bottom_toolbar_new_folder;
      Button filebrowserBottomToolbarNewFolder = rootView.findViewById(id);
      if (filebrowserBottomToolbarNewFolder == null) {
        break missingId;
      }

      id = com.lansarel.redmediaplayer.R.id.filebrowser_bottom_toolbar_ok;
      Button filebrowserBottomToolbarOk = rootView.findViewById(id);
      if (filebrowserBottomToolbarOk == null) {
        break missingId;
      }

      id = com.lansarel.redmediaplayer.R.id.filebrowser_dialog_tile_mode_button;
      ImageButton filebrowserDialogTileModeButton = rootView.findViewById(id);
      if (filebrowserDialogTileModeButton == null) {
        break missingId;
      }

      id = com.lansarel.redmediaplayer.R.id.filebrowser_dialog_toolbar_back;
      Button filebrowserDialogToolbarBack = rootView.findViewById(id);
      if (filebrowserDialogToolbarBack == null) {
        break missingId;
      }

      id = R.id.filebrowser_movedialog_bottom_toolbar;
      RelativeLayout filebrowserMovedialogBottomToolbar = rootView.findViewById(id);
      if (filebrowserMovedialogBottomToolbar == null) {
        break missingId;
      }

      id = com.lansarel.redmediaplayer.R.id.filebrowser_movedialog_toolbar_folder_title;
      AntialiasingTextView filebrowserMovedialogToolbarFolderTitle = rootView.findViewById(id);
      if (filebrowserMovedialogToolbarFolderTitle == null) {
        break missingId;
      }

      id = com.lansarel.redmediaplayer.R.id.filebrowser_movedialog_toolbar_move_message;
      AntialiasingTextView filebrowserMovedialogToolbarMoveMessage = rootView.findViewById(id);
      if (filebrowserMovedialogToolbarMoveMessage == null) {
        break missingId;
      }

      id = R.id.filebrowser_movedialog_upper_toolbar;
      RelativeLayout filebrowserMovedialogUpperToolbar = rootView.findViewById(id);
      if (filebrowserMovedialogUpperToolbar == null) {
        break missingId;
      }

      id = com.lansarel.redmediaplayer.R.id.photos_recyclerview;
      RedrawHackRecyclerView photosRecyclerview = rootView.findViewById(id);
      if (photosRecyclerview == null) {
        break missingId;
      }

      // rootView and backgroundframe are passed as the same FrameLayout.
      return new BrowserMoveDialogBinding((FrameLayout) rootView, backgroundframe,
          filebrowserBottomToolbarCancel, filebrowserBottomToolbarNewFolder,
          filebrowserBottomToolbarOk, filebrowserDialogTileModeButton, filebrowserDialogToolbarBack,
          filebrowserMovedialogBottomToolbar, filebrowserMovedialogToolbarFolderTitle,
          filebrowserMovedialogToolbarMoveMessage, filebrowserMovedialogUpperToolbar,
          photosRecyclerview);
    }
    // id still holds the value set just before the failed lookup. For example, a missing OK button
    // leaves the filebrowser_bottom_toolbar_ok ID here for getResourceName to turn into a readable
    // name. No partial holder is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
