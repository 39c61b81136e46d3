/*
 * Holds direct references to the views of the share dialog layout: a close button, a divider, a
 * message text, an image view and a share-link button. Callers get an instance either through an
 * inflate overload, which inflates the layout and passes its root to bind, or by calling bind on a
 * root that is already inflated. bind looks up each view and throws if one is absent, so a
 * returned instance never holds a null view field.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class FragmentDialogShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dialogCloseBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView qrCodeMessage;

  @NonNull
  public final ImageView qrcodeImageView;

  @NonNull
  public final Button shareLinkBtn;

  private FragmentDialogShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button dialogCloseBtn, @NonNull View divider, @NonNull TextView qrCodeMessage,
      @NonNull ImageView qrcodeImageView, @NonNull Button shareLinkBtn) {
    this.rootView = rootView;
    this.dialogCloseBtn = dialogCloseBtn;
    this.divider = divider;
    this.qrCodeMessage = qrCodeMessage;
    this.qrcodeImageView = qrcodeImageView;
    this.shareLinkBtn = shareLinkBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the attach flag false even when attaching, because LayoutInflater would
    // otherwise return the parent instead of the new root, and bind needs the root. parent must be
    // non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogShareBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just searched, so
    // the exception names the first missing view in lookup order. For example, if only
    // qr_code_message is absent, the third check breaks and reports that id.
    missingId: {
      id = R.id.dialog_close_btn;
      Button dialogCloseBtn = rootView.findViewById(id);
      if (dialogCloseBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.qr_code_message;
      TextView qrCodeMessage = rootView.findViewById(id);
      if (qrCodeMessage == null) {
        break missingId;
      }

      id = R.id.qrcode_image_view;
      ImageView qrcodeImageView = rootView.findViewById(id);
      if (qrcodeImageView == null) {
        break missingId;
      }

      id = R.id.share_link_btn;
      Button shareLinkBtn = rootView.findViewById(id);
      if (shareLinkBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a layout with any other root type throws
      // ClassCastException here.
      return new FragmentDialogShareBinding((ConstraintLayout) rootView, dialogCloseBtn, divider,
          qrCodeMessage, qrcodeImageView, shareLinkBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
