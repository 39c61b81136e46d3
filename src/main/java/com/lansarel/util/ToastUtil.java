/*
 * Shows a toast whose view is inflated from a custom layout rather than the default toast view.
 * The overload that takes a resource id resolves the string and delegates to the overload that
 * takes text.
 */
package com.lansarel.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansarel.mediaplayer.R;

/**
 * ToastUtil class provides a custom toast to remedy antialiasing issue in the default toast
 * for 2D visualization.
 */

public class ToastUtil {
  public static void showToast(final Context context, final int resId, final int toastLength) {
    showToast(context, context.getString(resId), toastLength);
  }

  public static void showToast(final Context context, final String text, final int toastLength) {
    final View toastLayout = LayoutInflater.from(context).inflate(R.layout.antialias_toast_layout, null);
    final TextView toastTextView = toastLayout.findViewById(R.id.antialias_toast_text);
    toastTextView.setText(text);
    final Toast toast = new Toast(context.getApplicationContext());
    // The length is passed through unchanged, so callers supply Toast.LENGTH_SHORT or
    // Toast.LENGTH_LONG.
    toast.setDuration(toastLength);
    toast.setView(toastLayout);
    toast.show();
  }
}
