package com.lansarel.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.dataobject.MediaObject;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.ToastUtil;
import com.lansarel.util.URIHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Async task for deleting MediaObjects on a background thread. Broadcasts that it deleted
 * the objects so the MediaStore database isn't left with non-existent files. Optionally takes a
 * CompletableFuture as a param to allow further work to be performed after deleting completes.
 */
public class DeleteMediaTask extends AsyncTask<Void, Void, Void> {

    /**
     * Weak ref to prevent context leak if the activity is destroyed before the async task runs.
     */
    private final WeakReference<Context> mContext;
    /**
     * Future which should be completed after deleting.
     */
    private final CompletableFuture<Void> mFuture;
    /**
     * Media to delete.
     */
    private final List<GalleryObject> mMediaToDelete;

    /**
     * Wraps the single item in a one-element list. The future may be null.
     */
    public DeleteMediaTask(Context context, GalleryObject mediaToDelete, CompletableFuture<Void> future) {
        this(context, Collections.singletonList(mediaToDelete), future);
    }

    /**
     * The list is copied, so later changes by the caller do not change which items are deleted.
     * Every item must be a MediaObject, because doInBackground casts each one.
     */
    public DeleteMediaTask(Context context, List<GalleryObject> filesToDelete, CompletableFuture<Void> future) {
        mContext = new WeakReference<>(context);
        mMediaToDelete = new ArrayList<>(filesToDelete);
        mFuture = future;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Context context = mContext.get();
        // If the context has been collected, nothing is deleted. onPostExecute still completes the
        // future.
        if (context == null) {
            return null;
        }
        for (GalleryObject galleryObject : mMediaToDelete) {
            // Do the file delete on the background thread.
            MediaObject mediaObject = (MediaObject) galleryObject;
            String filepath = URIHelper.filePathFromUri(context, mediaObject.getUri());
            File file = new File(filepath);
            // A file that could not be deleted and still exists is skipped without a broadcast.
            // The loop goes on with the next item.
            if (!file.getAbsoluteFile().delete() && file.getAbsoluteFile().exists()) {
                continue;
            }

            // Update the media scanner so it removes the file from the MediaStore database.
            Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan uses a file: Uri built from the resolved path, not the item's own Uri.
            mediaScannerIntent.setData(Uri.fromFile(file));
            context.sendBroadcast(mediaScannerIntent);
        }
        return null;
    }

    @Override
    // Called on the main thread after doInBackground completes.
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Complete the future (if present) so the next work can be performed.
        if (null != mFuture) {
            mFuture.complete(null);
        }
        // The future is completed before this check, so chained work runs even when the context is
        // gone and no toast is shown.
        Context context = mContext.get();
        if (context == null) {
            return;
        }

        int numDeleted = mMediaToDelete.size();
        // An empty list is only rejected here, after the future has already completed.
        if (numDeleted <= 0) {
            throw new IllegalStateException("Launched Delete Task with no media!");
        }
        // The plural form follows the count. For example, 1 and 3 select different strings.
        final String toastString = context.getResources().getQuantityString(R.plurals.delete_success,
                numDeleted);
        ToastUtil.showToast(context, toastString, Toast.LENGTH_SHORT);
    }
}
