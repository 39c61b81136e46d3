/*
 * Wraps the share-options layout, a ConstraintLayout root holding a close button, seven more image
 * buttons, two text views, a MaterialCardView, a TabLayout and four TabItem views, and exposes
 * each as a final field. Both inflate overloads end in bind, which finds sixteen children by id in
 * a fixed order and throws a NullPointerException naming the first id that is missing. Only bind
 * calls the private constructor, so a returned instance has all its fields non-null. Callers place
 * getRoot in their hierarchy and reach the buttons and tabs through the public fields.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.lansarel.mediaplayer.R;

public final class ViewImageShareOptionBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same object as viewShareOption because bind passes the root for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnShareClose;

  @NonNull
  public final ImageButton btnShareFacebook;

  @NonNull
  public final ImageButton btnShareInstagram;

  @NonNull
  public final ImageButton btnShareLeiapix;

  @NonNull
  public final ImageButton btnShareMessenger;

  @NonNull
  public final ImageButton btnShareMore;

  @NonNull
  public final ImageButton btnShareSlack;

  @NonNull
  public final ImageButton btnShareTwitter;

  @NonNull
  public final TextView destinationTextView;

  @NonNull
  public final TextView shareAsTextView;

  @NonNull
  public final MaterialCardView tabCardView;

  @NonNull
  public final TabItem tabGif;

  @NonNull
  public final TabItem tabLif;

  @NonNull
  public final TabItem tabMp4;

  @NonNull
  public final TabItem tabSbs;

  @NonNull
  public final TabLayout tabShare;

  /**
   * Never looked up by id: bind fills this with the root view itself.
   */
  @NonNull
  public final ConstraintLayout viewShareOption;

  /**
   * Each argument has already been checked non-null by bind before this runs.
   */
  private ViewImageShareOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnShareClose, @NonNull ImageButton btnShareFacebook,
      @NonNull ImageButton btnShareInstagram, @NonNull ImageButton btnShareLeiapix,
      @NonNull ImageButton btnShareMessenger, @NonNull ImageButton btnShareMore,
      @NonNull ImageButton btnShareSlack, @NonNull ImageButton btnShareTwitter,
      @NonNull TextView destinationTextView, @NonNull TextView shareAsTextView,
      @NonNull MaterialCardView tabCardView, @NonNull TabItem tabGif, @NonNull TabItem tabLif,
      @NonNull TabItem tabMp4, @NonNull TabItem tabSbs, @NonNull TabLayout tabShare,
      @NonNull ConstraintLayout viewShareOption) {
    this.rootView = rootView;
    this.btnShareClose = btnShareClose;
    this.btnShareFacebook = btnShareFacebook;
    this.btnShareInstagram = btnShareInstagram;
    this.btnShareLeiapix = btnShareLeiapix;
    this.btnShareMessenger = btnShareMessenger;
    this.btnShareMore = btnShareMore;
    this.btnShareSlack = btnShareSlack;
    this.btnShareTwitter = btnShareTwitter;
    this.destinationTextView = destinationTextView;
    this.shareAsTextView = shareAsTextView;
    this.tabCardView = tabCardView;
    this.tabGif = tabGif;
    this.tabLif = tabLif;
    this.tabMp4 = tabMp4;
    this.tabSbs = tabSbs;
    this.tabShare = tabShare;
    this.viewShareOption = viewShareOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageShareOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root has no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageShareOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout's root, not the parent; a
    // given parent still supplies layout params, and attaching is done by hand below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_image_share_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing child throws while the root is already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ViewImageShareOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block to the throw below, skipping the return, with id
    // still holding the id just tried; because the checks run top to bottom, a layout missing both
    // btn_share_slack and tab_gif reports only btn_share_slack.
    missingId: {
      id = R.id.btn_share_close;
      ImageButton btnShareClose = rootView.findViewById(id);
      if (btnShareClose == null) {
        break missingId;
      }

      id = R.id.btn_share_facebook;
      ImageButton btnShareFacebook = rootView.findViewById(id);
      if (btnShareFacebook == null) {
        break missingId;
      }

      id = R.id.btn_share_instagram;
      ImageButton btnShareInstagram = rootView.findViewById(id);
      if (btnShareInstagram == null) {
        break missingId;
      }

      id = R.id.btn_share_leiapix;
      ImageButton btnShareLeiapix = rootView.findViewById(id);
      if (btnShareLeiapix == null) {
        break missingId;
      }

      id = R.id.btn_share_messenger;
      ImageButton btnShareMessenger = rootView.findViewById(id);
      if (btnShareMessenger == null) {
        break missingId;
      }

      id = R.id.btn_share_more;
      ImageButton btnShareMore = rootView.findViewById(id);
      if (btnShareMore == null) {
        break missingId;
      }

      id = R.id.btn_share_slack;
      ImageButton btnShareSlack = rootView.findViewById(id);
      if (btnShareSlack == null) {
        break missingId;
      }

      id = R.id.btn_share_twitter;
      ImageButton btnShareTwitter = rootView.findViewById(id);
      if (btnShareTwitter == null) {
        break missingId;
      }

      id = R.id.destination_text_view;
      TextView destinationTextView = rootView.findViewById(id);
      if (destinationTextView == null) {
        break missingId;
      }

      id = R.id.share_as_text_view;
      TextView shareAsTextView = rootView.findViewById(id);
      if (shareAsTextView == null) {
        break missingId;
      }

      id = R.id.tab_card_view;
      MaterialCardView tabCardView = rootView.findViewById(id);
      if (tabCardView == null) {
        break missingId;
      }

      // The four TabItem lookups are required like every other view here: a null from any of them
      // aborts the bind just as a missing button would.
      id = R.id.tab_gif;
      TabItem tabGif = rootView.findViewById(id);
      if (tabGif == null) {
        break missingId;
      }

      id = R.id.tab_lif;
      TabItem tabLif = rootView.findViewById(id);
      if (tabLif == null) {
        break missingId;
      }

      id = R.id.tab_mp4;
      TabItem tabMp4 = rootView.findViewById(id);
      if (tabMp4 == null) {
        break missingId;
      }

      id = R.id.tab_sbs;
      TabItem tabSbs = rootView.findViewById(id);
      if (tabSbs == null) {
        break missingId;
      }

      id = R.id.tab_share;
      TabLayout tabShare = rootView.findViewById(id);
      if (tabShare == null) {
        break missingId;
      }

      // Taken from the root without a lookup; if the root is not a ConstraintLayout this cast
      // throws ClassCastException rather than the missing-view exception.
      ConstraintLayout viewShareOption = (ConstraintLayout) rootView;

      // The root appears twice in this call, once as rootView and once as viewShareOption, so both
      // fields hold the same layout.
      return new ViewImageShareOptionBinding((ConstraintLayout) rootView, btnShareClose,
          btnShareFacebook, btnShareInstagram, btnShareLeiapix, btnShareMessenger, btnShareMore,
          btnShareSlack, btnShareTwitter, destinationTextView, shareAsTextView, tabCardView, tabGif,
          tabLif, tabMp4, tabSbs, tabShare, viewShareOption);
    }
    // Turns the numeric id into its full package:type/entry name, e.g. a missing tab_share gives a
    // message ending in "<package>:id/tab_share".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
