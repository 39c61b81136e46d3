/*
 * Wraps the offline indicator layout, whose root is a single AntialiasingImageView that is also
 * exposed as overlayIconIv.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingImageView;
import com.lansarel.mediaplayer.R;

public final class OfflineViewBinding implements ViewBinding {
  @NonNull
  private final AntialiasingImageView rootView;

  /**
   * The same object as rootView, because bind passes the root for both constructor arguments.
   */
  @NonNull
  public final AntialiasingImageView overlayIconIv;

  private OfflineViewBinding(@NonNull AntialiasingImageView rootView,
      @NonNull AntialiasingImageView overlayIconIv) {
    this.rootView = rootView;
    this.overlayIconIv = overlayIconIv;
  }

  @Override
  @NonNull
  public AntialiasingImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached applies the parent's layout params while returning the image view itself.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.offline_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both casts throw ClassCastException if the layout root is not an AntialiasingImageView.
    return new OfflineViewBinding((AntialiasingImageView) rootView, (AntialiasingImageView) rootView
        );
  }
}
