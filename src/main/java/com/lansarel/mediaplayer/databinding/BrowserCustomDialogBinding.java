/*
 * Gives typed, non-null access to the seven views of the browser_custom_dialog layout: a title, a
 * message text, a text input, two buttons and two spacer views. inflate creates the layout and
 * passes its root to bind. bind looks up each view by id in a fixed order and either returns a
 * binding holding all seven or throws a NullPointerException naming the first id not found. The
 * root must be a ConstraintLayout, because bind casts it without checking.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class BrowserCustomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText dialogEdittext;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final View horizontalspacer;

  @NonNull
  public final Button negativebutton;

  @NonNull
  public final Button positivebutton;

  @NonNull
  public final View spacer;

  @NonNull
  public final TextView titleText;

  private BrowserCustomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText dialogEdittext, @NonNull TextView dialogText, @NonNull View horizontalspacer,
      @NonNull Button negativebutton, @NonNull Button positivebutton, @NonNull View spacer,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dialogEdittext = dialogEdittext;
    this.dialogText = dialogText;
    this.horizontalspacer = horizontalspacer;
    this.negativebutton = negativebutton;
    this.positivebutton = positivebutton;
    this.spacer = spacer;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller receives a detached view to place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the returned view the dialog root
    // rather than the parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.browser_custom_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserCustomDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    // Each failed lookup leaves through this single labeled exit, and id still holds the id that
    // failed, for example dialog_text when only the first lookup succeeded.
    missingId: {
      id = R.id.dialog_edittext;
      EditText dialogEdittext = rootView.findViewById(id);
      if (dialogEdittext == null) {
        break missingId;
      }

      id = R.id.dialog_text;
      TextView dialogText = rootView.findViewById(id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.horizontalspacer;
      View horizontalspacer = rootView.findViewById(id);
      if (horizontalspacer == null) {
        break missingId;
      }

      id = R.id.negativebutton;
      Button negativebutton = rootView.findViewById(id);
      if (negativebutton == null) {
        break missingId;
      }

      id = R.id.positivebutton;
      Button positivebutton = rootView.findViewById(id);
      if (positivebutton == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is another layout type.
      return new BrowserCustomDialogBinding((ConstraintLayout) rootView, dialogEdittext, dialogText,
          horizontalspacer, negativebutton, positivebutton, spacer, titleText);
    }
    // Turns the numeric id into its full package:type/entry name, so the message names the missing
    // view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
