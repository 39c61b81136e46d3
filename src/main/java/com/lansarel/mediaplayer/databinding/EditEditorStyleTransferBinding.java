/*
 * Binds the edit_editor_style_transfer layout: a ConstraintLayout root with five style image views
 * (candy, cubist, mosaic, original, paletteKnife), each paired with a nameplate text view, and a
 * FrameLayout called styleTransferSelected. inflate builds the tree from the layout and passes its
 * root to bind. bind looks up the eleven children in a fixed order and either returns a binding
 * holding all of them or throws, naming the first ID it could not find. Fields are final and set
 * once in the private constructor, so a binding always refers to the views it was built from.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingImageView;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class EditEditorStyleTransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each image field has a nameplate partner whose layout ID adds _nameplate, such as candy and
   * candy_nameplate.
   */
  @NonNull
  public final AntialiasingImageView candy;

  @NonNull
  public final AntialiasingTextView candyNameplate;

  @NonNull
  public final AntialiasingImageView cubist;

  @NonNull
  public final AntialiasingTextView cubistNameplate;

  @NonNull
  public final AntialiasingImageView mosaic;

  @NonNull
  public final AntialiasingTextView mosaicNameplate;

  @NonNull
  public final AntialiasingImageView original;

  @NonNull
  public final AntialiasingTextView originalNameplate;

  @NonNull
  public final AntialiasingImageView paletteKnife;

  @NonNull
  public final AntialiasingTextView paletteKnifeNameplate;

  /**
   * The only FrameLayout among the bound children; bind requires it just like the image and
   * nameplate pairs.
   */
  @NonNull
  public final FrameLayout styleTransferSelected;

  /**
   * Reachable only through bind; the argument order here must match the return call at the end of
   * bind, or fields would receive the wrong views of the same type.
   */
  private EditEditorStyleTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingImageView candy, @NonNull AntialiasingTextView candyNameplate,
      @NonNull AntialiasingImageView cubist, @NonNull AntialiasingTextView cubistNameplate,
      @NonNull AntialiasingImageView mosaic, @NonNull AntialiasingTextView mosaicNameplate,
      @NonNull AntialiasingImageView original, @NonNull AntialiasingTextView originalNameplate,
      @NonNull AntialiasingImageView paletteKnife,
      @NonNull AntialiasingTextView paletteKnifeNameplate,
      @NonNull FrameLayout styleTransferSelected) {
    this.rootView = rootView;
    this.candy = candy;
    this.candyNameplate = candyNameplate;
    this.cubist = cubist;
    this.cubistNameplate = cubistNameplate;
    this.mosaic = mosaic;
    this.mosaicNameplate = mosaicNameplate;
    this.original = original;
    this.originalNameplate = originalNameplate;
    this.paletteKnife = paletteKnife;
    this.paletteKnifeNameplate = paletteKnifeNameplate;
    this.styleTransferSelected = styleTransferSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEditorStyleTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEditorStyleTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent with attachToRoot false gives the root matching layout parameters, while
    // attaching stays under the control of attachToParent.
    View root = inflater.inflate(R.layout.edit_editor_style_transfer, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEditorStyleTransferBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so the error path can name the view that was
    // missing.
    int id;
    // Each failed findViewById breaks out of this labeled block past the return, so the code after
    // it runs only for a missing view.
    missingId: {
      id = R.id.candy;
      // findViewById checks rootView and its descendants; a null result here means no view in the
      // inflated tree has this ID.
      AntialiasingImageView candy = rootView.findViewById(id);
      if (candy == null) {
        break missingId;
      }

      id = R.id.candy_nameplate;
      AntialiasingTextView candyNameplate = rootView.findViewById(id);
      if (candyNameplate == null) {
        break missingId;
      }

      id = R.id.cubist;
      AntialiasingImageView cubist = rootView.findViewById(id);
      if (cubist == null) {
        break missingId;
      }

      id = R.id.cubist_nameplate;
      AntialiasingTextView cubistNameplate = rootView.findViewById(id);
      if (cubistNameplate == null) {
        break missingId;
      }

      id = R.id.mosaic;
      AntialiasingImageView mosaic = rootView.findViewById(id);
      if (mosaic == null) {
        break missingId;
      }

      id = R.id.mosaic_nameplate;
      AntialiasingTextView mosaicNameplate = rootView.findViewById(id);
      if (mosaicNameplate == null) {
        break missingId;
      }

      id = R.id.original;
      AntialiasingImageView original = rootView.findViewById(id);
      if (original == null) {
        break missingId;
      }

      id = R.id.original_nameplate;
      AntialiasingTextView originalNameplate = rootView.findViewById(id);
      if (originalNameplate == null) {
        break missingId;
      }

      id = R.id.palette_knife;
      AntialiasingImageView paletteKnife = rootView.findViewById(id);
      if (paletteKnife == null) {
        break missingId;
      }

      id = R.id.palette_knife_nameplate;
      AntialiasingTextView paletteKnifeNameplate = rootView.findViewById(id);
      if (paletteKnifeNameplate == null) {
        break missingId;
      }

      id = R.id.style_transfer_selected;
      FrameLayout styleTransferSelected = rootView.findViewById(id);
      if (styleTransferSelected == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout; any other root type throws ClassCastException
      // here, after all eleven lookups have passed.
      return new EditEditorStyleTransferBinding((ConstraintLayout) rootView, candy, candyNameplate,
          cubist, cubistNameplate, mosaic, mosaicNameplate, original, originalNameplate,
          paletteKnife, paletteKnifeNameplate, styleTransferSelected);
    }
    // The numeric ID is turned into its resource name for the message, e.g. a missing
    // palette_knife is reported by that name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled as NullPointerException, so callers that handle an incomplete layout
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
