/*
 * Binds the fragment_custom_alert_dialog layout: a title, a content text, two dividers and
 * positive and negative buttons. A binding comes either from inflate, which may attach the new
 * view to a parent, or from bind on an existing root; bind looks up six ids in order and throws
 * the first missing one's resource name.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class FragmentCustomAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView contentTv;

  /**
   * Divider views are typed as plain View, so any view type under divider_1 and divider_2 binds.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final Button negativeBtn;

  @NonNull
  public final Button positiveBtn;

  @NonNull
  public final AntialiasingTextView titleTv;

  /**
   * Called only by bind after each view has been found non-null.
   */
  private FragmentCustomAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView contentTv, @NonNull View divider1, @NonNull View divider2,
      @NonNull Button negativeBtn, @NonNull Button positiveBtn,
      @NonNull AntialiasingTextView titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout parameters; attaching is a separate step.
    View root = inflater.inflate(R.layout.fragment_custom_alert_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, as addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the root and its descendants; a null at any step breaks out before the
   * constructor.
   */
  @NonNull
  public static FragmentCustomAlertDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_tv;
      AntialiasingTextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.negative_btn;
      Button negativeBtn = rootView.findViewById(id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.positive_btn;
      Button positiveBtn = rootView.findViewById(id);
      if (positiveBtn == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AntialiasingTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentCustomAlertDialogBinding((ConstraintLayout) rootView, contentTv, divider1,
          divider2, negativeBtn, positiveBtn, titleTv);
    }
    // For example, if content_tv and both dividers are found but negative_btn is missing, the
    // message names com.lansarel.mediaplayer:id/negative_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
