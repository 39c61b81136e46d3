/*
 * Binds the LeiaLink login layout, which has welcome and description text, a login button, a
 * progress bar and a Group of sign-in controls. bind resolves the views by id in that order, and
 * the first missing one aborts construction with a NullPointerException naming its id. Both
 * inflate overloads inflate the layout and pass its root to bind.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class FragmentLeialinkLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView leialinkDescriptionTv;

  @NonNull
  public final TextView leialinkWelcomeTv;

  @NonNull
  public final Button leialoginBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Group signInControls;

  private FragmentLeialinkLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView leialinkDescriptionTv,
      @NonNull TextView leialinkWelcomeTv, @NonNull Button leialoginBtn,
      @NonNull ProgressBar progressBar, @NonNull Group signInControls) {
    this.rootView = rootView;
    this.container = container;
    this.leialinkDescriptionTv = leialinkDescriptionTv;
    this.leialinkWelcomeTv = leialinkWelcomeTv;
    this.leialoginBtn = leialoginBtn;
    this.progressBar = progressBar;
    this.signInControls = signInControls;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeialinkLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeialinkLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout root, then adds it to parent by
    // hand. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_leialink_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeialinkLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself is the container view
      ConstraintLayout container = (ConstraintLayout) rootView;

      // These lookups run after the root cast, so a root of another type fails with
      // ClassCastException before any id is checked.
      id = R.id.leialink_description_tv;
      TextView leialinkDescriptionTv = rootView.findViewById(id);
      if (leialinkDescriptionTv == null) {
        break missingId;
      }

      id = R.id.leialink_welcome_tv;
      TextView leialinkWelcomeTv = rootView.findViewById(id);
      if (leialinkWelcomeTv == null) {
        break missingId;
      }

      id = R.id.leialogin_btn;
      Button leialoginBtn = rootView.findViewById(id);
      if (leialoginBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The Group is checked last. A layout missing only sign_in_controls passes four lookups and
      // then reports sign_in_controls.
      id = R.id.sign_in_controls;
      Group signInControls = rootView.findViewById(id);
      if (signInControls == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as container, so getRoot() and container return
      // the same view.
      return new FragmentLeialinkLoginBinding((ConstraintLayout) rootView, container,
          leialinkDescriptionTv, leialinkWelcomeTv, leialoginBtn, progressBar, signInControls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
