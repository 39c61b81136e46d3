/*
 * Displays one media thumbnail cell with a Glide-loaded 2D image, a quad depth view filled by a
 * background task, a duration label for videos, a depth icon for 3D media and a selection mark.
 * bindData resets every view, cancels the previous task, then starts the loads. Main-thread
 * results are dropped when the holder has since been bound to another Uri. Taps go to the
 * ThumbnailClickListener, and an unhandled tap is passed on as a long click.
 */
package com.lansarel.browser2.gallery.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.util.Executors;
import com.welterex.androidsdk.core.AntialiasingImageView;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.lansarel.browser2.ThumbnailCallback;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.dataobject.MediaObject;
import com.lansarel.browser.browserutil.DurationFormatUtil;
import com.lansarel.browser.browserutil.MimeTypeGetterUtil;
import com.lansarel.browser.browserutil.metadatacache.VideoMetadataCache;
import com.lansarel.filebrowser.h4vgallery.asynctask.PhotoThumbnailLoadingAsyncTask;
import com.lansarel.filebrowser.h4vgallery.asynctask.ThumbnailLoadingAsyncTask;
import com.lansarel.filebrowser.h4vgallery.asynctask.VideoThumbnailLoadingAsyncTask;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.glide.GlideUtil;

import java.io.File;
import java.util.Objects;

public class MediaThumbnailViewHolder extends BaseViewHolder {
    /**
     * Task of the latest bind; it is cancelled before a new one replaces it and again on recycle.
     */
    private ThumbnailLoadingAsyncTask mThumbnailLoadingTask;
    /**
     * Uri of the latest bind; the metadata and media-type callbacks compare their captured uri
     * against it and skip their updates when the holder was rebound meanwhile.
     */
    private Uri mBoundUri;
    private final View mItemView;
    private final AntialiasingImageView m2DImageView;
    private final QuadView m4VDepthView;
    private final AntialiasingTextView mDurationTextView;
    private final ImageView mDepthIcon;
    private final ImageView mSelectedImage;

    /**
     * Fades the depth view in from alpha 0 over 300 ms once a quad bitmap arrives; a null bitmap
     * leaves the view INVISIBLE as bindData set it.
     */
    private ThumbnailCallback thumbnailLoadingCallback =
        new ThumbnailCallback() {
          @Override
          public void on4vThumbnailLoaded(final Bitmap quadThumbnailBitmap) {
            if (quadThumbnailBitmap != null) {
              m4VDepthView.setVisibility(View.VISIBLE);
              m4VDepthView.setAlpha(0f);
              m4VDepthView.setQuadBitmap(quadThumbnailBitmap);
              m4VDepthView.animate().alpha(1.0f).setDuration(300);
            }
          }
        };
    private ThumbnailClickListener mThumbnailClickListener;

    /**
     * Private, so holders are built through createViewHolder; the listener is stored in both
     * mListener and mThumbnailClickListener, and the click handlers read the latter.
     */
    private MediaThumbnailViewHolder(final Context context, final View itemView,
                                     final ThumbnailClickListener thumbnailClickListener) {
        super(context, itemView);
        mItemView = itemView;
        mListener = thumbnailClickListener;
        mDurationTextView = itemView.findViewById(R.id.filerowser_item_duration);
        m2DImageView = itemView.findViewById(R.id.filebrowser_item_thumbnail_imageview);
        m4VDepthView = itemView.findViewById(R.id.filebrowser_item_thumbnail_depthview);
        m4VDepthView.setScaleType(ScaleType.CROP_FILL);
        mDepthIcon = itemView.findViewById(R.id.filebrowser_item_depth_type_icon);
        mSelectedImage = itemView.findViewById(R.id.selected_media);
        mThumbnailClickListener = thumbnailClickListener;
    }

