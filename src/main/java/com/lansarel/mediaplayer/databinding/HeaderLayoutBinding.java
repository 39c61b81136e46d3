/*
 * Holds the header layout's root ConstraintLayout, its modified-date TextView and its
 * selected-media ImageView. The inflate overloads inflate the layout and hand the root to bind.
 * bind resolves both views by id in turn and builds the binding only when both exist.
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

public final class HeaderLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView mediaModifiedDate;

    @NonNull
    public final ImageView selectedMedia;

    private HeaderLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView mediaModifiedDate, @NonNull ImageView selectedMedia) {
        this.rootView = rootView;
        this.mediaModifiedDate = mediaModifiedDate;
        this.selectedMedia = selectedMedia;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. A true attachToParent with a null parent
        // fails with NullPointerException at addView.
        View root = inflater.inflate(R.layout.header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each lookup stores its id before searching. If both views are absent, the error names
        // media_modified_date, the first one checked.
        missingId: {
            id = R.id.media_modified_date;
            TextView mediaModifiedDate = (TextView) rootView.findViewById(id);
            if (mediaModifiedDate == null) {
                break missingId;
            }

            id = R.id.selected_media;
            ImageView selectedMedia = (ImageView) rootView.findViewById(id);
            if (selectedMedia == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new HeaderLayoutBinding((ConstraintLayout) rootView, mediaModifiedDate,
                    selectedMedia);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
