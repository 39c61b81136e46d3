/*
 * Binds the file type detection dialog layout, which has two AntialiasingTextView fields for title
 * and content, two ViewPager fields named as dividers, and negative and positive buttons. Both
 * inflate overloads end in bind. bind resolves each view by id under the root and returns a
 * binding only when all six are found; otherwise it throws NullPointerException naming the absent
 * id.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class FragmentFileTypeDetectDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView contentTv;

  @NonNull
  public final ViewPager divider1;

  @NonNull
  public final ViewPager divider2;

  @NonNull
  public final Button negativeBtn;

  @NonNull
  public final Button positiveBtn;

  @NonNull
  public final AntialiasingTextView titleTv;

  private FragmentFileTypeDetectDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView contentTv, @NonNull ViewPager divider1,
      @NonNull ViewPager divider2, @NonNull Button negativeBtn, @NonNull Button positiveBtn,
      @NonNull AntialiasingTextView titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileTypeDetectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: there is no parent and nothing is attached, so the caller must add the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileTypeDetectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand rather than through inflate's attach flag, so bind receives the
    // inflated layout root and not the parent. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_file_type_detect_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileTypeDetectDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, from content_tv to title_tv. The first null breaks out with id
    // left on that view. For example, a layout missing both divider_2 and title_tv reports only
    // divider_2.
    missingId: {
      id = R.id.content_tv;
      AntialiasingTextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.divider_1;
      ViewPager divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      ViewPager divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.negative_btn;
      Button negativeBtn = rootView.findViewById(id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.positive_btn;
      Button positiveBtn = rootView.findViewById(id);
      if (positiveBtn == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AntialiasingTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; with any other root type the cast
      // throws ClassCastException.
      return new FragmentFileTypeDetectDialogBinding((ConstraintLayout) rootView, contentTv,
          divider1, divider2, negativeBtn, positiveBtn, titleTv);
    }
    // getResourceName gives the full "package:type/entry" form, e.g.
    // "com.lansarel.mediaplayer:id/title_tv", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
