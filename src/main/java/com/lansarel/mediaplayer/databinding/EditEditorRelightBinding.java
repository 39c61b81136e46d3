/*
 * Gives typed access to the views of the edit_editor_relight layout: a HorizontalScrollView root
 * holding eleven preset image views, each paired with a nameplate text view, plus a FrameLayout
 * called relightSelected. The inflate overloads build the view tree from that layout and pass its
 * root to bind. bind resolves all twenty-three child views in a fixed order and stops at the first
 * one that is absent. The resulting object only holds final references, so callers read the fields
 * directly and nothing changes after construction.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingImageView;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class EditEditorRelightBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * Each preset image field has a matching ...Nameplate text field, resolved from the same layout
   * ID with _nameplate appended, for example preset_cinematic and preset_cinematic_nameplate.
   */
  @NonNull
  public final AntialiasingImageView presetCinematic;

  @NonNull
  public final AntialiasingTextView presetCinematicNameplate;

  @NonNull
  public final AntialiasingImageView presetFallOne;

  @NonNull
  public final AntialiasingTextView presetFallOneNameplate;

  @NonNull
  public final AntialiasingImageView presetFallTwo;

  @NonNull
  public final AntialiasingTextView presetFallTwoNameplate;

  @NonNull
  public final AntialiasingImageView presetOriginal;

  @NonNull
  public final AntialiasingTextView presetOriginalNameplate;

  @NonNull
  public final AntialiasingImageView presetRainbow;

  @NonNull
  public final AntialiasingTextView presetRainbowNameplate;

  @NonNull
  public final AntialiasingImageView presetSpringOne;

  @NonNull
  public final AntialiasingTextView presetSpringOneNameplate;

  @NonNull
  public final AntialiasingImageView presetSpringTwo;

  @NonNull
  public final AntialiasingTextView presetSpringTwoNameplate;

  @NonNull
  public final AntialiasingImageView presetStagelight;

  @NonNull
  public final AntialiasingTextView presetStagelightNameplate;

  @NonNull
  public final AntialiasingImageView presetSummerOne;

  @NonNull
  public final AntialiasingTextView presetSummerOneNameplate;

  @NonNull
  public final AntialiasingImageView presetSummerTwo;

  @NonNull
  public final AntialiasingTextView presetSummerTwoNameplate;

  @NonNull
  public final AntialiasingImageView presetWinter;

  @NonNull
  public final AntialiasingTextView presetWinterNameplate;

  /**
   * The one child field that is a FrameLayout rather than an image or text view; bind requires it
   * just like the preset pairs.
   */
  @NonNull
  public final FrameLayout relightSelected;

  /**
   * Private, so instances only come from bind, which passes a non-null view for every argument;
   * the argument order must match the field order bind uses at its return.
   */
  private EditEditorRelightBinding(@NonNull HorizontalScrollView rootView,
      @NonNull AntialiasingImageView presetCinematic,
      @NonNull AntialiasingTextView presetCinematicNameplate,
      @NonNull AntialiasingImageView presetFallOne,
      @NonNull AntialiasingTextView presetFallOneNameplate,
      @NonNull AntialiasingImageView presetFallTwo,
      @NonNull AntialiasingTextView presetFallTwoNameplate,
      @NonNull AntialiasingImageView presetOriginal,
      @NonNull AntialiasingTextView presetOriginalNameplate,
      @NonNull AntialiasingImageView presetRainbow,
      @NonNull AntialiasingTextView presetRainbowNameplate,
      @NonNull AntialiasingImageView presetSpringOne,
      @NonNull AntialiasingTextView presetSpringOneNameplate,
      @NonNull AntialiasingImageView presetSpringTwo,
      @NonNull AntialiasingTextView presetSpringTwoNameplate,
      @NonNull AntialiasingImageView presetStagelight,
      @NonNull AntialiasingTextView presetStagelightNameplate,
      @NonNull AntialiasingImageView presetSummerOne,
      @NonNull AntialiasingTextView presetSummerOneNameplate,
      @NonNull AntialiasingImageView presetSummerTwo,
      @NonNull AntialiasingTextView presetSummerTwoNameplate,
      @NonNull AntialiasingImageView presetWinter,
      @NonNull AntialiasingTextView presetWinterNameplate,
      @NonNull FrameLayout relightSelected) {
    this.rootView = rootView;
    this.presetCinematic = presetCinematic;
    this.presetCinematicNameplate = presetCinematicNameplate;
    this.presetFallOne = presetFallOne;
    this.presetFallOneNameplate = presetFallOneNameplate;
    this.presetFallTwo = presetFallTwo;
    this.presetFallTwoNameplate = presetFallTwoNameplate;
    this.presetOriginal = presetOriginal;
    this.presetOriginalNameplate = presetOriginalNameplate;
    this.presetRainbow = presetRainbow;
    this.presetRainbowNameplate = presetRainbowNameplate;
    this.presetSpringOne = presetSpringOne;
    this.presetSpringOneNameplate = presetSpringOneNameplate;
    this.presetSpringTwo = presetSpringTwo;
    this.presetSpringTwoNameplate = presetSpringTwoNameplate;
    this.presetStagelight = presetStagelight;
    this.presetStagelightNameplate = presetStagelightNameplate;
    this.presetSummerOne = presetSummerOne;
    this.presetSummerOneNameplate = presetSummerOneNameplate;
    this.presetSummerTwo = presetSummerTwo;
    this.presetSummerTwoNameplate = presetSummerTwoNameplate;
    this.presetWinter = presetWinter;
    this.presetWinterNameplate = presetWinterNameplate;
    this.relightSelected = relightSelected;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEditorRelightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached; the
    // caller must add getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEditorRelightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used here to create fitting layout parameters, because attachToRoot is
    // false; attaching happens separately below.
    View root = inflater.inflate(R.layout.edit_editor_relight, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEditorRelightBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so after a break it still names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labeled block, skips the return and falls through to
    // the error code after it; the block returns only when all twenty-three lookups succeed.
    missingId: {
      id = R.id.preset_cinematic;
      // findViewById searches rootView and its descendants and returns null when no view has the
      // ID. Because lookups run in this order, only the first missing ID is reported: if
      // preset_winter and relight_selected are both absent, the message names preset_winter.
      AntialiasingImageView presetCinematic = rootView.findViewById(id);
      if (presetCinematic == null) {
        break missingId;
      }

      id = R.id.preset_cinematic_nameplate;
      AntialiasingTextView presetCinematicNameplate = rootView.findViewById(id);
      if (presetCinematicNameplate == null) {
        break missingId;
      }

      id = R.id.preset_fall_one;
      AntialiasingImageView presetFallOne = rootView.findViewById(id);
      if (presetFallOne == null) {
        break missingId;
      }

      id = R.id.preset_fall_one_nameplate;
      AntialiasingTextView presetFallOneNameplate = rootView.findViewById(id);
      if (presetFallOneNameplate == null) {
        break missingId;
      }

      id = R.id.preset_fall_two;
      AntialiasingImageView presetFallTwo = rootView.findViewById(id);
      if (presetFallTwo == null) {
        break missingId;
      }

      id = R.id.preset_fall_two_nameplate;
      AntialiasingTextView presetFallTwoNameplate = rootView.findViewById(id);
      if (presetFallTwoNameplate == null) {
        break missingId;
      }

      id = R.id.preset_original;
      AntialiasingImageView presetOriginal = rootView.findViewById(id);
      if (presetOriginal == null) {
        break missingId;
      }

      id = R.id.preset_original_nameplate;
      AntialiasingTextView presetOriginalNameplate = rootView.findViewById(id);
      if (presetOriginalNameplate == null) {
        break missingId;
      }

      id = R.id.preset_rainbow;
      AntialiasingImageView presetRainbow = rootView.findViewById(id);
      if (presetRainbow == null) {
        break missingId;
      }

      id = R.id.preset_rainbow_nameplate;
      AntialiasingTextView presetRainbowNameplate = rootView.findViewById(id);
      if (presetRainbowNameplate == null) {
        break missingId;
      }

      id = R.id.preset_spring_one;
      AntialiasingImageView presetSpringOne = rootView.findViewById(id);
      if (presetSpringOne == null) {
        break missingId;
      }

      id = R.id.preset_spring_one_nameplate;
      AntialiasingTextView presetSpringOneNameplate = rootView.findViewById(id);
      if (presetSpringOneNameplate == null) {
        break missingId;
      }

      id = R.id.preset_spring_two;
      AntialiasingImageView presetSpringTwo = rootView.findViewById(id);
      if (presetSpringTwo == null) {
        break missingId;
      }

      id = R.id.preset_spring_two_nameplate;
      AntialiasingTextView presetSpringTwoNameplate = rootView.findViewById(id);
      if (presetSpringTwoNameplate == null) {
        break missingId;
      }

      id = R.id.preset_stagelight;
      AntialiasingImageView presetStagelight = rootView.findViewById(id);
      if (presetStagelight == null) {
        break missingId;
      }

      id = R.id.preset_stagelight_nameplate;
      AntialiasingTextView presetStagelightNameplate = rootView.findViewById(id);
      if (presetStagelightNameplate == null) {
        break missingId;
      }

      id = R.id.preset_summer_one;
      AntialiasingImageView presetSummerOne = rootView.findViewById(id);
      if (presetSummerOne == null) {
        break missingId;
      }

      id = R.id.preset_summer_one_nameplate;
      AntialiasingTextView presetSummerOneNameplate = rootView.findViewById(id);
      if (presetSummerOneNameplate == null) {
        break missingId;
      }

      id = R.id.preset_summer_two;
      AntialiasingImageView presetSummerTwo = rootView.findViewById(id);
      if (presetSummerTwo == null) {
        break missingId;
      }

      id = R.id.preset_summer_two_nameplate;
      AntialiasingTextView presetSummerTwoNameplate = rootView.findViewById(id);
      if (presetSummerTwoNameplate == null) {
        break missingId;
      }

      id = R.id.preset_winter;
      AntialiasingImageView presetWinter = rootView.findViewById(id);
      if (presetWinter == null) {
        break missingId;
      }

      id = R.id.preset_winter_nameplate;
      AntialiasingTextView presetWinterNameplate = rootView.findViewById(id);
      if (presetWinterNameplate == null) {
        break missingId;
      }

      id = R.id.relight_selected;
      FrameLayout relightSelected = rootView.findViewById(id);
      if (relightSelected == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind receives a view that is not a
      // HorizontalScrollView, even when every child was found.
      return new EditEditorRelightBinding((HorizontalScrollView) rootView, presetCinematic,
          presetCinematicNameplate, presetFallOne, presetFallOneNameplate, presetFallTwo,
          presetFallTwoNameplate, presetOriginal, presetOriginalNameplate, presetRainbow,
          presetRainbowNameplate, presetSpringOne, presetSpringOneNameplate, presetSpringTwo,
          presetSpringTwoNameplate, presetStagelight, presetStagelightNameplate, presetSummerOne,
          presetSummerOneNameplate, presetSummerTwo, presetSummerTwoNameplate, presetWinter,
          presetWinterNameplate, relightSelected);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so code that catches lookup failures
    // from bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
