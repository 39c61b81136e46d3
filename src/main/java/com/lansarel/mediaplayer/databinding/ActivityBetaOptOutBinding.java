/*
 * Binds the okay and opt-out buttons of the activity_beta_opt_out layout, whose root must be a
 * ConstraintLayout. inflate creates the tree, and bind checks both ids in order, throwing
 * NullPointerException naming the first one missing.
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

import com.lansarel.mediaplayer.R;

public final class ActivityBetaOptOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button okayButton;

  @NonNull
  public final Button optOutButton;

  private ActivityBetaOptOutBinding(@NonNull ConstraintLayout rootView, @NonNull Button okayButton,
      @NonNull Button optOutButton) {
    this.rootView = rootView;
    this.okayButton = okayButton;
    this.optOutButton = optOutButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBetaOptOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBetaOptOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added afterwards, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_beta_opt_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBetaOptOutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id at the view that failed; okay_button is
    // checked before opt_out_button.
    missingId: {
      id = R.id.okay_button;
      Button okayButton = rootView.findViewById(id);
      if (okayButton == null) {
        break missingId;
      }

      id = R.id.opt_out_button;
      Button optOutButton = rootView.findViewById(id);
      if (optOutButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root of any other type throws
      // ClassCastException.
      return new ActivityBetaOptOutBinding((ConstraintLayout) rootView, okayButton, optOutButton);
    }
    // Converts the id to its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
