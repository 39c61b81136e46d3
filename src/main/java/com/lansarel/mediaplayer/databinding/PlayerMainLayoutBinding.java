/*
 * Wraps the player_main_layout view tree in an object whose fields hold its FrameLayout root, its
 * MainPlayerControlView and its ViewPager2, so callers reach them without repeated lookups.
 * Callers either inflate the layout through one of the two inflate overloads, which both end in
 * bind, or hand an already inflated tree to bind directly. bind looks up each child by id and
 * stops at the first one that is absent, throwing a NullPointerException that names that id, so a
 * returned object always has both children set.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.mediaplayerlibrary.MainPlayerControlView;

public final class PlayerMainLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MainPlayerControlView playerMainControllerView;

  @NonNull
  public final ViewPager2 playerViewPager;

  private PlayerMainLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull MainPlayerControlView playerMainControllerView,
      @NonNull ViewPager2 playerViewPager) {
    this.rootView = rootView;
    this.playerMainControllerView = playerMainControllerView;
    this.playerViewPager = playerViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params for the root without
    // adding it; the addView below attaches it only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.player_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerMainLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set.
    int id;
    missingId: {
      id = R.id.player_main_controller_view;
      MainPlayerControlView playerMainControllerView = rootView.findViewById(id);
      if (playerMainControllerView == null) {
        break missingId;
      }

      id = R.id.player_view_pager;
      ViewPager2 playerViewPager = rootView.findViewById(id);
      if (playerViewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; a tree with any other root type fails
      // here with ClassCastException.
      return new PlayerMainLayoutBinding((FrameLayout) rootView, playerMainControllerView,
          playerViewPager);
    }
    // Reached only after a break, so id still holds the lookup that failed, for example
    // R.id.player_view_pager when the controller was found but the pager was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
