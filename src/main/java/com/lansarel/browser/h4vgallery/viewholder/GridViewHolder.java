/*
 * Fills one grid tile of the file browser and keeps it in step with select mode. createViewHolder
 * inflates the tile layout, and bindData shows the name and then a folder icon, a video thumbnail
 * and duration through the base class, or an image thumbnail. It also asks asynchronously for the
 * media type to decide on the depth icon. mBoundUri lets that callback ignore results for a URI
 * the tile no longer shows, and mSelectObserver is replaced on each bind so that only the current
 * URI reacts to select-mode changes.
 */
package com.lansarel.browser.h4vgallery.viewholder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lansarel.browser.browserutil.MimeTypeGetterUtil;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.glide.GlideUtil;

import java.io.File;

public class GridViewHolder extends FileBrowserBaseViewHolder {

    /**
     * URI of the current bind, compared in the media-type callback to drop results from an earlier
     * bind.
     */
    private Uri mBoundUri;
    /**
     * Observer registered on the shared select-mode LiveData, removed at the start of the next
     * bind.
     */
    private Observer<Boolean> mSelectObserver;

    private GridViewHolder(Activity context, View itemView) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        mDurationTextView = mItemView.findViewById(R.id.filerowser_item_duration);
        m2DImageView = itemView.findViewById(R.id.filebrowser_item_thumbnail_imageview);
        mCheckWatermark = itemView.findViewById(R.id.filebrowser_item_thumbnail_check_mark);
        mTitleTextView = itemView.findViewById(R.id.filebrowser_item_title);
        mDepthIcon = itemView.findViewById(R.id.filebrowser_item_depth_type_icon);
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the view itself.
     */
    public static GridViewHolder createViewHolder(Activity context, ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.filebrowser_viewholder_tile, parent, false);
        return new GridViewHolder(context, view);
    }

    public void bindData(final Uri uri, final boolean enableLongClick,
            final SharedViewModel viewModel) {

        // The previous bind's observer is removed first; otherwise it would keep redrawing this
        // reused tile with its old URI's selection state.
        if (mSelectObserver != null && sharedViewModel != null) {
            sharedViewModel.getSelectOptionEnabled().removeObserver(mSelectObserver);
        }
        sharedViewModel = viewModel;
        mBoundUri = uri;
        mMetadataUri = uri;
        mItemView.setVisibility(View.VISIBLE);
        // Duration stays hidden until metadata arrives, and the depth icon stays hidden until the
        // media type resolves.
        mDurationTextView.setVisibility(View.INVISIBLE);
        mDepthIcon.setVisibility(View.GONE);

        boolean isDirectory = new File(uri.getPath()).isDirectory();
        // Stored as a tag so updateUIOnSelect, which receives no URI, can tell folders from files.
        m2DImageView.setTag(R.string.tag_is_directory, isDirectory);

        // The selection look is applied only when long-click selection is allowed and select mode
        // is on; otherwise the checkbox is hidden.
        if (enableLongClick && (boolean) viewModel.getSelectOptionEnabled().getValue()) {
            updateUIOnSelect(viewModel.checkIfUriPresentInSelectedFileBrowserList(uri));
        } else {
            mCheckWatermark.setVisibility(View.INVISIBLE);
        }

        mTitleTextView.setVisibility(View.VISIBLE);
        // The name is everything after the last slash, so /sdcard/Movies/clip.mp4 gives clip.mp4;
        // with no slash, lastIndexOf returns -1 and the whole path is kept.
        String title_string = uri.getPath()
                .substring(uri.getPath().lastIndexOf('/') + 1);
        mTitleTextView.setText(title_string);

        if (isDirectory) {
            // Folder tiles get larger end and bottom padding on the checkbox than file tiles do.
            int paddingEnd = (int) mContext.getResources()
                    .getDimension(R.dimen.player_8_12_dp);
            int paddingBottom = (int) mContext.getResources()
                    .getDimension(R.dimen.player_18_24_dp);
            mCheckWatermark.setPadding(0, 0, paddingEnd, paddingBottom);
            int iconID = viewModel.checkIfUriPresentInSelectedFileBrowserList(uri) ?
                    R.drawable.filebrowser_directory_folder_selected :
                    R.drawable.filebrowser_directory_folder;
            m2DImageView.setImageResource(iconID);
        } else if (MimeTypeGetterUtil.checkIsVideo(uri.getPath())) {
            int padding = (int) mContext.getResources().getDimension(R.dimen.player_6_8_dp);
            mCheckWatermark.setPadding(0, 0, padding, padding);
            loadMetaDataAndSetRelatedViews(uri);
        } else {
            int padding = (int) mContext.getResources().getDimension(R.dimen.player_6_8_dp);
            mCheckWatermark.setPadding(0, 0, padding, padding);
            GlideUtil.loadImage(uri, m2DImageView,
                    new CenterCrop(), new RoundedCorners(CORNER_RADIUS));
        }

        // Resolved on a worker thread; the icon is set on the main thread. Only 3D image and video
        // types show the depth icon.
        MediaTypeUtil.determineMediaType(mContext, uri).thenAcceptAsync(mediaType -> {
            // Drops a result for a URI this tile no longer shows.
            if (!uri.equals(mBoundUri)) {
                return;
            }
            switch (mediaType) {
                case IMAGE_3D:
                case VIDEO_3D_2x1:
                case VIDEO_3D_2x2:
                    Drawable icon = ContextCompat.getDrawable(mContext, R.drawable.ic_depth_icon);
                    if (icon != null) {
                        mDepthIcon.setVisibility(View.VISIBLE);
                    } else {
                        mDepthIcon.setVisibility(View.GONE);
                    }
                    // If the drawable lookup returns null, the icon stays hidden and is given a
                    // null drawable.
                    mDepthIcon.setImageDrawable(icon);
                    break;
                default:
                    throw new IllegalStateException(
                            "Unknown Media Type for icon.");
            }
        }, mDepthIcon::post);

        // The activity found from the context serves as lifecycle owner, so it must implement
        // LifecycleOwner for the cast to succeed.
        Activity activity = BaseViewHolder.scanForActivity(this.mContext);
        // When select mode turns off, the tile is drawn unchecked whatever its membership; when it
        // turns on, the checkbox reflects whether this URI is in the selected list. LiveData also
        // delivers its current value to a newly registered observer while the owner is active.
        mSelectObserver = enabled -> updateUIOnSelect(
                enabled && viewModel.checkIfUriPresentInSelectedFileBrowserList(uri));
        viewModel.getSelectOptionEnabled().observe((LifecycleOwner) activity, mSelectObserver);


    }

    @Override
    public void recycle() {
        // Cancels any pending Glide load so a late image cannot land in a reused tile, then clears
        // the drawable and hides the depth icon until the next bind resolves it.
        Glide.with(m2DImageView).clear(m2DImageView);
        m2DImageView.setImageDrawable(null);
        mDepthIcon.setVisibility(View.GONE);
    }
}