    public static MediaThumbnailViewHolder createViewHolder(final Context context,
                                                            final ViewGroup viewGroup,
                                                            final ThumbnailClickListener
                                                                    thumbnailClickListener) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.media_thumbnail_view, viewGroup, false);
        return new MediaThumbnailViewHolder(context, view, thumbnailClickListener);
    }

    @Override
    public void bindData(final GalleryObject object, final int position) {
        // A null object hides the whole cell with GONE instead of binding it.
        if(Objects.isNull(object)) {
            loadEmptyView();
            return;
        }
        final MediaObject mediaObject = (MediaObject) object;
        final Uri uri = mediaObject.getUri();
        mBoundUri = uri;
        // Views are reset first because a recycled holder still shows the previous item; the async
        // results below turn the duration, depth view and depth icon back on.
        mItemView.setVisibility(View.VISIBLE);
        m2DImageView.setVisibility(View.VISIBLE);
        m4VDepthView.setVisibility(View.INVISIBLE);
        mDurationTextView.setVisibility(View.INVISIBLE);
        mDepthIcon.setVisibility(View.GONE);
        // Same three-state mark as header rows: checked shows the check image, selectable the
        // empty mark, otherwise GONE.
        if (mediaObject.getIsChecked())  {
            mSelectedImage.setImageResource(R.drawable.filebrowser_media_check);
            mSelectedImage.setVisibility(View.VISIBLE);
        } else if (mediaObject.getIsSelectable()) {
            mSelectedImage.setImageResource(R.drawable.filebrowser_media_uncheck);
            mSelectedImage.setVisibility(View.VISIBLE);
        } else {
            mSelectedImage.setVisibility(View.GONE);
        }
        // cancel(true) may interrupt the previous item's task while it runs, before a new task is
        // created for this uri.
        if (mThumbnailLoadingTask != null) {
            mThumbnailLoadingTask.cancel(true);
        }
        // The file path decides video or photo; both branches load the same center-cropped 2D
        // image, and they differ only in the thumbnail task and the video duration lookup.
        if (MimeTypeGetterUtil.checkIsVideo(uri.getPath())) {
            GlideUtil.loadImage(uri, m2DImageView, new CenterCrop());
            final File file = new File(uri.getPath());
            // Metadata is read for the path as a File, and the result is applied on the main
            // thread because it touches the duration view.
            VideoMetadataCache.getMetadata(mContext, file)
                    .thenAcceptAsync(metadata -> {
                        // Continues only when the holder is still bound to this uri.
                        if (!uri.equals(mBoundUri)) {
                            return;
                        }
                        if (metadata == null) {
                            return;
                        }
                        mDurationTextView.setVisibility(View.VISIBLE);
                        final String s = DurationFormatUtil.format(metadata.duration);
                        mDurationTextView.setText(s);
                    }, Executors.mainThreadExecutor())
                    .exceptionally(new ExceptionRaiser<>());

            mThumbnailLoadingTask =
                    new VideoThumbnailLoadingAsyncTask(
                            uri, thumbnailLoadingCallback, mContext);
        } else {
            GlideUtil.loadImage(uri, m2DImageView, new CenterCrop());
            mThumbnailLoadingTask =
                    new PhotoThumbnailLoadingAsyncTask(
                            uri, thumbnailLoadingCallback, mContext);
        }

        // The media type is resolved asynchronously and applied on the main thread behind the same
        // stale-uri guard as the duration lookup.
        MediaTypeUtil
                .determineMediaType(mContext, uri)
                .thenAcceptAsync(type -> {
                    if (!uri.equals(mBoundUri)) {
                        return;
                    }
                    // Only the three 3D types show the depth icon; any other type leaves the
                    // icon GONE from the reset above.
                    switch (type) {
                        case VIDEO_3D_2x1:
                        case VIDEO_3D_2x2:
                        case IMAGE_3D:
                            Drawable drawable = ContextCompat
                                    .getDrawable(mContext, R.drawable.depth_icon_square);
                            if (drawable != null) {
                                mDepthIcon.setVisibility(View.VISIBLE);
                            } else {
                                mDepthIcon.setVisibility(View.GONE);
                            }
                            mDepthIcon.setImageDrawable(drawable);
                            break;
                        default:
                            break;
                    }
                }, Executors.mainThreadExecutor())
                .exceptionally(new ExceptionRaiser<>());
        // SERIAL_EXECUTOR runs AsyncTasks one at a time across the process, so thumbnail tasks
        // from all cells queue in bind order.
        mThumbnailLoadingTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        // When onThumbnailClicked returns false, the same object and position go to
        // onThumbnailLongClicked, so an unhandled tap acts like a long press; position is the
        // value given at this bind.
        mItemView.setOnClickListener(l -> {
            final boolean returnValue = mThumbnailClickListener.onThumbnailClicked(mediaObject, position);
            if (!returnValue) {
                mThumbnailClickListener.onThumbnailLongClicked(mediaObject, position);
            }
        });

        mItemView.setOnLongClickListener(l -> {
                mThumbnailClickListener.onThumbnailLongClicked(mediaObject, position);
                // Returning true consumes the long press, so Android does not also deliver a tap.
                return true;
        });
    }

    @Override
    public void recycle() {
        // Clearing the drawable and hiding the depth view and icon keeps a pooled holder from
        // showing the old thumbnail; the duration label is reset on the next bind.
        m2DImageView.setImageDrawable(null);
        m4VDepthView.setVisibility(View.INVISIBLE);
        mDepthIcon.setVisibility(View.GONE);
        if (mThumbnailLoadingTask != null) {
            mThumbnailLoadingTask.cancel(true);
        }
    }

    /**
     * Reached only for null objects; GONE takes the cell out of layout rather than leaving a blank
     * space.
     */
    private void loadEmptyView() {
        mItemView.setVisibility(View.GONE);
    }
}
