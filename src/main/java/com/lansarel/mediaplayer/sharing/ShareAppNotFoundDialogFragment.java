/*
 * Shows a dialog telling the user an app is missing and offering to open its store page.
 * newInstance puts the app name and package into the fragment arguments. onCreate copies them into
 * fields, and onCreateDialog uses the name in the title and message and the package in a market
 * link. Cancel dismisses the dialog, while continue starts the store activity and leaves the
 * dialog open.
 */
package com.lansarel.mediaplayer.sharing;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lansarel.mediaplayer.R;

/**
 * A fragment that will show a dialog to allow a user to install the receiving app.
 */
public class ShareAppNotFoundDialogFragment extends DialogFragment {

    private String mApplicationPackage;
    private String mApplicationName;

    private static final String APPLICATION_PACKAGE_KEY = "APPLICATION_PACKAGE_KEY";
    private static final String APPLICATION_NAME_KEY = "APPLICATION_NAME_KEY";

    /**
     * Arguments survive fragment recreation, so onCreate can restore both fields without
     * onSaveInstanceState.
     */
    public static ShareAppNotFoundDialogFragment newInstance(String applicationName,
                                                             String applicationPackage) {
        ShareAppNotFoundDialogFragment shareAppNotFoundDialogFragment =
                new ShareAppNotFoundDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(APPLICATION_NAME_KEY, applicationName);
        bundle.putString(APPLICATION_PACKAGE_KEY, applicationPackage);
        shareAppNotFoundDialogFragment.setArguments(bundle);

        return shareAppNotFoundDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments both fields stay null. LansaRelAppNotFoundDialogFragment is built that
        // way, but it replaces onCreateDialog and never reads them.
        if (getArguments() != null) {
            mApplicationName = getArguments().getString(APPLICATION_NAME_KEY);
            mApplicationPackage = getArguments().getString(APPLICATION_PACKAGE_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(requireContext(), R.style.ShareDialogTheme);
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_share_app_not_found, null);

        TextView messageTv = view.findViewById(R.id.share_dialog_message);
        TextView title = view.findViewById(R.id.share_dialog_title);
        // The name fills the format placeholder of both strings; a null name is formatted as the
        // text "null".
        messageTv.setText(getString(R.string.app_not_found_message, mApplicationName));
        title.setText(getString(R.string.app_not_found_title, mApplicationName));

        Button cancelButton = view.findViewById(R.id.btn_dialog_cancel);
        cancelButton.setOnClickListener(view1 -> {
            dismiss();
        });

        Button continueButton = view.findViewById(R.id.btn_dialog_continue);
        // The dialog is not dismissed here, so it is still showing when the user returns from the
        // store.
        continueButton.setOnClickListener(view1 -> {
            Uri uri = Uri.parse("market://details?id=" + mApplicationPackage);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // No installed app can open the store link; the dialog stays open.
            }
        });

        builder.setView(view);

        AlertDialog alertDialog = builder.create();
        // Replaces the window's default background with a transparent one, so only the inflated
        // layout is drawn.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return alertDialog;
    }
}
