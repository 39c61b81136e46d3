/*
 * Wraps the player_main_toggle layout, a ConstraintLayout root holding one LightfieldSwitch, so
 * callers reach the switch through a field. Both inflate overloads inflate the layout detached and
 * pass it to bind, which finds the switch by id and either builds the binding or throws a
 * NullPointerException naming the missing id.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.widgets.LightfieldSwitch;
import com.lansarel.mediaplayer.R;

public final class PlayerMainToggleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LightfieldSwitch lightfieldSwitch;

  private PlayerMainToggleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LightfieldSwitch lightfieldSwitch) {
    this.rootView = rootView;
    this.lightfieldSwitch = lightfieldSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerMainToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerMainToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root unattached while still using parent for layout params;
    // attaching happens below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.player_main_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerMainToggleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set.
    int id;
    missingId: {
      id = R.id.lightfield_switch;
      LightfieldSwitch lightfieldSwitch = rootView.findViewById(id);
      if (lightfieldSwitch == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new PlayerMainToggleBinding((ConstraintLayout) rootView, lightfieldSwitch);
    }
    // With a single lookup, id can only be R.id.lightfield_switch when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
