/*
 * Base for background tasks that produce a thumbnail for one URI and pass it to a callback on the
 * main thread. Subclasses call retrieveFromCache before building a bitmap and saveBitmapToCache
 * after. Both go through one disk cache directory, keyed by the URI string plus the file's
 * last-modified time, so changing the file changes its key. The context is held weakly, and each
 * cache step returns early if the context is gone or the task was cancelled.
 */
package com.lansarel.filebrowser.h4vgallery.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.lansarel.browser2.ThumbnailCallback;
import com.lansarel.util.ThumbnailLoadingDiskCache;
import com.lansarel.util.URIHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

public abstract class ThumbnailLoadingAsyncTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Shared by the photo and video tasks, so both read and write the same cache directory.
     */
    private final String CACHE_DIR_NAME = "thumbnail2";

    /**
     * Weak so a running task does not keep an Activity alive; every get() can return null and must
     * be checked.
     */
    protected final WeakReference<Context> mContext;
    protected final Uri mUri;
    private final ThumbnailCallback mThumbnailCallback;

    ThumbnailLoadingAsyncTask(Uri uri,
                              ThumbnailCallback thumbnailCallback,
                              Context context) {
        mUri = Objects.requireNonNull(uri);
        mThumbnailCallback = Objects.requireNonNull(thumbnailCallback);
        mContext = new WeakReference<>(context);
    }

    void saveBitmapToCache(Bitmap bitmap) {
        Context context = mContext.get();

        if (context == null) {
            return;
        }

        ThumbnailLoadingDiskCache diskCache = ThumbnailLoadingDiskCache.getThumbnailLoadingDiskCache(context, CACHE_DIR_NAME);

        if (isCancelled()) {
            return;
        }

        diskCache.pushBitmapToCacheWithKey(getKey(), bitmap);
    }

    Bitmap retrieveFromCache() {
        Context context = mContext.get();

        if (context == null) {
            return null;
        }

        ThumbnailLoadingDiskCache diskCache = ThumbnailLoadingDiskCache.getThumbnailLoadingDiskCache(context, CACHE_DIR_NAME);

        if (isCancelled()) {
            return null;
        }

        Bitmap bitmap = diskCache.getBitmapFromDiskCache(getKey());

        return bitmap;
    }

    private String getKey() {
        String filePath = URIHelper.filePathFromUri(mContext.get(), mUri);
        File file = new File(filePath);
        long lastModified = file.lastModified();
        return mUri.toString() + lastModified;
    }

    /**
     * Runs on the main thread and receives null whenever a step failed; AsyncTask calls
     * onCancelled instead of this for cancelled tasks, so the callback is not reached then.
     */
    @Override
    protected void onPostExecute(Bitmap thumbnailBitmap) {
        mThumbnailCallback.on4vThumbnailLoaded(thumbnailBitmap);
    }
}
