/*
 * Lets the user pick a target folder and hands the chosen media URIs to a background CopyFilesTask
 * for that folder. It adapts BaseDialog: browsing starts at the external storage root, the texts
 * use a plural for the number of items, and OK starts the copy and then dismisses.
 */
package com.lansarel.browser.dialog

import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.widget.Button
import com.lansarel.asynctasks.CopyFilesTask
import com.lansarel.mediaplayer.R
import com.lansarel.util.ExceptionRaiser
import java.io.File
import java.util.concurrent.CompletableFuture

class CopyDialog : BaseDialog {
    constructor() : super()
    constructor(selectedMedia: List<Uri>) : super(selectedMedia)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.MoveDialogTheme)
    }

    override fun setUpInitialDir() {
        // The current directory starts equal to the initial one, so OK before any navigation
        // targets the storage root.
        mInitialDirectory = Environment.getExternalStorageDirectory().path
        mCurrentDirectory = mInitialDirectory
    }

    override fun setTextContent() {
        // The item count is used both to pick the plural form and as the number shown in the text.
        mBinding.filebrowserMovedialogToolbarMoveMessage.text =
            resources
                .getQuantityString(
                    R.plurals.media_to_copy, mUrisToMove.size, mUrisToMove.size
                )
        mBinding.filebrowserBottomToolbarOk.text = getString(R.string.filebrowser_copy_dialog_copy_here)
    }

    override fun onOkButtonClick() {
        copyFiles(mUrisToMove)
        dismiss()
    }

    override fun updateUiOnDirChange(directory: File) {
        // Any directory reached can be a target, so OK is enabled on every change.
        view!!.findViewById<Button>(R.id.filebrowser_bottom_toolbar_ok)!!.isEnabled = true
    }

    fun copyFiles(urisToCopy: List<Uri>) {
        val completable = CompletableFuture<Void>()
        // Failures of the copy future are routed to ExceptionRaiser.
        completable.exceptionally(ExceptionRaiser())
        // Without a context no task is started and the URIs are silently dropped.
        if (context != null) {
            // The target is read from mCurrentDirectory at click time, so it is the folder the
            // user was viewing when OK was pressed.
            CopyFilesTask(context!!, urisToCopy, File(mCurrentDirectory), completable).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            )
        }
    }

    /**
     * Left empty so a tap on the background frame does not close the dialog.
     */
    override fun onBackgroundFrameClick() {}
}
