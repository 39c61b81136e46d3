/*
 * Wraps the share-confirmation layout, a ConstraintLayout root holding a close button, several
 * text and image views and two nested ConstraintLayouts, and exposes each of them as a final
 * field. Both inflate overloads end in bind, which finds every child by id and throws a
 * NullPointerException naming the first id it cannot find. The private constructor is reached only
 * from bind, so every instance holds a non-null view in every field. Callers put getRoot on screen
 * and use the public fields to reach the children.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class ViewImageShareConfirmationBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as ConstraintLayout because bind casts the root to that type
   * before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnShareConfirmationClose;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final ImageView imageShareBack;

  @NonNull
  public final ImageView imageShareSend;

  @NonNull
  public final TextView shareConfirmationTextView;

  @NonNull
  public final TextView textShareBack;

  @NonNull
  public final TextView textShareSend;

  /**
   * Not looked up by id: bind stores the root view itself here, so this field and getRoot return
   * the same layout.
   */
  @NonNull
  public final ConstraintLayout viewShareConfirmation;

  @NonNull
  public final ConstraintLayout viewShareEdit;

  @NonNull
  public final ConstraintLayout viewShareSend;

  private ViewImageShareConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnShareConfirmationClose, @NonNull TextView confirmTextView,
      @NonNull ImageView imageShareBack, @NonNull ImageView imageShareSend,
      @NonNull TextView shareConfirmationTextView, @NonNull TextView textShareBack,
      @NonNull TextView textShareSend, @NonNull ConstraintLayout viewShareConfirmation,
      @NonNull ConstraintLayout viewShareEdit, @NonNull ConstraintLayout viewShareSend) {
    this.rootView = rootView;
    this.btnShareConfirmationClose = btnShareConfirmationClose;
    this.confirmTextView = confirmTextView;
    this.imageShareBack = imageShareBack;
    this.imageShareSend = imageShareSend;
    this.shareConfirmationTextView = shareConfirmationTextView;
    this.textShareBack = textShareBack;
    this.textShareSend = textShareSend;
    this.viewShareConfirmation = viewShareConfirmation;
    this.viewShareEdit = viewShareEdit;
    this.viewShareSend = viewShareSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageShareConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageShareConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the inflater returns the layout's own
    // root rather than the parent, while a non-null parent still supplies layout params; the
    // manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_image_share_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child is missing the exception is thrown while the
    // root is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static ViewImageShareConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The labeled block lets a failed lookup jump straight past the return to the throw, with id
    // still set to the failing id; lookups run in this order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.btn_share_confirmation_close;
      ImageButton btnShareConfirmationClose = rootView.findViewById(id);
      if (btnShareConfirmationClose == null) {
        break missingId;
      }

      id = R.id.confirm_text_view;
      TextView confirmTextView = rootView.findViewById(id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.image_share_back;
      ImageView imageShareBack = rootView.findViewById(id);
      if (imageShareBack == null) {
        break missingId;
      }

      id = R.id.image_share_send;
      ImageView imageShareSend = rootView.findViewById(id);
      if (imageShareSend == null) {
        break missingId;
      }

      id = R.id.share_confirmation_text_view;
      TextView shareConfirmationTextView = rootView.findViewById(id);
      if (shareConfirmationTextView == null) {
        break missingId;
      }

      id = R.id.text_share_back;
      TextView textShareBack = rootView.findViewById(id);
      if (textShareBack == null) {
        break missingId;
      }

      id = R.id.text_share_send;
      TextView textShareSend = rootView.findViewById(id);
      if (textShareSend == null) {
        break missingId;
      }

      // Used directly rather than searched for; a root that is not a ConstraintLayout fails here
      // with ClassCastException instead of the missing-view exception.
      ConstraintLayout viewShareConfirmation = (ConstraintLayout) rootView;

      id = R.id.view_share_edit;
      ConstraintLayout viewShareEdit = rootView.findViewById(id);
      if (viewShareEdit == null) {
        break missingId;
      }

      id = R.id.view_share_send;
      ConstraintLayout viewShareSend = rootView.findViewById(id);
      if (viewShareSend == null) {
        break missingId;
      }

      return new ViewImageShareConfirmationBinding((ConstraintLayout) rootView,
          btnShareConfirmationClose, confirmTextView, imageShareBack, imageShareSend,
          shareConfirmationTextView, textShareBack, textShareSend, viewShareConfirmation,
          viewShareEdit, viewShareSend);
    }
    // getResourceName gives the full package:type/entry form, so a missing text_share_send yields
    // a message ending in "<package>:id/text_share_send".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
