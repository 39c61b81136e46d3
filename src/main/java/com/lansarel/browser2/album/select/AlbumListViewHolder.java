/*
 * Binds one album directory into a list row and reports row clicks to a DirectorySelectListener.
 * The row shows an image of the directory's newest media, the directory name and its entry count,
 * and a background thumbnail task is started for that media. Each bind or recycle cancels the
 * row's previous task. The shared callback fades in the depth view only when a task delivers a
 * non-null bitmap.
 */
package com.lansarel.browser2.album.select;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welterex.androidsdk.core.AntialiasingImageView;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.lansarel.browser2.ThumbnailCallback;
import com.lansarel.browser2.album.dataobject.AlbumObject;
import com.lansarel.browser2.album.util.AlbumsGetterUtil;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.viewholder.BaseViewHolder;
import com.lansarel.filebrowser.h4vgallery.asynctask.PhotoThumbnailLoadingAsyncTask;
import com.lansarel.filebrowser.h4vgallery.asynctask.ThumbnailLoadingAsyncTask;
import com.lansarel.util.glide.GlideUtil;

import java.io.File;

public class AlbumListViewHolder extends BaseViewHolder {

    private final AntialiasingImageView m2DImageView;
    private final QuadView             m4VDepthView;
    private final AntialiasingTextView mAlbumName;
    private final AntialiasingTextView mAlbumCount;
    private final View mItemView;

    private final DirectorySelectListener mListener;

    /**
     * Task from the latest bind, kept so that a rebind or recycle can cancel it before it works on
     * a row that now shows another album.
     */
    private ThumbnailLoadingAsyncTask mThumbnailLoadingTask;

    private AlbumListViewHolder(Context context, View itemView, DirectorySelectListener listener) {

        super(context, itemView);

        mItemView = itemView;
        mListener = listener;

        m2DImageView = itemView.findViewById(com.lansarel.mediaplayer.R.id.selection_preview);
        m2DImageView.setClipToOutline(true);

        m4VDepthView = itemView.findViewById(com.lansarel.mediaplayer.R.id.selection_depthview);
        m4VDepthView.setClipToOutline(true);
        m4VDepthView.setScaleType(ScaleType.CROP_FILL);

        mAlbumName = itemView.findViewById(com.lansarel.mediaplayer.R.id.selection_album_name);

        mAlbumCount = itemView.findViewById(com.lansarel.mediaplayer.R.id.selection_album_count);
    }

    public static AlbumListViewHolder createViewHolder(Context context,
                                                ViewGroup parent,
                                                DirectorySelectListener listener) {

        View itemView = LayoutInflater.from(parent.getContext())
                                      .inflate(com.lansarel.mediaplayer.R.layout.selection_directory_viewholder, parent, false);

        return new AlbumListViewHolder(context, itemView, listener);
    }

    @Override
    public void bindData(GalleryObject galleryObject, int position) {

        // The cast assumes every bound object is an AlbumObject; any other type throws
        // ClassCastException.
        File file = ((AlbumObject)galleryObject).getFile();
        mItemView.setVisibility(View.VISIBLE);
        // The depth view stays hidden until the callback receives a bitmap, so a reused row does
        // not keep showing the previous album's depth image.
        m4VDepthView.setVisibility(View.INVISIBLE);
        if (mThumbnailLoadingTask != null) {

            mThumbnailLoadingTask.cancel(true);
        }

        Uri latestMedia = AlbumsGetterUtil.getLatestMediaUriInDir(file);
        GlideUtil.loadImage(latestMedia, m2DImageView);

        mAlbumName.setText(file.getName());
        // The count is every direct entry that listFiles returns, including subdirectories, not
        // only media files.
        mAlbumCount.setText(String.valueOf(file.listFiles().length));

        mThumbnailLoadingTask = new PhotoThumbnailLoadingAsyncTask(latestMedia, thumbnailLoadingCallback, mContext);
        // SERIAL_EXECUTOR runs these tasks one at a time, in submission order, across all rows.
        mThumbnailLoadingTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        // Each bind replaces the click listener, so a click reports the directory that is
        // currently bound.
        mItemView.setOnClickListener(view -> mListener.onDirectorySelected(file));
    }

    @Override
    public void recycle() {

        // Recycling clears the image and hides the depth view. The pending task is cancelled, but
        // the field keeps its reference until the next bind.
        m2DImageView.setImageDrawable(null);
        m4VDepthView.setVisibility(View.INVISIBLE);
        if (mThumbnailLoadingTask != null) {

            mThumbnailLoadingTask.cancel(true);
        }
    }


    private ThumbnailCallback thumbnailLoadingCallback = new ThumbnailCallback() {

        @Override
        public void on4vThumbnailLoaded(Bitmap quadThumbnailBitmap) {

            if (quadThumbnailBitmap != null) {

                m4VDepthView.setVisibility(View.VISIBLE);
                // Alpha is set to 0 before the bitmap so that the 300 ms animation fades the view
                // in from fully transparent.
                m4VDepthView.setAlpha(0);

                m4VDepthView.setQuadBitmap(quadThumbnailBitmap);
                m4VDepthView.animate().alpha(1).setDuration(300);
            }
        }
    };

    public interface DirectorySelectListener {

        void onDirectorySelected(File directory);
    }
}
