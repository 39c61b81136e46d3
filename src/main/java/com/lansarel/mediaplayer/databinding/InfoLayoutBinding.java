/*
 * Holds the info layout's views: a CoordinatorLayout root, two ConstraintLayouts, two
 * AntialiasingTextViews and two ImageViews. The inflate overloads inflate the layout, attach it to
 * a parent if asked, and pass the root to bind. bind looks up the six views by id in a fixed
 * order. It returns a binding only when every one is found, and otherwise throws naming the first
 * missing view.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.mediaplayer.R;

public final class InfoLayoutBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ConstraintLayout bottomSheet;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final AntialiasingTextView mediaBottomInfo;

    @NonNull
    public final AntialiasingTextView mediaPath;

    @NonNull
    public final ImageView mediaPathIcon;

    @NonNull
    public final ImageView tab;

    private InfoLayoutBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ConstraintLayout bottomSheet, @NonNull ConstraintLayout layout,
            @NonNull AntialiasingTextView mediaBottomInfo, @NonNull AntialiasingTextView mediaPath,
            @NonNull ImageView mediaPathIcon, @NonNull ImageView tab) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.layout = layout;
        this.mediaBottomInfo = mediaBottomInfo;
        this.mediaPath = mediaPath;
        this.mediaPathIcon = mediaPathIcon;
        this.tab = tab;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false, then adding by hand, keeps the parent's layout
        // params. attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.info_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Order matters for the error. If bottom_sheet is present but layout and tab are both
        // absent, id is R.id.layout at the break, so the message names layout, not tab.
        missingId: {
            id = R.id.bottom_sheet;
            ConstraintLayout bottomSheet = (ConstraintLayout) rootView.findViewById(id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.layout;
            ConstraintLayout layout = (ConstraintLayout) rootView.findViewById(id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.media_bottom_info;
            // The cast needs the found view to be an AntialiasingTextView. A view of another type
            // under this id throws ClassCastException here instead of the missing-view error.
            AntialiasingTextView mediaBottomInfo = (AntialiasingTextView) rootView.findViewById(id);
            if (mediaBottomInfo == null) {
                break missingId;
            }

            id = R.id.media_path;
            AntialiasingTextView mediaPath = (AntialiasingTextView) rootView.findViewById(id);
            if (mediaPath == null) {
                break missingId;
            }

            id = R.id.media_path_icon;
            ImageView mediaPathIcon = (ImageView) rootView.findViewById(id);
            if (mediaPathIcon == null) {
                break missingId;
            }

            id = R.id.tab;
            ImageView tab = (ImageView) rootView.findViewById(id);
            if (tab == null) {
                break missingId;
            }

            // The root must itself be a CoordinatorLayout for this cast to succeed.
            return new InfoLayoutBinding((CoordinatorLayout) rootView, bottomSheet, layout,
                    mediaBottomInfo, mediaPath, mediaPathIcon, tab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
