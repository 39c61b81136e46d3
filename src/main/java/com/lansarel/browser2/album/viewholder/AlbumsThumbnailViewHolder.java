/*
 * Binds one album folder to a tile. The bind shows the folder's name and loads its newest image
 * into the flat preview with Glide. It then starts a PhotoThumbnailLoadingAsyncTask for the same
 * image, and the callback fades a depth view in over the preview. A new bind or a recycle cancels
 * the previous task, so each holder has at most one task started by it that is not cancelled. A
 * click reports the album and its bound position to the listener.
 */
package com.lansarel.browser2.album.viewholder;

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
import com.lansarel.browser2.gallery.viewholder.ThumbnailClickListener;
import com.lansarel.filebrowser.h4vgallery.asynctask.PhotoThumbnailLoadingAsyncTask;
import com.lansarel.filebrowser.h4vgallery.asynctask.ThumbnailLoadingAsyncTask;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.glide.GlideUtil;

import java.io.File;

public class AlbumsThumbnailViewHolder extends BaseViewHolder {

    private final View mItemView;
    private final AntialiasingImageView m2DImageView;
    private final QuadView m4VDepthView;
    private final AntialiasingTextView mTextView;

    /**
     * Kept so the task can be cancelled when the holder is rebound or recycled.
     */
    private ThumbnailLoadingAsyncTask mThumbnailLoadingTask;

    /**
     * A null bitmap leaves the depth view hidden. A non-null one is shown at alpha 0 and faded to
     * full opacity over 300 ms.
     */
    private ThumbnailCallback thumbnailLoadingCallback = new ThumbnailCallback() {
        @Override
        public void on4vThumbnailLoaded(Bitmap quadThumbnailBitmap) {
            if(quadThumbnailBitmap != null) {
                m4VDepthView.setVisibility(View.VISIBLE);
                m4VDepthView.setAlpha(0f);
                m4VDepthView.setQuadBitmap(quadThumbnailBitmap);
                m4VDepthView.animate().alpha(1f).setDuration(300);
            }
        }

    };

    private AlbumsThumbnailViewHolder(Context context, View itemView, ThumbnailClickListener listener) {
        super(context, itemView);
        mItemView = itemView;
        // mListener is not declared in this class, so this sets an inherited field.
        mListener = listener;

        m2DImageView = itemView.findViewById(R.id.filebrowser2_albums_preview);
        // Clipping to the outline keeps the image inside the view's outline shape.
        m2DImageView.setClipToOutline(true);

        m4VDepthView = itemView.findViewById(R.id.filebrowser2_albums_depthview);
        m4VDepthView.setClipToOutline(true);
        m4VDepthView.setScaleType(ScaleType.CROP_FILL);

        mTextView = itemView.findViewById(R.id.filebrowser2_albums_name);
    }

    public static AlbumsThumbnailViewHolder createViewHolder(Context context, ViewGroup viewGroup, ThumbnailClickListener listener) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.albums_thumbnail_view, viewGroup, false);
        return new AlbumsThumbnailViewHolder(context, view, listener);
    }

    @Override
    public void bindData(GalleryObject object, int position) {
        AlbumObject album = (AlbumObject) object;
        File dir = album.getFile();
        mItemView.setVisibility(View.VISIBLE);
        // The depth view is hidden on every bind so the previous album's depth image does not show
        // until the new callback arrives.
        m4VDepthView.setVisibility(View.INVISIBLE);
        if (mThumbnailLoadingTask != null) {
            mThumbnailLoadingTask.cancel(true);
        }

        // This lists the folder on the bind thread. A folder without matching images gives
        // Uri.EMPTY, which is passed to both Glide and the task.
        final Uri latestMediaUriInDir = AlbumsGetterUtil.getLatestMediaUriInDir(dir);
        GlideUtil.loadImage(latestMediaUriInDir, m2DImageView);

        mTextView.setText(album.getFile().getName());
        mThumbnailLoadingTask = new PhotoThumbnailLoadingAsyncTask(latestMediaUriInDir, thumbnailLoadingCallback, mContext);
        // SERIAL_EXECUTOR runs AsyncTasks one at a time, so depth thumbnails load in order, each
        // waiting for the previous one.
        mThumbnailLoadingTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        // The lambda captures position at bind time, so it reports the position the item had when
        // it was last bound.
        mItemView.setOnClickListener(v -> mListener.onThumbnailClicked(album, position));
    }

    @Override
    public void recycle() {
        // Recycling clears the preview and hides the depth view, so a reused holder starts blank.
        m2DImageView.setImageDrawable(null);
        m4VDepthView.setVisibility(View.INVISIBLE);
        if(mThumbnailLoadingTask != null) {
            mThumbnailLoadingTask.cancel(true);
        }
    }
}
