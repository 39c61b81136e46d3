/*
 * Holds typed references to a tooltip layout with a ConstraintLayout root: a highlight image
 * button and two antialiasing text views for the header and the message. Both inflate overloads
 * end in bind, which looks each child up by id. If a child is absent it throws with that id's
 * resource name, so a holder is built only when all three children exist.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class MoreinfoiostooltipViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton playerMoreInfoHightlight;

  @NonNull
  public final AntialiasingTextView tooltipHeader;

  @NonNull
  public final AntialiasingTextView tooltipMessage;

  private MoreinfoiostooltipViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton playerMoreInfoHightlight,
      @NonNull AntialiasingTextView tooltipHeader, @NonNull AntialiasingTextView tooltipMessage) {
    this.rootView = rootView;
    this.playerMoreInfoHightlight = playerMoreInfoHightlight;
    this.tooltipHeader = tooltipHeader;
    this.tooltipMessage = tooltipMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreinfoiostooltipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreinfoiostooltipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned root as the ConstraintLayout rather than the parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.moreinfoiostooltip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreinfoiostooltipViewBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first miss, id holds the one that was not found.
    int id;
    // Lookups run in declaration order and stop at the first miss. If both header and message are
    // absent, for example, the error names only the header.
    missingId: {
      id = R.id.player_more_info_hightlight;
      AppCompatImageButton playerMoreInfoHightlight = rootView.findViewById(id);
      if (playerMoreInfoHightlight == null) {
        break missingId;
      }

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

      // The root cast requires the layout's top element to be a ConstraintLayout; otherwise this
      // throws ClassCastException after all three lookups have succeeded.
      return new MoreinfoiostooltipViewBinding((ConstraintLayout) rootView,
          playerMoreInfoHightlight, tooltipHeader, tooltipMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
