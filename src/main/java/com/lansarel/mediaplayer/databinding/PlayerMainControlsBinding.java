/*
 * Binds player_main_controls, a layout inflated directly into a container supplied by the caller,
 * to a holder with twenty-five typed view references: toolbar layouts, image buttons, an ExoPlayer
 * PlayerControlView, a depth slider, a switch and several tooltip and info views. Unlike the
 * adapter bindings, it has no detached inflate and no way to skip attaching: inflate always adds
 * the layout's views to parent and then binds parent itself, so the container becomes the
 * binding's root. bind checks each id in a fixed order and throws a NullPointerException naming
 * the first one missing, so all twenty-five must exist under the root. The holder stores
 * references only and changes no view state.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.widgets.LightfieldSwitch;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.mediaplayerlibrary.ConversionToolTipView;
import com.lansarel.mediaplayer.mediaplayerlibrary.IosToolTipView;
import com.lansarel.mediaplayer.mediaplayerlibrary.MoreInfoView;
import com.lansarel.mediaplayer.views.DepthSliderView;

import java.util.Objects;

public final class PlayerMainControlsBinding implements ViewBinding {
  /**
   * Typed as plain View, not as a layout class, because bind accepts any container and stores it
   * without a cast; getRoot returns whatever view was bound.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout controlsUiBottomToolbarLayout;

  /**
   * Declared as plain View, so any view type under controls_ui_top_toolbar satisfies the lookup;
   * every other field must match its declared type or the assignment cast fails.
   */
  @NonNull
  public final View controlsUiTopToolbar;

  @NonNull
  public final ConstraintLayout controlsUiTopToolbarLayout;

  @NonNull
  public final ConversionToolTipView conversionTooltip;

  @NonNull
  public final FrameLayout deleteFrame;

  @NonNull
  public final DepthSliderView depthSliderView;

  @NonNull
  public final AntialiasingTextView informationText;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final LightfieldSwitch lightfieldSwitch;

  /**
   * Here loading_animation is a FrameLayout, while the 3dimg binding expects a ProgressBar under
   * the same id constant; each binding casts to its own declared type, so binding one layout's
   * tree with the other class throws ClassCastException.
   */
  @NonNull
  public final FrameLayout loadingAnimation;

  @NonNull
  public final ConstraintLayout mainplayerLayout;

  @NonNull
  public final MoreInfoView moreInfoView;

  @NonNull
  public final IosToolTipView moreinfoTooltip;

  @NonNull
  public final AppCompatImageButton playerControlsBack;

  @NonNull
  public final AntialiasingTextView playerControlsDate;

  @NonNull
  public final AppCompatImageButton playerControlsEdit;

  @NonNull
  public final AppCompatImageButton playerControlsExternalShare;

  @NonNull
  public final AppCompatImageButton playerControlsLeiapix;

  /**
   * The ExoPlayer UI control view is only held here; this class connects no player to it.
   */
  @NonNull
  public final PlayerControlView playerControlsPlayback;

  @NonNull
  public final AppCompatImageButton playerControlsPlaypause;

  @NonNull
  public final AppCompatImageButton playerControlsTrash;

  @NonNull
  public final AppCompatImageButton playerMoreInfo;

  @NonNull
  public final AppCompatImageButton playerMoreInfoBack;

  @NonNull
  public final AppCompatImageView redDot;

  @NonNull
  public final AppCompatImageButton videoDropdown;

  /**
   * Private and called only from bind, after every lookup has succeeded, so every field of an
   * instance is a resolved, non-null view.
   */
  private PlayerMainControlsBinding(@NonNull View rootView,
      @NonNull ConstraintLayout controlsUiBottomToolbarLayout, @NonNull View controlsUiTopToolbar,
      @NonNull ConstraintLayout controlsUiTopToolbarLayout,
      @NonNull ConversionToolTipView conversionTooltip, @NonNull FrameLayout deleteFrame,
      @NonNull DepthSliderView depthSliderView, @NonNull AntialiasingTextView informationText,
      @NonNull ConstraintLayout layout, @NonNull LightfieldSwitch lightfieldSwitch,
      @NonNull FrameLayout loadingAnimation, @NonNull ConstraintLayout mainplayerLayout,
      @NonNull MoreInfoView moreInfoView, @NonNull IosToolTipView moreinfoTooltip,
      @NonNull AppCompatImageButton playerControlsBack,
      @NonNull AntialiasingTextView playerControlsDate,
      @NonNull AppCompatImageButton playerControlsEdit,
      @NonNull AppCompatImageButton playerControlsExternalShare,
      @NonNull AppCompatImageButton playerControlsLeiapix,
      @NonNull PlayerControlView playerControlsPlayback,
      @NonNull AppCompatImageButton playerControlsPlaypause,
      @NonNull AppCompatImageButton playerControlsTrash, @NonNull AppCompatImageButton playerMoreInfo,
      @NonNull AppCompatImageButton playerMoreInfoBack, @NonNull AppCompatImageView redDot,
      @NonNull AppCompatImageButton videoDropdown) {
    this.rootView = rootView;
    this.controlsUiBottomToolbarLayout = controlsUiBottomToolbarLayout;
    this.controlsUiTopToolbar = controlsUiTopToolbar;
    this.controlsUiTopToolbarLayout = controlsUiTopToolbarLayout;
    this.conversionTooltip = conversionTooltip;
    this.deleteFrame = deleteFrame;
    this.depthSliderView = depthSliderView;
    this.informationText = informationText;
    this.layout = layout;
    this.lightfieldSwitch = lightfieldSwitch;
    this.loadingAnimation = loadingAnimation;
    this.mainplayerLayout = mainplayerLayout;
    this.moreInfoView = moreInfoView;
    this.moreinfoTooltip = moreinfoTooltip;
    this.playerControlsBack = playerControlsBack;
    this.playerControlsDate = playerControlsDate;
    this.playerControlsEdit = playerControlsEdit;
    this.playerControlsExternalShare = playerControlsExternalShare;
    this.playerControlsLeiapix = playerControlsLeiapix;
    this.playerControlsPlayback = playerControlsPlayback;
    this.playerControlsPlaypause = playerControlsPlaypause;
    this.playerControlsTrash = playerControlsTrash;
    this.playerMoreInfo = playerMoreInfo;
    this.playerMoreInfoBack = playerMoreInfoBack;
    this.redDot = redDot;
    this.videoDropdown = videoDropdown;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerMainControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws a NullPointerException with the message "parent" before the inflater is touched if a
    // null is passed despite the annotation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument LayoutInflater.inflate adds the inflated views to parent and returns
    // parent, so its result is not needed; parent is bound next.
    inflater.inflate(R.layout.player_main_controls, parent);
    // Binding parent rather than an inflated child means the lookups search the whole container,
    // including any views it held before this call; if one of those already uses an id from this
    // layout, findViewById may return it instead of the new view.
    return bind(parent);
  }

  @NonNull
  public static PlayerMainControlsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the code after the labeled block can report it; a tree
    // lacking only red_dot passes the first twenty-three checks and ends with id equal to
    // R.id.red_dot.
    int id;
    missingId: {
      id = R.id.controls_ui_bottom_toolbar_layout;
      ConstraintLayout controlsUiBottomToolbarLayout = rootView.findViewById(id);
      if (controlsUiBottomToolbarLayout == null) {
        break missingId;
      }

      id = R.id.controls_ui_top_toolbar;
      View controlsUiTopToolbar = rootView.findViewById(id);
      if (controlsUiTopToolbar == null) {
        break missingId;
      }

      id = R.id.controls_ui_top_toolbar_layout;
      ConstraintLayout controlsUiTopToolbarLayout = rootView.findViewById(id);
      if (controlsUiTopToolbarLayout == null) {
        break missingId;
      }

      id = R.id.conversion_tooltip;
      ConversionToolTipView conversionTooltip = rootView.findViewById(id);
      if (conversionTooltip == null) {
        break missingId;
      }

      id = R.id.delete_frame;
      FrameLayout deleteFrame = rootView.findViewById(id);
      if (deleteFrame == null) {
        break missingId;
      }

      id = R.id.depth_slider_view;
      DepthSliderView depthSliderView = rootView.findViewById(id);
      if (depthSliderView == null) {
        break missingId;
      }

      id = R.id.information_text;
      AntialiasingTextView informationText = rootView.findViewById(id);
      if (informationText == null) {
        break missingId;
      }

      // findViewById also checks the view it is called on, so if the container itself carried this
      // id it would be returned as layout.
      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.lightfield_switch;
      LightfieldSwitch lightfieldSwitch = rootView.findViewById(id);
      if (lightfieldSwitch == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      FrameLayout loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.mainplayer_layout;
      ConstraintLayout mainplayerLayout = rootView.findViewById(id);
      if (mainplayerLayout == null) {
        break missingId;
      }

      id = R.id.moreInfoView;
      MoreInfoView moreInfoView = rootView.findViewById(id);
      if (moreInfoView == null) {
        break missingId;
      }

      id = R.id.moreinfo_tooltip;
      IosToolTipView moreinfoTooltip = rootView.findViewById(id);
      if (moreinfoTooltip == null) {
        break missingId;
      }

      id = R.id.player_controls_back;
      AppCompatImageButton playerControlsBack = rootView.findViewById(id);
      if (playerControlsBack == null) {
        break missingId;
      }

      id = R.id.player_controls_date;
      AntialiasingTextView playerControlsDate = rootView.findViewById(id);
      if (playerControlsDate == null) {
        break missingId;
      }

      id = R.id.player_controls_edit;
      AppCompatImageButton playerControlsEdit = rootView.findViewById(id);
      if (playerControlsEdit == null) {
        break missingId;
      }

      id = R.id.player_controls_external_share;
      AppCompatImageButton playerControlsExternalShare = rootView.findViewById(id);
      if (playerControlsExternalShare == null) {
        break missingId;
      }

      id = R.id.player_controls_leiapix;
      AppCompatImageButton playerControlsLeiapix = rootView.findViewById(id);
      if (playerControlsLeiapix == null) {
        break missingId;
      }

      id = R.id.player_controls_playback;
      // findViewById's generic result is cast on assignment, so a view under this id that is not a
      // PlayerControlView throws ClassCastException here rather than reaching the missing-view
      // path below.
      PlayerControlView playerControlsPlayback = rootView.findViewById(id);
      if (playerControlsPlayback == null) {
        break missingId;
      }

      id = R.id.player_controls_playpause;
      AppCompatImageButton playerControlsPlaypause = rootView.findViewById(id);
      if (playerControlsPlaypause == null) {
        break missingId;
      }

      id = R.id.player_controls_trash;
      AppCompatImageButton playerControlsTrash = rootView.findViewById(id);
      if (playerControlsTrash == null) {
        break missingId;
      }

      id = R.id.player_more_info;
      AppCompatImageButton playerMoreInfo = rootView.findViewById(id);
      if (playerMoreInfo == null) {
        break missingId;
      }

      id = R.id.player_more_info_back;
      AppCompatImageButton playerMoreInfoBack = rootView.findViewById(id);
      if (playerMoreInfoBack == null) {
        break missingId;
      }

      id = R.id.red_dot;
      AppCompatImageView redDot = rootView.findViewById(id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.video_dropdown;
      AppCompatImageButton videoDropdown = rootView.findViewById(id);
      if (videoDropdown == null) {
        break missingId;
      }

      // rootView is passed without a cast, matching the View-typed field, so a container of any
      // type is accepted as the root.
      return new PlayerMainControlsBinding(rootView, controlsUiBottomToolbarLayout,
          controlsUiTopToolbar, controlsUiTopToolbarLayout, conversionTooltip, deleteFrame,
          depthSliderView, informationText, layout, lightfieldSwitch, loadingAnimation,
          mainplayerLayout, moreInfoView, moreinfoTooltip, playerControlsBack, playerControlsDate,
          playerControlsEdit, playerControlsExternalShare, playerControlsLeiapix,
          playerControlsPlayback, playerControlsPlaypause, playerControlsTrash, playerMoreInfo,
          playerMoreInfoBack, redDot, videoDropdown);
    }
    // The message is the fixed prefix followed by the full resource name; a failure at the last
    // lookup, for example, ends in the package name followed by :id/video_dropdown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
