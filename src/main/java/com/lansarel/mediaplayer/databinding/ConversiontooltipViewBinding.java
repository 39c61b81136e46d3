/*
 * Binds the conversion tooltip layout: it inflates the layout or takes an existing root, looks up
 * the background frame, header and message by id, and returns them in one holder with final
 * fields. bind fails fast, naming the resource of the first view it cannot find.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class ConversiontooltipViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout backgroundFrame;

  @NonNull
  public final AntialiasingTextView tooltipHeader;

  @NonNull
  public final AntialiasingTextView tooltipMessage;

  private ConversiontooltipViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout backgroundFrame, @NonNull AntialiasingTextView tooltipHeader,
      @NonNull AntialiasingTextView tooltipMessage) {
    this.rootView = rootView;
    this.backgroundFrame = backgroundFrame;
    this.tooltipHeader = tooltipHeader;
    this.tooltipMessage = tooltipMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversiontooltipViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversiontooltipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than the parent;
    // parent only supplies layout parameters, and attaching happens below.
    View root = inflater.inflate(R.layout.conversiontooltip_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversiontooltipViewBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id naming the view that was
    // missing.
    missingId: {
      id = R.id.background_frame;
      FrameLayout backgroundFrame = rootView.findViewById(id);
      if (backgroundFrame == null) {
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

      // rootView must be a ConstraintLayout, otherwise this cast throws.
      return new ConversiontooltipViewBinding((ConstraintLayout) rootView, backgroundFrame,
          tooltipHeader, tooltipMessage);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
