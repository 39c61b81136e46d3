/*
 * Gives typed access to the multiple-button dialog layout: three buttons, and two
 * AntialiasingTextView fields for the title and content, under a ConstraintLayout root. Instances
 * come only from bind, reached either directly or through the inflate overloads. Bind either finds
 * all five children or throws, so the fields are never null on a returned object.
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

public final class FragmentMultipleBtnDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button alertDialogBtn1;

  @NonNull
  public final Button alertDialogBtn2;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final AntialiasingTextView contentTv;

  @NonNull
  public final AntialiasingTextView titleTv;

  private FragmentMultipleBtnDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button alertDialogBtn1, @NonNull Button alertDialogBtn2, @NonNull Button cancelBtn,
      @NonNull AntialiasingTextView contentTv, @NonNull AntialiasingTextView titleTv) {
    this.rootView = rootView;
    this.alertDialogBtn1 = alertDialogBtn1;
    this.alertDialogBtn2 = alertDialogBtn2;
    this.cancelBtn = cancelBtn;
    this.contentTv = contentTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultipleBtnDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultipleBtnDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done afterwards by hand. So attachToParent true
    // requires a non-null parent, and bind receives the dialog's own root either way.
    View root = inflater.inflate(R.layout.fragment_multiple_btn_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultipleBtnDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, with id updated before each one. The first miss breaks out with
    // id still naming that view, so only the first missing view is reported.
    missingId: {
      id = R.id.alert_dialog_btn_1;
      Button alertDialogBtn1 = rootView.findViewById(id);
      if (alertDialogBtn1 == null) {
        break missingId;
      }

      id = R.id.alert_dialog_btn_2;
      Button alertDialogBtn2 = rootView.findViewById(id);
      if (alertDialogBtn2 == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.content_tv;
      AntialiasingTextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AntialiasingTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentMultipleBtnDialogBinding((ConstraintLayout) rootView, alertDialogBtn1,
          alertDialogBtn2, cancelBtn, contentTv, titleTv);
    }
    // The message uses the resource name of the missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
