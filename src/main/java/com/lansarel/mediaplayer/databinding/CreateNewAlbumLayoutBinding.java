/*
 * Binds the create-album layout: it inflates the layout or takes an existing root, finds eleven
 * child views by id and keeps them in final fields. These are two guidelines, the close button,
 * the text field and its wrapper, the title, and the create button with its holder, row, loading
 * frame and text. bind checks them in a fixed order and stops at the first missing one, naming it
 * in the exception. Callers reach the child views through the fields and the root through getRoot.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.browser.browserutil.SquareImageButton;
import com.lansarel.mediaplayer.R;

public final class CreateNewAlbumLayoutBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline beginGuideline;

  @NonNull
  public final ImageButton closeCreateAlbum;

  @NonNull
  public final TextInputEditText createAlbumEdittext;

  @NonNull
  public final TextInputLayout createAlbumTextlayout;

  @NonNull
  public final AntialiasingTextView createAlbumTitle;

  @NonNull
  public final SquareImageButton createNewButton;

  @NonNull
  public final FrameLayout createNewHolder;

  @NonNull
  public final LinearLayout createNewLinearlayout;

  @NonNull
  public final FrameLayout createNewLoading;

  @NonNull
  public final AntialiasingTextView createNewText;

  @NonNull
  public final Guideline endGuideline;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private CreateNewAlbumLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline beginGuideline, @NonNull ImageButton closeCreateAlbum,
      @NonNull TextInputEditText createAlbumEdittext,
      @NonNull TextInputLayout createAlbumTextlayout, @NonNull AntialiasingTextView createAlbumTitle,
      @NonNull SquareImageButton createNewButton, @NonNull FrameLayout createNewHolder,
      @NonNull LinearLayout createNewLinearlayout, @NonNull FrameLayout createNewLoading,
      @NonNull AntialiasingTextView createNewText, @NonNull Guideline endGuideline) {
    this.rootView = rootView;
    this.beginGuideline = beginGuideline;
    this.closeCreateAlbum = closeCreateAlbum;
    this.createAlbumEdittext = createAlbumEdittext;
    this.createAlbumTextlayout = createAlbumTextlayout;
    this.createAlbumTitle = createAlbumTitle;
    this.createNewButton = createNewButton;
    this.createNewHolder = createNewHolder;
    this.createNewLinearlayout = createNewLinearlayout;
    this.createNewLoading = createNewLoading;
    this.createNewText = createNewText;
    this.endGuideline = endGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateNewAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root; the caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateNewAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, not the parent, which is the
    // view bind must search.
    View root = inflater.inflate(R.layout.create_new_album_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateNewAlbumLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // id is updated before each lookup, so a break leaves it holding the missing view's id. The
    // checks run in field order, so the earliest absent view is reported: if close_create_album
    // and create_new_text are both missing, the message names close_create_album.
    missingId: {
      id = R.id.begin_guideline;
      Guideline beginGuideline = rootView.findViewById(id);
      if (beginGuideline == null) {
        break missingId;
      }

      id = R.id.close_create_album;
      ImageButton closeCreateAlbum = rootView.findViewById(id);
      if (closeCreateAlbum == null) {
        break missingId;
      }

      id = R.id.create_album_edittext;
      TextInputEditText createAlbumEdittext = rootView.findViewById(id);
      if (createAlbumEdittext == null) {
        break missingId;
      }

      id = R.id.create_album_textlayout;
      TextInputLayout createAlbumTextlayout = rootView.findViewById(id);
      if (createAlbumTextlayout == null) {
        break missingId;
      }

      id = R.id.create_album_title;
      AntialiasingTextView createAlbumTitle = rootView.findViewById(id);
      if (createAlbumTitle == null) {
        break missingId;
      }

      id = R.id.create_new_button;
      SquareImageButton createNewButton = rootView.findViewById(id);
      if (createNewButton == null) {
        break missingId;
      }

      id = R.id.create_new_holder;
      FrameLayout createNewHolder = rootView.findViewById(id);
      if (createNewHolder == null) {
        break missingId;
      }

      id = R.id.create_new_linearlayout;
      LinearLayout createNewLinearlayout = rootView.findViewById(id);
      if (createNewLinearlayout == null) {
        break missingId;
      }

      id = R.id.create_new_loading;
      FrameLayout createNewLoading = rootView.findViewById(id);
      if (createNewLoading == null) {
        break missingId;
      }

      id = R.id.create_new_text;
      AntialiasingTextView createNewText = rootView.findViewById(id);
      if (createNewText == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = rootView.findViewById(id);
      if (endGuideline == null) {
        break missingId;
      }

      // All eleven views were found; the cast still requires the root to be a ConstraintLayout.
      return new CreateNewAlbumLayoutBinding((ConstraintLayout) rootView, beginGuideline,
          closeCreateAlbum, createAlbumEdittext, createAlbumTextlayout, createAlbumTitle,
          createNewButton, createNewHolder, createNewLinearlayout, createNewLoading, createNewText,
          endGuideline);
    }
    // Reached only through a break, with id set to the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed text with the full resource name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
