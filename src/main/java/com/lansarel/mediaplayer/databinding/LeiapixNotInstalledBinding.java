/*
 * Binds the leiapix_not_installed layout: a ConstraintLayout root with a cancel button, a second
 * button, a message and a title. The inflate overloads inflate that layout and pass the root to
 * bind. bind finds the four views by id in order and returns the binding only if all of them
 * exist. The first absent view makes it throw a NullPointerException carrying that view's resource
 * name.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansarel.mediaplayer.R;

public final class LeiapixNotInstalledBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button leiapixMissingCancelButton;

    @NonNull
    public final Button leiapixMissingLansarelButton;

    @NonNull
    public final TextView leiapixMissingMessage;

    @NonNull
    public final TextView leiapixMissingTitle;

    private LeiapixNotInstalledBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button leiapixMissingCancelButton,
            @NonNull Button leiapixMissingLansarelButton,
            @NonNull TextView leiapixMissingMessage,
            @NonNull TextView leiapixMissingTitle) {
        this.rootView = rootView;
        this.leiapixMissingCancelButton = leiapixMissingCancelButton;
        this.leiapixMissingLansarelButton = leiapixMissingLansarelButton;
        this.leiapixMissingMessage = leiapixMissingMessage;
        this.leiapixMissingTitle = leiapixMissingTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LeiapixNotInstalledBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the inflated root lacks parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LeiapixNotInstalledBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent serves only for layout params. attachToParent true with a null parent fails
        // at addView with NullPointerException.
        View root = inflater.inflate(R.layout.leiapix_not_installed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LeiapixNotInstalledBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is set before every lookup, so a break leaves it on the view that was null. For
        // example, a layout without the message view stops with id equal to
        // R.id.leiapix_missing_message and never checks the title.
        missingId: {
            id = R.id.leiapix_missing_cancel_button;
            Button leiapixMissingCancelButton = (Button) rootView.findViewById(id);
            if (leiapixMissingCancelButton == null) {
                break missingId;
            }

            id = R.id.leiapix_missing_lansarel_button;
            Button leiapixMissingLansarelButton = (Button) rootView.findViewById(id);
            if (leiapixMissingLansarelButton == null) {
                break missingId;
            }

            id = R.id.leiapix_missing_message;
            TextView leiapixMissingMessage = (TextView) rootView.findViewById(id);
            if (leiapixMissingMessage == null) {
                break missingId;
            }

            id = R.id.leiapix_missing_title;
            TextView leiapixMissingTitle = (TextView) rootView.findViewById(id);
            if (leiapixMissingTitle == null) {
                break missingId;
            }

            // Views are passed in lookup order, which matches the constructor's parameter order.
            // The root cast needs a ConstraintLayout.
            return new LeiapixNotInstalledBinding((ConstraintLayout) rootView,
                    leiapixMissingCancelButton, leiapixMissingLansarelButton, leiapixMissingMessage,
                    leiapixMissingTitle);
        }
        // getResourceName turns the numeric id into a readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
