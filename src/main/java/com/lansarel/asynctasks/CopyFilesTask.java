/*
 * Copies each selected file-path URI into one destination directory on a background thread, then
 * reports the result on the main thread with a toast and completes an optional future.
 * doInBackground walks the list in order, picks a target name (a numbered one if the plain name is
 * taken) and streams the bytes across. The first missing source or failed copy stops the batch
 * with false, and files copied before it stay in place. Each new copy is announced to the media
 * scanner. The context is held weakly, so once it is collected copying fails and no toast is
 * shown.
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

/**
 * Copy the selected files to the destination directory, giving copies a numbered name when a file of the same name already exists
 */
public class CopyFilesTask extends AsyncTask<Void, Void, Boolean> {
    private final List<Uri> mSelectedList;
    private final File mNewDirectory;
    private final WeakReference<Context> mContext;
    /**
     * Optional; completed in onPostExecute whether or not the context survives, so a caller can
     * wait for the end of the batch.
     */
    private CompletableFuture<Void> mFuture;

    public CopyFilesTask(Context context, List<Uri> selectedList, File newDirectory, CompletableFuture<Void> future) {
        mContext = new WeakReference<>(Objects.requireNonNull(context));
        // Copies the caller's list, so later changes to that list don't change what gets copied.
        mSelectedList = new ArrayList<>(selectedList);
        // Rejects an empty selection; the plural success message in onPostExecute relies on a
        // positive count.
        if (mSelectedList.size() <= 0) throw new IllegalStateException();
        mNewDirectory = Objects.requireNonNull(newDirectory);
        mFuture = future;
    }

    @Override
    protected Boolean doInBackground(Void... ignored) {
        for (Uri uri : mSelectedList) {
            // Treats the URI's path as a file path, so only file-path URIs work; a URI with no
            // path throws here.
            File toMove = new File(Objects.requireNonNull(uri.getPath()));
            // The target keeps the source's name inside the destination directory.
            File newFile = new File(mNewDirectory.getPath() + "/" + toMove.getName());

            // A missing source aborts the whole batch; earlier copies are not undone.
            if (!toMove.exists()) return false;

            if (newFile.exists()) {
                // Swaps in the first free numbered name, so an existing file is never overwritten.
                newFile = updateDuplicateFileName(toMove);
            }

            boolean copied = copyFileToTargetLocation(toMove, newFile);

            if (!copied) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when the context is gone or a stream operation throws; a source that has
     * disappeared returns true with nothing copied.
     */
    private boolean copyFileToTargetLocation(File toMove, File newFile) {
        Context context = mContext.get();
        if (context == null) return false; // Return early if context is null (activity is destroyed)

        try {
            if (toMove.exists()) {

                // Both streams are closed even if the loop throws; opening the output creates the
                // target file.
                try (InputStream in = new FileInputStream(toMove);
                     OutputStream out = new FileOutputStream(newFile)) {

                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }

                // scan the copied file to refresh in MediaStore
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(newFile);
                mediaScanIntent.setData(contentUri);
                // Lets the media scanner index the new copy so it appears in media queries.
                context.sendBroadcast(mediaScanIntent);
            }
            return true;

        } catch (NullPointerException | IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean valid) {
        super.onPostExecute(valid);
        Context context = mContext.get();
        if (context == null) {
            // The future is still completed here so waiters are released, even though no toast is
            // shown.
            if (mFuture != null) mFuture.complete(null);
            return; // Return early if context is null (activity is destroyed)
        }

        int mediaSize = mSelectedList.size();
        if (mediaSize <= 0) throw new IllegalStateException();
        Resources resources = context.getResources();
        // On success the message is pluralized by the selection size, e.g. 3 files picks the
        // plural form and fills in 3 and the folder's display name; on failure one error string is
        // shown no matter how many files were copied first.
        String text = valid ?
                resources.getQuantityString(R.plurals.copy_success,
                        mediaSize, mediaSize,
                        FolderUtil.getDirectoryPrintName(mNewDirectory, context)) :
                resources.getString(R.string.copy_error);
        ToastUtil.showToast(context, text, Toast.LENGTH_SHORT);
        // The future is also completed above when the context has been cleared.
        if(mFuture != null){
            mFuture.complete(null);
        }
    }

    /**
     * Tries suffix 1, 2, ... between the stem and the extension that UniqueURIHelper splits off;
     * if suffixes 1 and 2 are taken it returns the name with 3. It first re-tests the plain name,
     * so it returns that name if it has been freed meanwhile.
     */
    private File updateDuplicateFileName(File fileToMove) {
        String noExtString = UniqueURIHelper.stripExtension(fileToMove.getName());
        String extString = UniqueURIHelper.getExtension(fileToMove.getName());
        File newFile = new File(mNewDirectory.getPath() + "/" + fileToMove.getName());
        int suffix = 0;
        while (newFile.exists()) {
            suffix++;
            newFile = new File(mNewDirectory.getPath() + "/" + noExtString + "(" + suffix + ")" + extString);
        }
        return newFile;
    }
}
