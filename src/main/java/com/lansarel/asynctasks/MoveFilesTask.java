/*
 * Moves each selected file-path URI into a destination directory by renaming it on a background
 * thread, then toasts the result and completes an optional future on the main thread. When an
 * entry with the same name already sits in the destination, the flag given at construction either
 * deletes it (recursively for a directory) or gets a free name from UniqueURIHelper. Each
 * successful move sends two media-scanner broadcasts, one for the old path and one for the new.
 * The first missing source or failed rename stops the batch with false, and earlier moves stay
 * done.
 */
package com.lansarel.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lansarel.mediaplayer.R;
import com.lansarel.util.FolderUtil;
import com.lansarel.util.ToastUtil;
import com.lansarel.util.UniqueURIHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

/**
 * Move the selected files to the destination directory, replacing or renaming files of the same name that already exist there
 */
public class MoveFilesTask extends AsyncTask<Void, Void, Boolean> {
    private final List<Uri> mSelectedList;
    private final File mNewDirectory;
    private final WeakReference<Context> mContext;
    /**
     * True deletes an existing target of the same name before the move; false keeps it and moves
     * under a new name. It is unboxed when a duplicate is met, so it must be non-null then.
     */
    private final Boolean mReplaceDuplicateItem;
    private CompletableFuture<Void> mFuture;

    public MoveFilesTask(Context context, List<Uri> selectedList, File newDirectory, Boolean replaceDuplicateItem, CompletableFuture<Void> future) {
        mContext = new WeakReference<>(Objects.requireNonNull(context));
        mSelectedList = new ArrayList<>(selectedList);
        // An empty selection is rejected; the success toast pluralizes on this count.
        if (mSelectedList.size() <= 0) throw new IllegalStateException();
        mNewDirectory = Objects.requireNonNull(newDirectory);
        mReplaceDuplicateItem = replaceDuplicateItem;
        mFuture = future;
    }

    @Override
    protected Boolean doInBackground(Void... ignored) {
        Context activity = mContext.get();
        // Broadcasts need the context, so without it nothing is moved.
        if (activity == null) return null; // Return early if activity is null (activity is destroyed)
        for (Uri uri : mSelectedList) {
            File toMove = new File(Objects.requireNonNull(uri.getPath()));
            File newFile = new File(mNewDirectory.getPath() + "/" + toMove.getName());

            if (!toMove.exists()) return false;

            if (newFile.exists()) {
                newFile = deleteOrUpdateDuplicateFile(newFile, toMove);
            }
            // File.renameTo reports failure by returning false rather than throwing; it can fail,
            // for example across file systems, and that aborts the batch.
            if (!toMove.getAbsoluteFile().renameTo(newFile)) {
                return false;
            }
            //update MediaStore, removes the record with old path
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Scanning the old path lets the scanner drop its stale entry; the second scan indexes
            // the file at its new location.
            intent.setData(Uri.fromFile(toMove));
            activity.sendBroadcast(intent);
            // insert the updated record with new path
            Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent1.setData(Uri.fromFile(newFile));
            activity.sendBroadcast(intent1);
        }
        return true;
    }

    /**
     * In replace mode it returns the same target after clearing it, ignoring whether the delete
     * worked; otherwise it returns a renamed target.
     */
    private File deleteOrUpdateDuplicateFile(File newFile, File fileToMove) {
        if (mReplaceDuplicateItem) {
            if (newFile.isDirectory()) {
                deleteDir(newFile);
            } else {
                newFile.delete();
            }
        } else {
            newFile = UniqueURIHelper.updateDuplicateFileName(fileToMove, mNewDirectory);
        }
        return newFile;
    }

    @Override
    protected void onPostExecute(Boolean valid) {
        super.onPostExecute(valid);
        Context context = mContext.get();
        // No toast is shown when the context is gone, and the future is left uncompleted in that
        // case.
        if (context == null) return; // Return early if context is null (activity is destroyed)

        int mediaSize = mSelectedList.size();
        if (mediaSize <= 0) throw new IllegalStateException();
        Resources resources = context.getResources();
        String text = valid ?
                resources.getQuantityString(R.plurals.move_success,
                        mediaSize, mediaSize,
                        FolderUtil.getDirectoryPrintName(mNewDirectory, context)) :
                resources.getString(R.string.move_error);
        ToastUtil.showToast(context, text, Toast.LENGTH_SHORT);
        if(mFuture != null){
            mFuture.complete(null);
        }
    }

    /**
     * Deletes depth-first: children go before their parent, because File.delete only removes empty
     * directories. It stops and returns false at the first entry that can't be deleted, and a
     * plain file goes straight to delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();

            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
