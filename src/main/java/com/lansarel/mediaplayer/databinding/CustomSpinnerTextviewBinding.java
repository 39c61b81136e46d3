/*
 * Holds the dropdown icon and the text view of the custom_spinner_textview layout, which sit under
 * a ConstraintLayout root. The inflate overloads parse the layout and pass the root to bind. bind
 * resolves dropdown_icon first and spinnertext second; if either is absent, the holder is never
 * built and a NullPointerException names the missing id.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class CustomSpinnerTextviewBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dropdownIcon;

  @NonNull
  public final TextView spinnertext;

  private CustomSpinnerTextviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dropdownIcon, @NonNull TextView spinnertext) {
    this.rootView = rootView;
    this.dropdownIcon = dropdownIcon;
    this.spinnertext = spinnertext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView makes bind receive the layout root rather than
    // the parent; attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.custom_spinner_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerTextviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      // Lookup order fixes which id is reported: if both views are missing, only dropdown_icon is
      // named.
      id = R.id.dropdown_icon;
      ImageView dropdownIcon = rootView.findViewById(id);
      if (dropdownIcon == null) {
        break missingId;
      }

      id = R.id.spinnertext;
      TextView spinnertext = rootView.findViewById(id);
      if (spinnertext == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; throws ClassCastException when the root is not a
      // ConstraintLayout.
      return new CustomSpinnerTextviewBinding((ConstraintLayout) rootView, dropdownIcon,
          spinnertext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
