/*
 * Binds the LeiaLink container layout, whose FrameLayout root holds a FragmentContainerView and a
 * ProgressBar. Inflating the layout, or binding an existing root, resolves both children by id. It
 * returns a binding only if both are present and otherwise throws NullPointerException with the
 * resource name of the first absent one.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class FragmentLeialinkContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView leialinkContainerView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentLeialinkContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView leialinkContainerView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.leialinkContainerView = leialinkContainerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeialinkContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeialinkContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is handled separately so that bind receives the inflated root. parent must
    // be non-null when attaching.
    View root = inflater.inflate(R.layout.fragment_leialink_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeialinkContainerBinding bind(@NonNull View rootView) {
    int id;
    // If leialink_container_view is missing, the progress bar lookup never runs and id still names
    // the container view.
    missingId: {
      id = R.id.leialink_container_view;
      FragmentContainerView leialinkContainerView = rootView.findViewById(id);
      if (leialinkContainerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentLeialinkContainerBinding((FrameLayout) rootView, leialinkContainerView,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
