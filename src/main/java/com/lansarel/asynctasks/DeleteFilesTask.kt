/*
 * Deletes content URIs off the main thread, then completes an optional future and shows a
 * pluralized success toast. The context is held weakly: if it has been collected, both the
 * deletion and the toast are skipped, yet onPostExecute still completes the future.
 */
package com.lansarel.asynctasks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Parcelable
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lansarel.mediaplayer.R
import com.lansarel.util.StorageUtil
import com.lansarel.util.ToastUtil
import com.lansarel.util.URIHelper
import com.lansarel.util.deleteMediaContentFileByUri
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.runBlocking

class DeleteFilesTask(context: Context, filesToDelete: List<Uri>, private val future: CompletableFuture<Void>?): AsyncTask<Void, Void, Void>() {
    private val mContext = WeakReference<Context>(context)
    /**
     * Copied with toList so later changes to the caller's list do not alter which URIs are deleted
     * or the toast count.
     */
    private val mUrisToDelete = filesToDelete.toList()


    constructor(context: Context, fileToDelete: Uri, future: CompletableFuture<Void>?) : this(context, listOf(fileToDelete), future)

    override fun doInBackground(vararg voids: Void?): Void? {
        val context = mContext.get()
        if (context == null) {
            return null
        }

        runBlocking {
            // Link-storage URIs are only sent as a local broadcast for another component to
            // delete. Other URIs are removed from the media content store, then deleted from disk
            // when on internal storage and still present.
            mUrisToDelete.forEach {it ->
                if (StorageUtil.isOnLeiaLinkStorage(context, it)) {
                    val intent = Intent("DELETE_LEIA_LINK_INTENT_FILTER")
                    intent.putExtra("link-broadcast-key", it as Parcelable)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                } else {
                    it.deleteMediaContentFileByUri(context)
                    val filePath = URIHelper.filePathFromUri(context, it)
                    val file = File(filePath)

                    if (StorageUtil.isOnInternalStorage(context, it) && file.absoluteFile.exists()) {
                        file.absoluteFile.delete()
                    }
                }
            }
        }


        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        super.onPostExecute(aVoid)
        this.future?.complete(null)


        val context = mContext.get()
        if (context == null) return

        // This counts requested URIs, not deletions that succeeded. An empty list throws here,
        // after the future has already been completed.
        val count = mUrisToDelete.count()
        if (count > 0) {
            val text = context.resources.getQuantityString(R.plurals.delete_success, count)
            ToastUtil.showToast(context, text, Toast.LENGTH_SHORT)
        } else {
            throw IllegalStateException("Launched Delete Task with no file!")
        }
    }
}
