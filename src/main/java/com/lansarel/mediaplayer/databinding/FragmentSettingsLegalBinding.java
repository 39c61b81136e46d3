/*
 * Wraps the settings legal layout in a ViewBinding that holds its root ConstraintLayout and one
 * TextView. Either inflate overload inflates the layout and passes the root to bind, which looks
 * up the text view by id and throws at once if it is absent.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class FragmentSettingsLegalBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView legalTextview;

    private FragmentSettingsLegalBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView legalTextview) {
        this.rootView = rootView;
        this.legalTextview = legalTextview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsLegalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsLegalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout params without attaching. Attaching happens
        // below only when asked, and a true flag with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.fragment_settings_legal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsLegalBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.legal_textview;
            TextView legalTextview = (TextView) rootView.findViewById(id);
            if (legalTextview == null) {
                break missingId;
            }

            return new FragmentSettingsLegalBinding((ConstraintLayout) rootView, legalTextview);
        }
        // getResourceName turns the numeric id left by the break into a readable name, so the
        // exception names legal_textview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
