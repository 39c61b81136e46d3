/*
 * Holds typed references to the views of the lightfield switch layout, whose root is a
 * MotionLayout. inflate builds the layout and hands its root to bind, which looks up each required
 * child by ID in a fixed order. If any child is missing, bind fails at once with the resource name
 * of the first one not found. The root view also serves as the motionLayout field.
 */
package com.welterex.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.welterex.widgets.R;

public final class ViewLightfieldSwitchBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final ImageView switch2dButton;

  @NonNull
  public final ImageView switch3dButton;

  @NonNull
  public final LottieAnimationView switchLightfieldAnimator;

  @NonNull
  public final ImageView switchLightfieldButton;

  @NonNull
  public final ImageView switchSelector;

  private ViewLightfieldSwitchBinding(@NonNull MotionLayout rootView,
      @NonNull MotionLayout motionLayout, @NonNull ImageView switch2dButton,
      @NonNull ImageView switch3dButton, @NonNull LottieAnimationView switchLightfieldAnimator,
      @NonNull ImageView switchLightfieldButton, @NonNull ImageView switchSelector) {
    this.rootView = rootView;
    this.motionLayout = motionLayout;
    this.switch2dButton = switch2dButton;
    this.switch3dButton = switch3dButton;
    this.switchLightfieldAnimator = switchLightfieldAnimator;
    this.switchLightfieldButton = switchLightfieldButton;
    this.switchSelector = switchSelector;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLightfieldSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLightfieldSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added by hand, so the returned root is the layout's own
    // view and not the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_lightfield_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLightfieldSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a missing view breaks out with id still holding the ID being searched for,
    // which the code after the block turns into a message.
    missingId: {
      // The root must be a MotionLayout; any other view type throws ClassCastException here.
      MotionLayout motionLayout = (MotionLayout) rootView;

      id = R.id.switch_2d_button;
      ImageView switch2dButton = rootView.findViewById(id);
      if (switch2dButton == null) {
        break missingId;
      }

      id = R.id.switch_3d_button;
      ImageView switch3dButton = rootView.findViewById(id);
      if (switch3dButton == null) {
        break missingId;
      }

      id = R.id.switch_lightfield_animator;
      LottieAnimationView switchLightfieldAnimator = rootView.findViewById(id);
      if (switchLightfieldAnimator == null) {
        break missingId;
      }

      id = R.id.switch_lightfield_button;
      ImageView switchLightfieldButton = rootView.findViewById(id);
      if (switchLightfieldButton == null) {
        break missingId;
      }

      id = R.id.switch_selector;
      ImageView switchSelector = rootView.findViewById(id);
      if (switchSelector == null) {
        break missingId;
      }

      return new ViewLightfieldSwitchBinding((MotionLayout) rootView, motionLayout, switch2dButton,
          switch3dButton, switchLightfieldAnimator, switchLightfieldButton, switchSelector);
    }
    // For example, a missing switch_selector gives a message ending in that ID's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
