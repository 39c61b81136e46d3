/*
 * Holds the leiastream_view layout's ConstraintLayout root, a QuadView and a ProgressBar. Each
 * inflate overload inflates the layout and calls bind. bind looks up both views by id and throws
 * naming the first one not found.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.QuadView;
import com.lansarel.mediaplayer.R;

public final class LeiastreamViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final QuadView depthView;

    @NonNull
    public final ProgressBar progressBar;

    private LeiastreamViewBinding(@NonNull ConstraintLayout rootView, @NonNull QuadView depthView,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.depthView = depthView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LeiastreamViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LeiastreamViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand so the parent only contributes layout params. A null parent
        // with attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.leiastream_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LeiastreamViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // depthView is checked first, so if both views are absent the error names depthView and
        // progressBar is never searched.
        missingId: {
            id = R.id.depthView;
            QuadView depthView = (QuadView) rootView.findViewById(id);
            if (depthView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // Succeeds only when the root itself is a ConstraintLayout; otherwise the cast throws
            // ClassCastException.
            return new LeiastreamViewBinding((ConstraintLayout) rootView, depthView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
