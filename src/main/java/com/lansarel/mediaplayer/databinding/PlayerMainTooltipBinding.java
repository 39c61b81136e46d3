/*
 * Binds the player_main_tooltip layout: a ConstraintLayout root with two AntialiasingTextView
 * children, a header and a message, held in final fields. The inflate overloads inflate detached,
 * optionally add the root to the parent, then call bind. bind resolves the header first and the
 * message second, and throws a NullPointerException naming whichever is missing first, so a built
 * binding never has a null view.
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

public final class PlayerMainTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView tooltipHeader;

  @NonNull
  public final AntialiasingTextView tooltipMessage;

  private PlayerMainTooltipBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView tooltipHeader, @NonNull AntialiasingTextView tooltipMessage) {
    this.rootView = rootView;
    this.tooltipHeader = tooltipHeader;
    this.tooltipMessage = tooltipMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerMainTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerMainTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here; the addView below attaches the root when requested,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.player_main_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerMainTooltipBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both views are absent, the message names
      // tooltip_header.
      id = R.id.tooltip_header;
      AntialiasingTextView tooltipHeader = rootView.findViewById(id);
      if (tooltipHeader == null) {
        break missingId;
      }

      id = R.id.tooltip_message;
      AntialiasingTextView tooltipMessage = rootView.findViewById(id);
      if (tooltipMessage == null) {
        break missingId;
      }

      return new PlayerMainTooltipBinding((ConstraintLayout) rootView, tooltipHeader,
          tooltipMessage);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
