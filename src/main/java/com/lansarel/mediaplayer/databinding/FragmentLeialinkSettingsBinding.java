/*
 * Holds direct references to the seven child views of the settings layout's ConstraintLayout root,
 * so callers do not have to look them up again. Both inflate overloads inflate the layout and pass
 * its root to bind. Bind looks up each child by id and then builds the instance through the
 * private constructor, which is the only way an instance is created. If any child is absent, bind
 * throws instead of returning a partly filled object, so every public field is non-null on a
 * returned binding.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class FragmentLeialinkSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View accountCircularRow;

  @NonNull
  public final View accountCircularRowDivider;

  @NonNull
  public final TextView accountEmail;

  @NonNull
  public final TextView accountLabel;

  @NonNull
  public final TextView logoutBtn;

  @NonNull
  public final ImageView switchAccountBtn;

  @NonNull
  public final TextView switchAccountLabel;

  private FragmentLeialinkSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View accountCircularRow, @NonNull View accountCircularRowDivider,
      @NonNull TextView accountEmail, @NonNull TextView accountLabel, @NonNull TextView logoutBtn,
      @NonNull ImageView switchAccountBtn, @NonNull TextView switchAccountLabel) {
    this.rootView = rootView;
    this.accountCircularRow = accountCircularRow;
    this.accountCircularRowDivider = accountCircularRowDivider;
    this.accountEmail = accountEmail;
    this.accountLabel = accountLabel;
    this.logoutBtn = logoutBtn;
    this.switchAccountBtn = switchAccountBtn;
    this.switchAccountLabel = switchAccountLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeialinkSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeialinkSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done by hand afterwards, so the parent still
    // supplies layout params while bind always gets the inflated layout's own root rather than the
    // parent. Passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_leialink_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeialinkSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so breaking out of this block leaves id naming the
    // first view not found. For example, a missing logout button ends the block with id set to
    // R.id.logout_btn, and the two lookups after it are skipped.
    missingId: {
      id = R.id.account_circular_row;
      View accountCircularRow = rootView.findViewById(id);
      if (accountCircularRow == null) {
        break missingId;
      }

      id = R.id.account_circular_row_divider;
      View accountCircularRowDivider = rootView.findViewById(id);
      if (accountCircularRowDivider == null) {
        break missingId;
      }

      id = R.id.account_email;
      TextView accountEmail = rootView.findViewById(id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.account_label;
      TextView accountLabel = rootView.findViewById(id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      TextView logoutBtn = rootView.findViewById(id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.switch_account_btn;
      ImageView switchAccountBtn = rootView.findViewById(id);
      if (switchAccountBtn == null) {
        break missingId;
      }

      id = R.id.switch_account_label;
      TextView switchAccountLabel = rootView.findViewById(id);
      if (switchAccountLabel == null) {
        break missingId;
      }

      // The cast assumes the view passed in is the layout's ConstraintLayout root; any other view
      // type throws ClassCastException here.
      return new FragmentLeialinkSettingsBinding((ConstraintLayout) rootView, accountCircularRow,
          accountCircularRowDivider, accountEmail, accountLabel, logoutBtn, switchAccountBtn,
          switchAccountLabel);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing view
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
