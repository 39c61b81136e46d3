/*
 * Lets the user pick a destination folder for the selected media and then moves the media there or
 * reports name clashes. Browsing starts in the parent of the first item. Each directory change
 * enables or greys out the confirm button, depending on whether the target is the items' own
 * folder or lies inside one of them. On confirm, the code either starts MoveFilesTask on the
 * thread pool or passes the clash count and a clashing name to the listener's onDuplicatePresent.
 * In both cases the picker is then dismissed.
 */
package com.lansarel.browser.dialog

import android.content.DialogInterface
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import com.bumptech.glide.util.Executors
import com.welterex.androidsdk.core.AntialiasingTextView
import com.lansarel.asynctasks.MoveFilesTask
import com.lansarel.mediaplayer.R
import com.lansarel.util.ExceptionRaiser
import java.io.File
import java.util.Objects
import java.util.concurrent.CompletableFuture

class MoveDialog : BaseDialog {
    constructor() : super()
    constructor(selectedMedia: List<Uri>) : super(selectedMedia)

    var duplicateFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.MoveDialogTheme)
    }

    override fun setUpInitialDir() {
        // This assumes a non-empty list whose first path has a parent. For example,
        // /sdcard/Movies/a.mp4 starts browsing in /sdcard/Movies.
        val path = mUrisToMove.get(0).path!!
        mInitialDirectory = File(path).parent!!
        mCurrentDirectory = mInitialDirectory
    }

    override fun onBackgroundFrameClick() {
        dialog?.dismiss()
        // A background tap counts as a finished interaction and reports true to the listener, not
        // a cancelled move.
        mDialogListener?.onDismissed(true)
    }

    override fun setTextContent() {
        mBinding.filebrowserMovedialogToolbarMoveMessage.text = resources.getQuantityString(R.plurals.media_to_move, mUrisToMove.size, mUrisToMove.size)
        mBinding.filebrowserBottomToolbarOk.text = getString(R.string.filebrowser_move_dialog_move_here)
    }

    override fun onOkButtonClick() {
        val counter = getNoOfDuplicateItems()
        if (counter == 0) {
            moveFiles(mUrisToMove)
            mFilesHasBeenMoved = true
            val mediaToMove = mUrisToMove.size
            view!!.findViewById<AntialiasingTextView>(R.id.filebrowser_movedialog_toolbar_move_message)!!.text =
                resources.getQuantityString(R.plurals.media_to_move, mediaToMove, mediaToMove)
            dismiss()
        } else {
            mDialogListener?.onDuplicatePresent(mCurrentDirectory, counter, mUrisToMove.size, duplicateFile!!.name, mUrisToMove)
            dismiss()
        }
    }

    /**
     * Each item is checked by name only under the current directory. For example,
     * /sdcard/Movies/a.mp4 with target /sdcard/Clips tests /sdcard/Clips/a.mp4. duplicateFile
     * keeps the last match found.
     */
    private fun getNoOfDuplicateItems(): Int {
        val currentDirectory = File(mCurrentDirectory)
        var counter = 0

        for (uri in mUrisToMove) {
            val file = File(Objects.requireNonNull(uri.path))
            val fileCheck = File(currentDirectory.path + "/" + file.name)
            if (fileCheck.exists()) {
                duplicateFile = fileCheck
                counter++
            }
        }
        return counter
    }

    override fun updateUiOnDirChange(directory: File) {
        if (!checkIfMovingIntoItself(directory)) {
            mBinding.filebrowserBottomToolbarOk.isClickable = true
            mBinding.filebrowserBottomToolbarOk.setTextColor(resources.getColor(R.color.move_button_enable))
        } else {
            mBinding.filebrowserBottomToolbarOk.isClickable = false
            mBinding.filebrowserBottomToolbarOk.setTextColor(resources.getColor(R.color.move_button_disable))
        }
    }

    /**
     * File.startsWith compares whole path segments. With an item at /a/b, the target /a/b or
     * /a/b/c matches, and so does /a, the item's current parent. In each case the confirm button
     * is disabled.
     */
    private fun checkIfMovingIntoItself(directory: File): Boolean {

        for (uri in mUrisToMove) {
            val file = File(uri.path!!)
            if (directory.startsWith(file) || directory.path == File(uri.path!!).parent) {
                return true
            }
        }
        return false
    }

    @Suppress("SameParameterValue")
    private fun isChild(child: String, parent: String): Boolean {
        return child.startsWith(parent)
    }

    /**
     * Only a normal completion of callback runs the main-thread onDismissed(true). The
     * thenRunAsync stage hangs off callback itself, so on an exceptional completion it is skipped.
     * When context is null, no task starts and callback is never completed.
     */
    fun moveFiles(urisToMove: List<Uri>) {
        val callback = CompletableFuture<Void>()
        callback.exceptionally(ExceptionRaiser())
        callback.thenRunAsync({
            mDialogListener?.onDismissed(true)
        }, Executors.mainThreadExecutor())

        context?.let {
            MoveFilesTask(it, urisToMove, File(mCurrentDirectory), true, callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
