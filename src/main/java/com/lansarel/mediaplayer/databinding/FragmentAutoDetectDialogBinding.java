/*
 * Binds the fragment_auto_detect_dialog layout: a title, content and filename text, an auto-fix
 * switch with its label, two dividers, a nested ConstraintLayout and two buttons. Inflation and
 * direct binding both go through bind, which checks ten ids in a fixed order and returns a binding
 * only if all are found. The first missing id is turned into its resource name and thrown as a
 * NullPointerException, so a broken layout fails at bind time instead of at first use of a field.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class FragmentAutoDetectDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat autoFixToggleBtn;

  @NonNull
  public final AntialiasingTextView autoFixToggleTv;

  /**
   * Found by R.id.constraintLayout under the root; findViewById checks the root itself first, so
   * this is the root when the root carries that id.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AntialiasingTextView contentTv;

  /**
   * Typed as ViewPager, so the views under divider_1 and divider_2 must be ViewPager instances;
   * the generic findViewById result is cast on assignment, and any other type throws
   * ClassCastException in bind.
   */
  @NonNull
  public final ViewPager divider1;

  @NonNull
  public final ViewPager divider2;

  @NonNull
  public final AntialiasingTextView filenameTv;

  @NonNull
  public final Button negativeBtn;

  @NonNull
  public final AntialiasingTextView titleTv;

  @NonNull
  public final Button updateFilenameBtn;

  /**
   * Receives views already checked non-null by bind, which is its only caller.
   */
  private FragmentAutoDetectDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat autoFixToggleBtn, @NonNull AntialiasingTextView autoFixToggleTv,
      @NonNull ConstraintLayout constraintLayout, @NonNull AntialiasingTextView contentTv,
      @NonNull ViewPager divider1, @NonNull ViewPager divider2,
      @NonNull AntialiasingTextView filenameTv, @NonNull Button negativeBtn,
      @NonNull AntialiasingTextView titleTv, @NonNull Button updateFilenameBtn) {
    this.rootView = rootView;
    this.autoFixToggleBtn = autoFixToggleBtn;
    this.autoFixToggleTv = autoFixToggleTv;
    this.constraintLayout = constraintLayout;
    this.contentTv = contentTv;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.filenameTv = filenameTv;
    this.negativeBtn = negativeBtn;
    this.titleTv = titleTv;
    this.updateFilenameBtn = updateFilenameBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoDetectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have no container to produce parameters
    // for, and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoDetectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards makes root the dialog view itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_auto_detect_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ten lookups stop at the first null, so later views are never searched once one is missing.
   */
  @NonNull
  public static FragmentAutoDetectDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.auto_fix_toggle_btn;
      SwitchCompat autoFixToggleBtn = rootView.findViewById(id);
      if (autoFixToggleBtn == null) {
        break missingId;
      }

      id = R.id.auto_fix_toggle_tv;
      AntialiasingTextView autoFixToggleTv = rootView.findViewById(id);
      if (autoFixToggleTv == null) {
        break missingId;
      }

      // Lookup by id matches the first view with that id in a depth-first search, so a duplicate
      // id deeper in the tree is never reached.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.content_tv;
      AntialiasingTextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      // These ids are shared with fragment_custom_alert_dialog, where the same names are bound as
      // plain View.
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

      id = R.id.filename_tv;
      AntialiasingTextView filenameTv = rootView.findViewById(id);
      if (filenameTv == null) {
        break missingId;
      }

      id = R.id.negative_btn;
      Button negativeBtn = rootView.findViewById(id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AntialiasingTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.update_filename_btn;
      Button updateFilenameBtn = rootView.findViewById(id);
      if (updateFilenameBtn == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new FragmentAutoDetectDialogBinding((ConstraintLayout) rootView, autoFixToggleBtn,
          autoFixToggleTv, constraintLayout, contentTv, divider1, divider2, filenameTv,
          negativeBtn, titleTv, updateFilenameBtn);
    }
    // id holds the failed lookup. If the switch, its label, the nested layout and content_tv are
    // found but divider_1 is not, the message names com.lansarel.mediaplayer:id/divider_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
