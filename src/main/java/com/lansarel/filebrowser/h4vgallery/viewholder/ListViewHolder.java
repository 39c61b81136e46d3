/*
 * List row for one file-browser entry showing a thumbnail, the name, the modification date and the
 * size, plus a duration for videos. bindData wires click and long-click handlers to an
 * ItemInteractionListener the same way as the grid tile. It then fills the row either as a folder
 * or as a file; a video's thumbnail and duration load once its metadata arrives on the main
 * thread. mBoundUri holds the latest bound URI so late metadata for a previous item is ignored.
 */
package com.lansarel.filebrowser.h4vgallery.viewholder;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.util.Executors;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.filebrowser.filebrowserutils.DurationFormatUtil;
import com.lansarel.filebrowser.filebrowserutils.HalfWidthUtil;
import com.lansarel.filebrowser.filebrowserutils.MimeTypeGetterUtil;
import com.lansarel.filebrowser.filebrowserutils.ReadableBytesUtil;
import com.lansarel.filebrowser.filebrowserutils.ReadableDateUtil;
import com.lansarel.filebrowser.filebrowserutils.metadatacache.VideoMetadataCache;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.BrowserFileTypeUtil;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.ToastUtil;
import com.lansarel.util.glide.GlideUtil;

import java.io.File;

public class ListViewHolder extends RecyclerView.ViewHolder {

    private final Activity mContext;
    private final View mItemView;
    private final AntialiasingTextView mDurationTextView;
    private final ImageView m2DImageView;
    private final TextView mTitleTextView;
    private final ImageView mCheckWatermark;
    /**
     * Latest URI passed to bindData; async callbacks compare their own URI against it.
     */
    private Uri mBoundUri;

