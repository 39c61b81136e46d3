/*
 * Collects the seven views of the select_from_directory_fragment layout: a title, an add text, a
 * back SquareImageButton, a collapse LinearLayout with its text, and two RedrawHackRecyclerView
 * lists, one for directories and one for media. Callers inflate the layout or pass an existing
 * tree to bind, which looks up each view by id in a fixed order and returns a binding only when
 * all seven are present. On the first absent view it leaves the labelled block with that id in
 * hand and throws a NullPointerException naming it, so later views are never looked up.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.browser.RedrawHackRecyclerView;
import com.lansarel.browser.browserutil.SquareImageButton;
import com.lansarel.mediaplayer.R;

public final class SelectFromDirectoryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView selectPhotosAdd;

  @NonNull
  public final SquareImageButton selectPhotosBack;

  @NonNull
  public final LinearLayout selectPhotosCollapseLayout;

  @NonNull
  public final AntialiasingTextView selectPhotosCollapseText;

  @NonNull
  public final RedrawHackRecyclerView selectPhotosDirectoriesRecyclerview;

  @NonNull
  public final RedrawHackRecyclerView selectPhotosMediaRecyclerview;

  @NonNull
  public final AntialiasingTextView selectPhotosTitle;

  private SelectFromDirectoryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView selectPhotosAdd, @NonNull SquareImageButton selectPhotosBack,
      @NonNull LinearLayout selectPhotosCollapseLayout,
      @NonNull AntialiasingTextView selectPhotosCollapseText,
      @NonNull RedrawHackRecyclerView selectPhotosDirectoriesRecyclerview,
      @NonNull RedrawHackRecyclerView selectPhotosMediaRecyclerview,
      @NonNull AntialiasingTextView selectPhotosTitle) {
    this.rootView = rootView;
    this.selectPhotosAdd = selectPhotosAdd;
    this.selectPhotosBack = selectPhotosBack;
    this.selectPhotosCollapseLayout = selectPhotosCollapseLayout;
    this.selectPhotosCollapseText = selectPhotosCollapseText;
    this.selectPhotosDirectoriesRecyclerview = selectPhotosDirectoriesRecyclerview;
    this.selectPhotosMediaRecyclerview = selectPhotosMediaRecyclerview;
    this.selectPhotosTitle = selectPhotosTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFromDirectoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectFromDirectoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that parent, if given, supplies layout params without
    // the root being added yet.
    View root = inflater.inflate(R.layout.select_from_directory_fragment, parent, false);
    // Attaching is a separate step taken only on request; parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectFromDirectoryFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set.
    int id;
    missingId: {
      // Lookups run in this fixed order; with several views missing, the earliest one here is the
      // one reported, for example select_photos_add rather than select_photos_title.
      id = R.id.select_photos_add;
      AntialiasingTextView selectPhotosAdd = rootView.findViewById(id);
      if (selectPhotosAdd == null) {
        break missingId;
      }

      id = R.id.select_photos_back;
      SquareImageButton selectPhotosBack = rootView.findViewById(id);
      if (selectPhotosBack == null) {
        break missingId;
      }

      id = R.id.select_photos_collapse_layout;
      LinearLayout selectPhotosCollapseLayout = rootView.findViewById(id);
      if (selectPhotosCollapseLayout == null) {
        break missingId;
      }

      id = R.id.select_photos_collapse_text;
      AntialiasingTextView selectPhotosCollapseText = rootView.findViewById(id);
      if (selectPhotosCollapseText == null) {
        break missingId;
      }

      // The directory and media lists share one type and differ only by id, so if the layout
      // swapped these two ids, each would bind to the other's field with no error.
      id = R.id.select_photos_directories_recyclerview;
      RedrawHackRecyclerView selectPhotosDirectoriesRecyclerview = rootView.findViewById(id);
      if (selectPhotosDirectoriesRecyclerview == null) {
        break missingId;
      }

      id = R.id.select_photos_media_recyclerview;
      RedrawHackRecyclerView selectPhotosMediaRecyclerview = rootView.findViewById(id);
      if (selectPhotosMediaRecyclerview == null) {
        break missingId;
      }

      id = R.id.select_photos_title;
      AntialiasingTextView selectPhotosTitle = rootView.findViewById(id);
      if (selectPhotosTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException here.
      return new SelectFromDirectoryFragmentBinding((ConstraintLayout) rootView, selectPhotosAdd,
          selectPhotosBack, selectPhotosCollapseLayout, selectPhotosCollapseText,
          selectPhotosDirectoriesRecyclerview, selectPhotosMediaRecyclerview, selectPhotosTitle);
    }
    // Each assignment to id is followed by its own null check, so id here is exactly the view that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
