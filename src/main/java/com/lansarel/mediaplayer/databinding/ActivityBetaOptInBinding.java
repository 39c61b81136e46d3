/*
 * Binds the two buttons of the activity_beta_opt_in layout, whose root must be a ConstraintLayout.
 * inflate creates the tree, and bind checks that both ids exist, throwing NullPointerException
 * with the resource name of the first one missing.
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

public final class ActivityBetaOptInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button noThanksButton;

  @NonNull
  public final Button optInButton;

  private ActivityBetaOptInBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button noThanksButton, @NonNull Button optInButton) {
    this.rootView = rootView;
    this.noThanksButton = noThanksButton;
    this.optInButton = optInButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBetaOptInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBetaOptInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added manually, so a null parent is allowed only when attachToParent
    // is false.
    View root = inflater.inflate(R.layout.activity_beta_opt_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBetaOptInBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the missing button, no_thanks_button
    // being checked first.
    missingId: {
      id = R.id.no_thanks_button;
      Button noThanksButton = rootView.findViewById(id);
      if (noThanksButton == null) {
        break missingId;
      }

      id = R.id.opt_in_button;
      Button optInButton = rootView.findViewById(id);
      if (optInButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityBetaOptInBinding((ConstraintLayout) rootView, noThanksButton,
          optInButton);
    }
    // Reached only through a break, with id naming the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
