/*
 * Square grid tile for one file-browser entry. bindData resets the tile and wires click and
 * long-click handlers to an ItemInteractionListener. It then shows either a folder icon with its
 * name, a Glide image thumbnail, or, once the video's metadata loads, a video thumbnail with its
 * duration. For non-directories a media-type lookup completes on the main thread and shows a depth
 * icon for 3D items. mBoundUri records the latest bound URI so that metadata arriving after the
 * holder was rebound to another item is dropped.
 */
package com.lansarel.filebrowser.h4vgallery.viewholder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.util.Executors;
import com.welterex.androidsdk.core.AntialiasingImageView;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.filebrowser.filebrowserutils.DurationFormatUtil;
import com.lansarel.filebrowser.filebrowserutils.HalfWidthUtil;
import com.lansarel.filebrowser.filebrowserutils.MimeTypeGetterUtil;
import com.lansarel.filebrowser.filebrowserutils.metadatacache.VideoMetadataCache;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.BrowserFileTypeUtil;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.ToastUtil;
import com.lansarel.util.glide.GlideUtil;

import java.io.File;

public class GridViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used for toasts, drawables and the metadata and media-type lookups.
     */
    private final Activity mContext;
    private final View mItemView;
    private final AntialiasingTextView mDurationTextView;
    private final AntialiasingImageView m2DImageView;
    private final ImageView mCheckWatermark;
    private final AntialiasingTextView mTitleTextView;
    private final ImageView mDepthIcon;
    /**
     * Latest URI passed to bindData; async callbacks compare their own URI against it.
     */
    private Uri mBoundUri;

    private GridViewHolder(Activity context, View itemView) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        mDurationTextView = itemView.findViewById(R.id.filerowser_item_duration);
        m2DImageView = itemView.findViewById(R.id.filebrowser_item_thumbnail_imageview);
        mCheckWatermark = itemView.findViewById(R.id.filebrowser_item_thumbnail_check_mark);
        mTitleTextView = itemView.findViewById(R.id.filebrowser_item_title);
        mDepthIcon = itemView.findViewById(R.id.filebrowser_item_depth_type_icon);
    }

    /**
     * Inflates the tile without attaching it, then sizes it square from the parent's width and
     * spanCount.
     */
    public static GridViewHolder createViewHolder(Activity context,
                                                  ViewGroup parent,
                                                  int spanCount) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filebrowser_viewholder_tile, parent, false);

        GridViewHolder gridViewHolder = new GridViewHolder(context, itemView);

        gridViewHolder.relayout(parent, spanCount);

        return gridViewHolder;
    }

    public void bindData(final Uri uri,
                         final ItemInteractionListener itemInteractionListener,
                         boolean isItemLongClickable,
                         boolean isChecked) {

        // Made visible again because loadEmptyView may have hidden this reused holder.
        mItemView.setVisibility(View.VISIBLE);

        mBoundUri = uri;

        // Title, duration and depth icon are reset because a previous binding may have shown them;
        // each is shown again only by the path that needs it.
        mTitleTextView.setVisibility(View.GONE);

        mDurationTextView.setVisibility(View.INVISIBLE);

        mDepthIcon.setVisibility(View.GONE); //Set this to gone by default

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

        // Directories lose long click whatever isItemLongClickable says, show a folder icon, and
        // return before the media-type lookup, so they never get a depth icon.
        if (new File(uri.getPath()).isDirectory()) {
            mItemView.setOnLongClickListener(null);
            loadDirectoryThumbnail2D(uri.getPath());
            return;
        }

        if (MimeTypeGetterUtil.checkIsVideo(uri.getPath())) {
            loadMetaDataAndSetRelatedViews(uri);
        } else {
            GlideUtil.loadImage(uri, m2DImageView, new CenterCrop());
        }

        // The result is applied through Glide's main-thread executor, since it touches views.
        MediaTypeUtil.determineMediaType(mContext, uri)
                .thenAcceptAsync(mediaType -> {
                    switch (mediaType) {
                        case VIDEO_3D_2x1:
                        case VIDEO_3D_2x2:
                        case IMAGE_3D:
                            Drawable icon = ContextCompat.getDrawable(mContext, R.drawable.depth_icon_square);

                            // getDrawable can return null, in which case the icon stays hidden.
                            if (icon != null) {
                                mDepthIcon.setVisibility(View.VISIBLE);
                            } else {
                                mDepthIcon.setVisibility(View.GONE);
                            }

                            mDepthIcon.setImageDrawable(icon);

                            break;
                        default:
                            throw new IllegalStateException("Unknown Media Type for icon.");
                    }
                }, Executors.mainThreadExecutor());
    }

    /**
     * Clears the thumbnail and icon so a reused holder shows nothing stale before its next bind.
     */
    public void recycle() {
        m2DImageView.setImageDrawable(null);
        mDepthIcon.setVisibility(View.GONE);
    }

    public void loadEmptyView() {
        mItemView.setVisibility(View.GONE);
    }

    /**
     * Width and height are both the parent's measured width divided by spanCount, e.g. 1080 / 3
     * gives 360 px tiles; an unmeasured parent gives 0, and spanCount must be positive or the
     * integer division throws.
     */
    private void relayout(ViewGroup parent, int spanCount) {
        ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(0, 0);
        }

        layoutParams.width = layoutParams.height = parent.getMeasuredWidth() / spanCount;

        mItemView.setLayoutParams(layoutParams);
    }

    private void loadDirectoryThumbnail2D(String path) {

        mTitleTextView.setVisibility(View.VISIBLE);

        // Takes the text after the last '/', e.g. "/sdcard/DCIM" gives "DCIM"; a path ending in
        // '/' gives an empty title.
        mTitleTextView.setText(path.substring(path.lastIndexOf('/') + 1));

        m2DImageView.setImageResource(R.drawable.filebrowser_directory_folder);
    }

    /**
     * Uses INVISIBLE rather than GONE so the tile layout does not shift when the mark toggles.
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
        // from the lookup or the callback are handed to ExceptionRaiser.
        VideoMetadataCache.getMetadata(mContext, file)
                .thenAcceptAsync(metadata -> {

                    // The holder may have been rebound to another URI while waiting; applying this
                    // result then would show the wrong item's duration and thumbnail.
                    boolean isRequestUnchanged = uri.equals(mBoundUri);

                    if (!isRequestUnchanged) {
                        return;
                    }

                    // Without metadata the duration stays hidden and no video thumbnail is loaded.
                    if (metadata == null) {
                        return;
                    }

                    mDurationTextView.setVisibility(View.VISIBLE);
                    String duration = DurationFormatUtil.format(metadata.duration);
                    mDurationTextView.setText(duration);

                    // The half-width check is what GlideUtil receives as its 3D flag.
                    boolean is3dVideo = HalfWidthUtil.checkVideoHalfWidth(file);

                    GlideUtil.loadVideo(uri, m2DImageView, is3dVideo, new CenterCrop());

                }, Executors.mainThreadExecutor())
                .exceptionally(new ExceptionRaiser<>());
    }
}
