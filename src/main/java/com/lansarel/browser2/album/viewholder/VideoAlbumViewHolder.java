/*
 * A single tile standing for all videos. Each bind looks up the newest video on the common pool
 * and posts the result to the main thread. If one is found, the tile shows its thumbnail, starts a
 * VideoThumbnailLoadingAsyncTask whose callback fades in the depth view, and sends clicks as
 * AlbumsFragment.VIDEO_ALBUM_CASE. If none is found, the tile shows a no-movies icon and a click
 * only shows a toast. A bind-generation counter drops results that arrive after the holder has
 * been bound again.
 */
package com.lansarel.browser2.album.viewholder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welterex.androidsdk.core.AntialiasingImageView;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.lansarel.browser2.ThumbnailCallback;
import com.lansarel.browser2.album.AlbumsFragment;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.viewholder.BaseViewHolder;
import com.lansarel.browser2.gallery.viewholder.ThumbnailClickListener;
import com.lansarel.browser.GalleryFetchTask;
import com.lansarel.filebrowser.h4vgallery.asynctask.ThumbnailLoadingAsyncTask;
import com.lansarel.filebrowser.h4vgallery.asynctask.VideoThumbnailLoadingAsyncTask;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.ThreadUtils;
import com.lansarel.util.ToastUtil;
import com.lansarel.util.glide.GlideUtil;

import java.io.File;
import java.util.concurrent.CompletableFuture;

public class VideoAlbumViewHolder extends BaseViewHolder {

    private final View mItemView;
    private final AntialiasingImageView m2DImageView;
    private final QuadView m4VDepthView;
    private final AntialiasingTextView mTextView;

    private ThumbnailLoadingAsyncTask mThumbnailLoadingTask;
    /**
     * Each bind raises this counter, and each posted result first checks it against the value
     * captured at its bind. For example, bind 3 is followed by bind 4 before query 3 returns.
     * Result 3 then sees 3 != 4 and does nothing, so it cannot overwrite bind 4.
     */
    private int mBindGeneration;
    /**
     * Same depth fade-in as the photo tile: a null bitmap is ignored, anything else fades from
     * alpha 0 to 1 over 300 ms.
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

    private VideoAlbumViewHolder(Context context, View itemView, ThumbnailClickListener listener) {
        super(context, itemView);
        mItemView = itemView;
        mListener = listener;

        m2DImageView = itemView.findViewById(R.id.filebrowser2_albums_preview);
        m2DImageView.setClipToOutline(true);

        m4VDepthView = itemView.findViewById(R.id.filebrowser2_albums_depthview);
        m4VDepthView.setClipToOutline(true);
        m4VDepthView.setScaleType(ScaleType.CROP_FILL);

        mTextView = itemView.findViewById(R.id.filebrowser2_albums_name);
    }

    public static VideoAlbumViewHolder createViewHolder(Context context, ViewGroup viewGroup, ThumbnailClickListener lister) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.albums_thumbnail_view, viewGroup, false);
        return new VideoAlbumViewHolder(context, view, lister);
    }

    @Override
    public void bindData(GalleryObject galleryObject, int rawPosition) {
        mItemView.setVisibility(View.VISIBLE);
        m4VDepthView.setVisibility(View.INVISIBLE);
        // This cancels only a task started by an earlier bind whose posted result has already run.
        // A result still in flight is stopped by the generation check instead.
        if (mThumbnailLoadingTask != null) {
            mThumbnailLoadingTask.cancel(true);
        }
        // Both the increment and the checks happen on the main looper, so they never run at the
        // same time.
        final int generation = ++mBindGeneration;

        // The label is a fixed string, not a folder name, because this tile covers every video.
        mTextView.setText(mContext.getString(R.string.videos));

        // getLastVideoUri asserts it is off the main thread, so it runs on the pool. thenAccept
        // may then run on that pool thread, which is why view and task changes are posted to the
        // main looper.
        CompletableFuture.supplyAsync(this::getLastVideoUri)
                .thenAccept(uri -> {
                    // getLastVideoUri returns null when there is no row, when the file is missing
                    // or when the type is rejected. All of these lead to the no-videos state.
                    if (uri == null || uri.equals(Uri.EMPTY)) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (generation != mBindGeneration) return;
                            m2DImageView.setImageResource(R.drawable.no_movies_icon);
                            // With no video to open, a click only shows a short toast.
                            mItemView.setOnClickListener(view -> ToastUtil.showToast(mContext, R.string.no_videos, Toast.LENGTH_SHORT));
                        });
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (generation != mBindGeneration) return;
                            GlideUtil.loadImage(uri, m2DImageView);

                            // The task is created inside the posted block, so a stale result never
                            // starts one.
                            mThumbnailLoadingTask = new VideoThumbnailLoadingAsyncTask(uri, thumbnailLoadingCallback, mContext);
                            mThumbnailLoadingTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            // The click reports VIDEO_ALBUM_CASE, not the bound position.
                            mItemView.setOnClickListener(view -> mListener.onThumbnailClicked(galleryObject, AlbumsFragment.VIDEO_ALBUM_CASE));
                        });
                    }
                }).exceptionally(new ExceptionRaiser<>());
    }

    // Without needing to worry about checking for h4v files since by the mediastore filter
    // the query will add both h4vs and other video types, but then we can only pick ones that exist
    private Uri getLastVideoUri() {
        // This throws if called on the main thread, which is why bindData runs it through
        // supplyAsync.
        ThreadUtils.assertBackgroundThread();
        // The selection matches rows whose media type is video or whose path ends in .h4v. The
        // sort order sorts by modification date, newest first, and appends LIMIT 1, so at most the
        // single newest row is returned.
        try (final Cursor cursor = mContext.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA},
                MediaStore.Files.FileColumns.MEDIA_TYPE + " LIKE " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                        +" OR " + MediaStore.Files.FileColumns.DATA + " LIKE '%.h4v'",
                null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC LIMIT 1")) {

            // A null cursor throws, which makes the future exceptional and sends it to
            // ExceptionRaiser.
            if (cursor == null)
                throw new IllegalStateException();

            final int dataColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if (!cursor.moveToNext())
                return null;

            final File file = new File(cursor.getString(dataColumnIndex));
            // Only the newest row is examined. If its file is gone, the tile shows the no-videos
            // state even when older videos exist.
            if (!file.exists())
                return null;

            // A file that GalleryFetchTask.isDesiredMediaType rejects also gives null.
            if (!GalleryFetchTask.isDesiredMediaType(file))
                return null;

            return Uri.fromFile(file);
        }
    }

    @Override
    public void recycle() {

    }

}
