/*
 * Fills one list row of the file browser for a file or folder URI. Besides the name and thumbnail,
 * a row has a detail line: the item count for a folder, or for a file the type, modified date,
 * size and resolution, put together once the media type resolves. Select-mode changes reach the
 * row through two observers on the shared view model, and removeSelectObservers removes both at
 * the start of the next bind. mBoundUri lets detail text computed for an earlier URI be discarded.
 */
package com.lansarel.browser.h4vgallery.viewholder;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lansarel.browser.browserutil.MimeTypeGetterUtil;
import com.lansarel.browser.browserutil.ReadableBytesUtil;
import com.lansarel.browser.browserutil.ReadableDateUtil;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.MoreInfoViewUtil;
import com.lansarel.util.glide.GlideUtil;

import java.io.File;

public class ListViewHolder extends FileBrowserBaseViewHolder {

    /**
     * URI of the current bind, checked before the detail text is posted.
     */
    private Uri mBoundUri;
    /**
     * Redraws from list membership alone on every select-mode change.
     */
    private Observer<Boolean> mMembershipObserver;
    /**
     * Redraws as checked only while select mode is on and the URI is in the selected list.
     */
    private Observer<Boolean> mSelectModeObserver;

    private ListViewHolder(Activity context, View itemView) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        mDurationTextView = mItemView.findViewById(R.id.filerowser_item_duration);
        m2DImageView = mItemView.findViewById(R.id.filebrowser_item_thumbnail);
        mTitleTextView = mItemView.findViewById(R.id.filebrowser_item_title);
        mCheckWatermark = itemView.findViewById(R.id.filebrowser_selected_check);
        mSizeTextView = mItemView.findViewById(R.id.filebrowser_item_size);
    }

    public static ListViewHolder createViewHolder(Activity context, ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.filebrowser_viewholder_list, parent, false);
        return new ListViewHolder(context, view);
    }

    public void bindData(final Uri uri,
            final boolean enableLongClick,
            final SharedViewModel viewModel) {

        // Must run before sharedViewModel is replaced, because removal goes through the view model
        // the observers were added to.
        removeSelectObservers();
        sharedViewModel = viewModel;
        mBoundUri = uri;
        mMetadataUri = uri;
        mItemView.setVisibility(View.VISIBLE);
        mDurationTextView.setVisibility(View.INVISIBLE);

        boolean isDirectory = new File(uri.getPath())
                .isDirectory();
        // Stored as a tag so updateUIOnSelect can tell folders from files without a URI.
        m2DImageView.setTag(R.string.tag_is_directory, isDirectory);

        if (enableLongClick && (boolean) viewModel.getSelectOptionEnabled().getValue()) {
            updateUIOnSelect(viewModel.checkIfUriPresentInSelectedFileBrowserList(uri));
        } else {
            mCheckWatermark.setVisibility(View.INVISIBLE);
        }

        mTitleTextView.setVisibility(View.VISIBLE);
        String title_string = uri.getPath()
                .substring(uri.getPath().lastIndexOf('/') + 1);
        mTitleTextView.setText(title_string);

        if (isDirectory) {
            int iconID = viewModel.checkIfUriPresentInSelectedFileBrowserList(uri) ?
                    R.drawable.filebrowser_directory_folder_selected :
                    R.drawable.filebrowser_directory_folder;
            m2DImageView.setImageResource(iconID);
            File folder = new File(uri.getPath());
            // listFiles returns null when the path cannot be listed, and that counts as zero. For
            // example, a folder with 3 entries gets the plural string for 3, with 3 as its format
            // argument.
            File[] entries = folder.listFiles();
            int count = entries == null ? 0 : entries.length;
            mSizeTextView.setText(
                    mContext.getResources().getQuantityString(R.plurals.items, count, count));
        } else if (MimeTypeGetterUtil.checkIsVideo(uri.getPath())) {
            // A video gets its duration and thumbnail through the base class plus a detail line;
            // an image loads its thumbnail directly.
            loadMetaDataAndSetRelatedViews(uri);
            setImageInfo(uri, true);
        } else {
            GlideUtil.loadImage(uri, m2DImageView,
                    new CenterCrop(), new RoundedCorners(CORNER_RADIUS));
            setImageInfo(uri, false);
        }

        // The activity found from the context is cast to LifecycleOwner, so observation ends when
        // that activity is destroyed.
        Activity activity = BaseViewHolder.scanForActivity(this.mContext);
        mMembershipObserver = (selectMode) -> updateUIOnSelect(
                viewModel.checkIfUriPresentInSelectedFileBrowserList(uri));
        viewModel.getSelectOptionEnabled().observe((LifecycleOwner) activity, mMembershipObserver);

        // Adds the second observer. Both observers fire on each select-mode change, and each
        // computes its own checked state for the same URI.
        observeSelectOption(uri);
    }

    /**
     * Builds the detail text in this order: label, optional light-field suffix, separator, date,
     * separator, size, separator, resolution. A 3D video, for example, gets the video label, a
     * space and the light-field label, then the modified date, the readable size and the video
     * resolution, each after a separator.
     */
    private void setImageInfo(Uri uri, boolean isVideo) {
        File file = new File(uri.getPath());
        final StringBuilder sb =
                new StringBuilder(isVideo ? mContext.getResources().getString(R.string.video)
                        : mContext.getResources().getString(R.string.Image));
        String separator = mContext.getString(R.string.moreinfo_separator);
        // thenAccept runs the callback on the thread that completes the future, or on the caller's
        // thread if it is already complete. The file and resolution lookups happen there, and only
        // the final setText is posted to the view.
        MediaTypeUtil.determineMediaType(mContext, uri).thenAccept(mediaType -> {
            switch (mediaType) {
                case IMAGE_3D:
                case VIDEO_3D_2x1:
                case VIDEO_3D_2x2:
                    // Only the 3D types add the suffix; other types leave the switch without
                    // appending anything.
                    sb.append(
                            " " + mContext.getResources().getString(R.string.lighfield));
                    break;
            }
            sb.append(separator);
            sb.append(ReadableDateUtil.getMediaInfoDate(file.lastModified()));
            sb.append(separator);
            sb.append(ReadableBytesUtil.getReadableBytes(file.length()));
            sb.append(separator);
            if (isVideo) {
                String resolution = MoreInfoViewUtil
                        .getVideoResolutionString(mContext, file);
                sb.append(resolution);

            } else {
                final String mResolutionString = MoreInfoViewUtil
                        .getImageResolutionString(mContext, file);
                sb.append(mResolutionString);
            }
            // The media type resolves on a worker thread; the view is set on the main thread.
            mSizeTextView.post(() -> {
                // Skips the text if the row was rebound to another URI while the lookup ran.
                if (uri.equals(mBoundUri)) {
                    mSizeTextView.setText(sb);
                }
            });
        });
    }

    @Override
    public void loadEmptyView() {
        mItemView.setVisibility(View.GONE);
    }

    private void observeSelectOption(Uri uri) {
        Activity activity = BaseViewHolder.scanForActivity(this.mContext);
        mSelectModeObserver = (selectMode) -> updateUIOnSelect(
                selectMode && sharedViewModel.checkIfUriPresentInSelectedFileBrowserList(uri));
        sharedViewModel.getSelectOptionEnabled().observe((LifecycleOwner) activity, mSelectModeObserver);
    }

    private void removeSelectObservers() {
        // Before the first bind no observers were registered, so there is nothing to remove.
        if (sharedViewModel == null) {
            return;
        }
        if (mMembershipObserver != null) {
            sharedViewModel.getSelectOptionEnabled().removeObserver(mMembershipObserver);
        }
        if (mSelectModeObserver != null) {
            sharedViewModel.getSelectOptionEnabled().removeObserver(mSelectModeObserver);
        }
    }

    @Override
    public void recycle() {
        // Cancels any pending Glide request so a late thumbnail cannot appear in the reused row,
        // then clears the image.
        Glide.with(m2DImageView).clear(m2DImageView);
        m2DImageView.setImageDrawable(null);

    }
}
