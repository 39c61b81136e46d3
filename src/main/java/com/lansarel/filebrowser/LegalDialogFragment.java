/*
 * Shows the terms of use or the privacy policy, chosen by a mode string, as scrollable HTML in an
 * alert dialog. newInstance puts the mode in the fragment arguments, onCreate maps it to a raw
 * resource id, and onCreateDialog, which the dialog lifecycle calls after onCreate, reads that
 * resource and renders it.
 */
package com.lansarel.filebrowser;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lansarel.mediaplayer.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Dialog fragment for showing relevant legal information
 */
public class LegalDialogFragment extends DialogFragment {
    /**
     * Key for the mode in the arguments bundle; the two public mode values are the only ones
     * onCreate accepts.
     */
    private static final String BUNDLE_MODE_KEY = "com.dialog.terms.privacy.mode.key";
    public static final String MODE_TERMS = "mode_terms";
    public static final String MODE_PRIVACY = "mode_privacy";

    @RawRes
    private int mRawRes;

    public static LegalDialogFragment newInstance(@NonNull String mode) {
        LegalDialogFragment frag = new LegalDialogFragment();

        Bundle args = new Bundle();
        args.putString(BUNDLE_MODE_KEY, mode);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments set by newInstance; a missing mode falls back to terms, and any other
        // unknown string throws below.
        final String mode = getArguments().getString(BUNDLE_MODE_KEY, MODE_TERMS);
        switch(mode) {
            case MODE_TERMS:
                mRawRes = R.raw.terms_of_use;
                break;
            case MODE_PRIVACY:
                mRawRes = R.raw.privacy_policy;
                break;
            default:
                throw new IllegalStateException("Unexpected mode " + mode);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.FilebrowserAlertDialogTheme);

        // Get the layout inflater
        final LayoutInflater inflater = getActivity().getLayoutInflater();


        final View content = inflater.inflate(R.layout.settings_legal, null);

        final TextView textview = content.findViewById(R.id.legal_textview);
        // Lets long legal text scroll inside the TextView.
        textview.setMovementMethod(new ScrollingMovementMethod());
        final Resources res = getResources();
        try (final InputStream is = res.openRawResource(mRawRes)) {
            // The whole resource is read into a buffer sized by available() and then parsed as
            // HTML in legacy mode.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);

            final String fileContent = new String(buffer);
            textview.setText(Html.fromHtml(fileContent, Html.FROM_HTML_MODE_LEGACY));
        } catch (IOException e) {
            // A read failure crashes instead of showing an empty dialog.
            throw new RuntimeException(e);
        }

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(content);

        // Add action buttons
        builder.setPositiveButton(R.string.ok, (dialog, id) -> {});


        // The empty OK listener relies on AlertDialog dismissing itself when a button is clicked.
        return builder.create();
    }
}
