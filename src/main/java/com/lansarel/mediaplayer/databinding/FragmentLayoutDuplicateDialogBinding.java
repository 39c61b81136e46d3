/*
 * Binds the duplicate-item dialog layout. It exposes three text views for title, message and
 * disclaimer, three divider views, and buttons for keeping both items, replacing the item and
 * stopping the operation. The inflate overloads inflate the layout and hand its root to bind. bind
 * resolves all nine views by id before it constructs the binding, so a caller either receives
 * every field non-null or gets a NullPointerException naming the first id that was not found.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class FragmentLayoutDuplicateDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogDisclaimer;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final Button keepBoth;

  @NonNull
  public final Button replaceItem;

  @NonNull
  public final Button stopOperation;

  private FragmentLayoutDuplicateDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogDisclaimer, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle, @NonNull View divider, @NonNull View divider2,
      @NonNull View divider3, @NonNull Button keepBoth, @NonNull Button replaceItem,
      @NonNull Button stopOperation) {
    this.rootView = rootView;
    this.dialogDisclaimer = dialogDisclaimer;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.divider = divider;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.keepBoth = keepBoth;
    this.replaceItem = replaceItem;
    this.stopOperation = stopOperation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLayoutDuplicateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLayoutDuplicateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so that bind gets the layout root and not the parent. A
    // non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_layout_duplicate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLayoutDuplicateDialogBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups guard this block. On the first null, control jumps past the return with id set
    // to that lookup. For example, if keep_both is missing but the six views before it are
    // present, the message reports keep_both even when replace_item and stop_operation are also
    // absent.
    missingId: {
      id = R.id.dialog_disclaimer;
      TextView dialogDisclaimer = rootView.findViewById(id);
      if (dialogDisclaimer == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = rootView.findViewById(id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.keep_both;
      Button keepBoth = rootView.findViewById(id);
      if (keepBoth == null) {
        break missingId;
      }

      id = R.id.replace_item;
      Button replaceItem = rootView.findViewById(id);
      if (replaceItem == null) {
        break missingId;
      }

      id = R.id.stop_operation;
      Button stopOperation = rootView.findViewById(id);
      if (stopOperation == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException.
      return new FragmentLayoutDuplicateDialogBinding((ConstraintLayout) rootView, dialogDisclaimer,
          dialogMessage, dialogTitle, divider, divider2, divider3, keepBoth, replaceItem,
          stopOperation);
    }
    // Turns the numeric id into its resource name, so the message identifies the view by name
    // rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
