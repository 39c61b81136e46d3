/*
 * Holds the views of player_playback_layout: a ConstraintLayout root, two AntialiasingTextView
 * fields for duration and position, and a CustomTimeBar for progress. Each inflate overload ends
 * in bind, which finds the three views by id in the order duration, position, progress, and throws
 * a NullPointerException naming the first id it cannot find. A returned binding therefore
 * references all three views, and its root is the view passed to bind.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.CustomTimeBar;

public final class PlayerPlaybackLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView exoDuration;

  @NonNull
  public final AntialiasingTextView exoPosition;

  @NonNull
  public final CustomTimeBar exoProgress;

  private PlayerPlaybackLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView exoDuration, @NonNull AntialiasingTextView exoPosition,
      @NonNull CustomTimeBar exoProgress) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerPlaybackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerPlaybackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so parent contributes only layout params; attachment is the
    // separate step below and requires a non-null parent.
    View root = inflater.inflate(R.layout.player_playback_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerPlaybackLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set.
    int id;
    missingId: {
      id = R.id.exo_duration;
      AntialiasingTextView exoDuration = rootView.findViewById(id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_position;
      AntialiasingTextView exoPosition = rootView.findViewById(id);
      if (exoPosition == null) {
        break missingId;
      }

      // Reached only when duration and position were both found; if the time bar alone is missing,
      // id stays R.id.exo_progress for the message.
      id = R.id.exo_progress;
      CustomTimeBar exoProgress = rootView.findViewById(id);
      if (exoProgress == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new PlayerPlaybackLayoutBinding((ConstraintLayout) rootView, exoDuration, exoPosition,
          exoProgress);
    }
    // id still holds the first lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
