/*
 * Shows a dialog with a cancel button and a button that launches LansaRel through LeiaPixHelper
 * and then closes the dialog. newInstance reads the display manager's current backlight mode into
 * mPreviousMode. onSaveInstanceState and onCreate carry that mode across fragment recreation
 * through the saved-state bundle, and onDismiss asks the display manager to switch back to it. The
 * title and message fields of the base class are never used here, because onCreateDialog builds
 * its own view.
 */
package com.lansarel.mediaplayer.sharing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.LeiaSDK;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.LeiaPixHelper;

import java.util.Objects;

/**
 * Dialog offering to open LansaRel. It restores the backlight mode captured in newInstance
 * whenever it is dismissed, whichever button was used.
 */
public class LansaRelAppNotFoundDialogFragment extends ShareAppNotFoundDialogFragment {

    /**
     * Stays MODE_2D when newInstance got a null context or no display manager, or when saved state
     * holds no usable mode.
     */
    private LeiaDisplayManager.BacklightMode mPreviousMode = LeiaDisplayManager.BacklightMode.MODE_2D;

    private static final String KEY_PREVIOUS_MODE = "previous_backlight_mode";

    /**
     * The mode is kept in a field rather than in fragment arguments, so after recreation it comes
     * back only through onSaveInstanceState and onCreate.
     */
    public static ShareAppNotFoundDialogFragment newInstance(Context context) {
        LansaRelAppNotFoundDialogFragment lansaRelAppNotFoundDialogFragment = new LansaRelAppNotFoundDialogFragment();

        if (context != null) {
            LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(context);
            if (leiaDisplayManager != null) {
                lansaRelAppNotFoundDialogFragment.setPreviousBacklightMode(leiaDisplayManager.getBacklightMode());
            }
        }
        return lansaRelAppNotFoundDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Object savedMode = savedInstanceState.getSerializable(KEY_PREVIOUS_MODE);
            // A missing key yields null and fails this check, as does a value of another type;
            // either way the current field value is kept.
            if (savedMode instanceof LeiaDisplayManager.BacklightMode) {
                mPreviousMode = (LeiaDisplayManager.BacklightMode) savedMode;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a fragment recreated after a configuration change would fall back to
        // MODE_2D and restore the wrong mode on dismiss.
        outState.putSerializable(KEY_PREVIOUS_MODE, mPreviousMode);
    }

    public void setPreviousBacklightMode(LeiaDisplayManager.BacklightMode mode) {
        mPreviousMode = mode;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(requireContext(), R.style.ShareDialogTheme);
        View view = requireActivity().getLayoutInflater().inflate(R.layout.leiapix_not_installed, null);
        Button cancelButton = view.findViewById(R.id.leiapix_missing_cancel_button);
        cancelButton.setOnClickListener(view1 -> dismiss());
        Button launchLansaRelButton = view.findViewById(R.id.leiapix_missing_lansarel_button);
        launchLansaRelButton.setOnClickListener(view1 -> {
            // requireNonNull throws if the click arrives after the fragment has been detached from
            // its context.
            LeiaPixHelper.launchLansaRel(Objects.requireNonNull(getContext()));
            dismiss();
        });

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // Replaces the window's default background with a transparent one, so only the inflated
        // view is drawn.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return alertDialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs for cancel, the LansaRel button and outside touches alike, so the mode is always
        // re-requested.
        LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(getContext());
        // If no display manager is available, the backlight is left as it is, but the dismissal
        // still goes through.
        if (leiaDisplayManager != null) {
            leiaDisplayManager.requestBacklightMode(mPreviousMode);
        }
        super.onDismiss(dialog);
    }
}