    private ListViewHolder(Activity context, View itemView) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        mDurationTextView = itemView.findViewById(R.id.filerowser_item_duration);
        m2DImageView = itemView.findViewById(R.id.filebrowser_item_thumbnail);
        mTitleTextView = itemView.findViewById(R.id.filebrowser_item_title);
        mCheckWatermark = itemView.findViewById(R.id.filebrowser_selected_check);
    }

    /**
     * Unlike the grid tile, the row is not resized; its size comes from the inflated layout.
     */
    public static ListViewHolder createViewHolder(Activity context, ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filebrowser_viewholder_list, parent, false);

        return new ListViewHolder(context, itemView);
    }

    public void bindData(Uri uri,
                         ItemInteractionListener itemInteractionListener,
                         boolean isItemLongClickable,
                         boolean isChecked) {

        // Set before any async work starts so the metadata callback can detect a rebind.
        mBoundUri = uri;

        if (isChecked) {
            mCheckWatermark.setVisibility(View.VISIBLE);
        } else {
            mCheckWatermark.setVisibility(View.INVISIBLE);
        }

        // Clicks the listener does not handle fall back to a long click.
        mItemView.setOnClickListener(view -> {
            boolean isHandledByCommand = itemInteractionListener.onItemClicked(uri);

            if (!isHandledByCommand) {
                // Triggers the long-click listener set below, if any, so an unhandled click
                // toggles selection instead.
                mItemView.performLongClick();
            }
        });

        // Long clicking happens all the time. Therefore, we need to filter off some cases like
        // directories.
        if (isItemLongClickable) {
            mItemView.setOnLongClickListener(view -> {

                // Long-clickable paths toggle the check mark and notify the listener; other paths
                // under /storage/ get a toast, and the rest are silently ignored.
                if (BrowserFileTypeUtil.isLongClickable(uri.getPath())) {
                    inverseCheckWatermarkVisibility();
                    itemInteractionListener.onItemLongPressed(uri);
                } else if (uri.getPath().startsWith("/storage/")) {
                    ToastUtil.showToast(mContext, R.string.cannot_select_sd_files, Toast.LENGTH_SHORT);
                }

                // Always consumes the event, even when nothing was done.
                return true;
            });
        } else {
            // Cleared so a listener from the previous binding does not survive.
            mItemView.setOnLongClickListener(null);
        }

        // Directories lose long click whatever isItemLongClickable says. Date and size are blanked
        // because a reused row may still show a previous file's values, and the title comes from
        // the path.
        if (new File(uri.getPath()).isDirectory()) {
            mItemView.setOnLongClickListener(null);
            mDurationTextView.setVisibility(View.GONE);
            ((TextView) mItemView.findViewById(R.id.filebrowser_item_date)).setText("");
            ((TextView) mItemView.findViewById(R.id.filebrowser_item_size)).setText("");
            loadDirectoryThumbnail2D(uri.getPath());
            return;
        }

        if (MimeTypeGetterUtil.checkIsVideo(uri.getPath())) {
            // Hidden until loadMetaDataAndSetRelatedViews makes it visible.
            mDurationTextView.setVisibility(View.GONE);
            loadMetaDataAndSetRelatedViews(uri);
        } else {
            GlideUtil.loadImage(uri, m2DImageView, new CenterCrop());
            // For videos the duration is hidden until metadata arrives and makes it visible.
            mDurationTextView.setVisibility(View.GONE);
        }

        // For a missing file, java.io.File reports 0 for both lastModified and length, so the row
        // then shows date 0 and size 0.
        File file = new File(uri.getPath());

        mTitleTextView.setText(file.getName());

        TextView dateTextView = mItemView.findViewById(R.id.filebrowser_item_date);
        dateTextView.setText(ReadableDateUtil.getAbbreviatedDate(file.lastModified()));

        TextView sizeTextView = mItemView.findViewById(R.id.filebrowser_item_size);
        sizeTextView.setText(ReadableBytesUtil.getReadableBytes(file.length()));
    }

    /**
     * Only the thumbnail is cleared; the text fields are overwritten on the next bind.
     */
    public void recycle() {
        m2DImageView.setImageDrawable(null);
    }

    public void loadEmptyView() {
        mItemView.setVisibility(View.GONE);
    }

    /**
     * Takes the text after the last '/', e.g. "/sdcard/DCIM" gives "DCIM".
     */
    private void loadDirectoryThumbnail2D(String path) {
        mTitleTextView.setText(path.substring(path.lastIndexOf('/') + 1));
        m2DImageView.setImageResource(R.drawable.filebrowser_directory_folder);
    }

    /**
     * Uses INVISIBLE rather than GONE so the row layout does not shift when the mark toggles.
     */
    private void inverseCheckWatermarkVisibility() {
        if (mCheckWatermark.getVisibility() != View.VISIBLE) {
            mCheckWatermark.setVisibility(View.VISIBLE);
        } else {
            mCheckWatermark.setVisibility(View.INVISIBLE);
        }
    }

    private void loadMetaDataAndSetRelatedViews(final Uri uri) {
        File file = new File(uri.getPath());
        // Metadata arrives asynchronously; the view updates run on the main thread, and failures
        // are handed to ExceptionRaiser.
        VideoMetadataCache.getMetadata(mContext, file)
                .thenAcceptAsync(metadata -> {

                    // The row may have been rebound to another URI while waiting; applying this
                    // result then would show the wrong item.
                    boolean isRequestUnchanged = uri.equals(mBoundUri);

                    if (!isRequestUnchanged) {
                        return;
                    }

                    // Unlike the grid tile, missing metadata skips only the duration; the video
                    // thumbnail below still loads.
                    if (metadata != null) {
                        mDurationTextView.setVisibility(View.VISIBLE);
                        String duration = DurationFormatUtil.format(metadata.duration);
                        mDurationTextView.setText(duration);
                    }

                    // The half-width check is what GlideUtil receives as its 3D flag.
                    boolean is3dVideo = HalfWidthUtil.checkVideoHalfWidth(file);

                    GlideUtil.loadVideo(uri, m2DImageView, is3dVideo, new CenterCrop());

                }, Executors.mainThreadExecutor())
                .exceptionally(new ExceptionRaiser<>());
    }
}
