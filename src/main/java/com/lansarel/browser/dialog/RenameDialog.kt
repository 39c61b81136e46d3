/*
 * Renames the file behind a uri through a custom dialog. showDialog builds a separate AlertDialog,
 * stores it in the dialog field and pre-fills the current name. The rename button checks the new
 * name, then calls renameSelectedMedia, which renames the file on disk and updates the media
 * record. The init block derives selectedFile from the uri path, and showDialog must run before
 * renameSelectedMedia because renameSelectedMedia dismisses the stored dialog.
 */
package com.lansarel.browser.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.lansarel.browser.data.repository.MediaDbUtil
import com.lansarel.browser.data.repository.Repository
import com.lansarel.mediaplayer.R
import java.io.File
import kotlinx.coroutines.runBlocking

class RenameDialog(var uri: Uri, context: Context) : AlertDialog(context) {
    var mContext: Context
    private val mRepository = Repository.getRepository()
    var selectedFile: File
    /**
     * Set only by showDialog; renameSelectedMedia dereferences it with !!, so it throws if called
     * first.
     */
    var dialog: AlertDialog? = null
    fun showDialog() {
        val title = selectedFile.name
        val parent = selectedFile.parent
        val builder = AlertDialog.Builder(context, R.style.ShareDialogTheme)
        val dialogView = layoutInflater.inflate(R.layout.browser_custom_dialog, null)
        val renameEditText = dialogView.findViewById<TextView>(R.id.dialog_edittext)!!
        val title_text = dialogView.findViewById<TextView>(R.id.title_text)!!
        val dialog_text = dialogView.findViewById<TextView>(R.id.dialog_text)!!
        val cancelBtn = dialogView.findViewById<Button>(R.id.negativebutton)!!
        val renameBtn = dialogView.findViewById<Button>(R.id.positivebutton)!!
        renameEditText.setText(title)
        title_text.setText(R.string.rename_file)
        dialog_text.setText(R.string.new_name)
        renameBtn.setText(R.string.rename_file)
        builder.setView(dialogView)
        dialog = builder.create()
        dialog!!.setCanceledOnTouchOutside(false)
        if (dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        }
        cancelBtn.setOnClickListener { dialog!!.dismiss() }
        renameBtn.setOnClickListener {
            // A name of only spaces is rejected here; spaces around a valid name are trimmed on
            // the next line.
            if (renameEditText.text.isBlank()) {
                Toast.makeText(context, "File name is blank", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The new file stays in the original folder, so typing " b.mp4 " for /x/a.mp4 targets
            // /x/b.mp4.
            val newFile = File(parent, renameEditText.text.trim().toString())
            // An existing target blocks the rename, including when the name is left unchanged,
            // since the target is then the file itself.
            if (newFile.exists()) {
                Toast.makeText(context, R.string.dir_or_file_present, Toast.LENGTH_SHORT).show()
            } else if (selectedFile.exists()) {
                renameSelectedMedia(File(parent, title), newFile)
            }
        }
        dialog!!.setOnShowListener { renameEditText.requestFocus() }
        dialog!!.show()
    }

    fun renameSelectedMedia(oldFile: File, newFile: File) {
        // runBlocking keeps the click thread waiting until the whole block, including the media
        // record update, has finished.
        runBlocking {
            if (oldFile.exists()) {
                // The file on disk is renamed first; the media record for this uri is updated only
                // when that succeeds.
                if (!oldFile.renameTo(newFile)) {
                    Toast.makeText(context, "Could not rename file", Toast.LENGTH_SHORT).show()
                    return@runBlocking
                }
                MediaDbUtil.renameMediaFile(newFile, newFile.name, uri, mRepository)
            }
            // Reached when the rename succeeds or the old file is gone; a failed renameTo returns
            // early and leaves the dialog open for another try.
            dialog!!.dismiss()
        }
    }

    init {
        // Throws if the uri has no path.
        selectedFile = File(uri.path!!)
        mContext = context
    }
}
