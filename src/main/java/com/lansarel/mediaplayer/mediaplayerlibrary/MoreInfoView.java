package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lansarel.browser.browserutil.ReadableBytesUtil;
import com.lansarel.browser.browserutil.ReadableDateUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.MoreInfoViewUtil;
import com.lansarel.util.URIHelper;

import java.io.File;
import java.util.Locale;

/**
 * Hosts the more-info bottom sheet and remembers its last settled state for one listener.
 */
public class MoreInfoView extends CoordinatorLayout {

    private final ImageView mMediaPathIcon;
    private final TextView mInfoPath;
    private final TextView mInfoBottomText;
    public final BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Starts hidden to match the state the constructor sets on the behavior.
     */
    private int mCurrentState = BottomSheetBehavior.STATE_HIDDEN;
    private BottomSheetStateChangeListener mBottomSheetStateChangeListener;

    public MoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.info_layout, this, true);
        mMediaPathIcon = findViewById(R.id.media_path_icon);
        mInfoPath = findViewById(R.id.media_path);
        mInfoPath.setSelected(true); // Set focus to allow marquee
        mInfoBottomText = findViewById(R.id.media_bottom_info);

        ConstraintLayout bottomSheetLayout = findViewById(R.id.bottom_sheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        // The sheet starts hidden, so it only appears after show().
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging and settling states are ignored, so the listener only hears collapsed,
                // expanded or hidden.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED
                        || newState == BottomSheetBehavior.STATE_EXPANDED
                        || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    setCurrentState(newState);
                    mBottomSheetStateChangeListener.onStateChange(mCurrentState);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Interface definition for a callback to be invoked with the more info bottom sheet state is changed
     */
    public interface BottomSheetStateChangeListener {
        /**
         * Called when the state of the more info bottom sheet is changed
         * @param newState is the new state of the more info bottom sheet
         *                 @see BottomSheetBehavior states
         */
        void onStateChange(int newState);
    }

    public void setListener(BottomSheetStateChangeListener bottomSheetStateChangeListener) {
        mBottomSheetStateChangeListener = bottomSheetStateChangeListener;
    }

    /**
     * Show bottom sheet
     */
    public void show() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Hide bottom sheet
     */
    public void hide() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Set icon to display the type of file, e.g. LeiaPix,
     * @param resourceId id of the icon to be displayed
     */
    public void setMediaPathIcon(int resourceId) {
        mMediaPathIcon.setImageResource(resourceId);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Changes only the stored value; the sheet does not move.
     */
    public void setCurrentState(int state) {
        mCurrentState = state;
    }

    /**
     * Update more info view with current Media modal data for Videos and Images
     * @param isVideo true if media modal is a video
     */
    public void updateMoreInfo(Uri uri, boolean isVideo) {
        // Fills the bottom line as date, size, resolution and extension, joined by the separator
        // string.
        final Context context = getContext();
        // A null path throws instead of leaving stale info on screen.
        final String uriFilePath = URIHelper.filePathFromUri(context, uri);
        if (uriFilePath == null) {
            // This is not a recoverable state, something about the backing file has changed or the caller
            // has a bug that is causing an incorrect/invalid call to this view.
            throw new IllegalStateException("File path when updating more info was null with URI: " + uri);
        }
        // The path may not exist on disk; java.io.File then reports 0 for both lastModified and
        // length.
        File file = new File(uriFilePath);
        // file name
        mInfoPath.setText(file.getName());

        // format for date, bytes, resolution and extension
        String separator = context.getString(R.string.moreinfo_separator);
        StringBuilder infoBottom = new StringBuilder()
                .append(ReadableDateUtil.getMediaInfoDate(file.lastModified()))
                .append(separator)
                .append(ReadableBytesUtil.getReadableBytes(file.length()))
                .append(separator);
        if (isVideo) {
            // A missing video file has its resolution read through the URI; images are always read
            // from the file.
            if (file.exists()) {
                infoBottom.append(MoreInfoViewUtil.getVideoResolutionString(context, file));
            } else {
                infoBottom.append(MoreInfoViewUtil.getVideoResolutionString(context,uri));
            }
        } else {
            infoBottom.append(MoreInfoViewUtil.getImageResolutionString(getContext(), file));
        }
        // The extension is the text after the last dot, upper-cased: "clip.mp4" gives "MP4". With
        // no dot the index is -1 + 1 = 0, so the whole name is used.
        infoBottom.append(separator)
                .append(file.getName().substring(file.getName().lastIndexOf(".") + 1)
                .toUpperCase(Locale.getDefault()));
        mInfoBottomText.setText(infoBottom);
    }
}
