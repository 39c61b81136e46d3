/*
 * Collects a folder name and creates that folder under mFile. showDialog builds a separate
 * AlertDialog from a custom layout and keeps it in dialog. This instance supplies only the context
 * and layoutInflater. The create button either makes the directory and closes the dialog, or shows
 * a toast and keeps the dialog open so the user can try again.
 */
package com.lansarel.browser.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.lansarel.mediaplayer.R
import java.io.File

class NewFolderDialog(var mFile: File, context: Context) : AlertDialog(context) {

    var mContext: Context = context
    var dialog: AlertDialog? = null

    fun showDialog() {
        val dialogBuilder: AlertDialog.Builder =
            AlertDialog.Builder(context, R.style.ShareDialogTheme)
        val inflater: LayoutInflater = layoutInflater
        val customDialogView: View = inflater.inflate(R.layout.browser_custom_dialog, null)

        var createButton: Button = customDialogView.findViewById<Button>(R.id.positivebutton)!!
        val dialogEdittext: TextView = customDialogView.findViewById<TextView>(R.id.dialog_edittext)!!
        var cancelButton: Button = customDialogView.findViewById<Button>(R.id.negativebutton)!!
        var titleText: TextView = customDialogView.findViewById<TextView>(R.id.title_text)!!
        var dialogText: TextView = customDialogView.findViewById<TextView>(R.id.dialog_text)!!

        titleText.setText(R.string.new_folder)
        dialogText.setText(R.string.folder_name)
        createButton.setText(R.string.create_folder)

        dialogBuilder.setView(customDialogView)

        dialog = dialogBuilder.create()
        // Outside taps are ignored, so only the two buttons, or a back press, close the dialog.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        cancelButton.setOnClickListener {
            dialog!!.dismiss()
        }
        createButton.setOnClickListener {
            // Blank or whitespace-only input skips all file work and clears the field.
            if (dialogEdittext.text.isNotBlank()) {
                // The name is trimmed and appended to mFile. For example, mFile /sdcard/Movies
                // with input " Clips " gives /sdcard/Movies/Clips. A name containing "/" produces
                // nested folders.
                val path = mFile.toString() + "/" + dialogEdittext.text.trim()
                var file: File = File(path)
                // An existing file or folder with that name, not only a directory, blocks
                // creation.
                if (!file.exists()) {
                    // mkdirs also creates any missing parents. When it returns false, the typed
                    // text stays in place for another attempt.
                    if (file.mkdirs()) {
                        dialog!!.dismiss()
                    } else {
                        Toast.makeText(
                            context,
                            "Folder could not be created",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        context,
                        R.string.dir_or_file_present,
                        Toast.LENGTH_SHORT
                    ).show()
                    // The field is cleared so the user has to type a different name.
                    dialogEdittext.text = ""
                }
            } else {
                Toast.makeText(
                    context,
                    R.string.blank_dir,
                    Toast.LENGTH_SHORT
                ).show()
                dialogEdittext.text = ""
            }
        }
        dialog!!.show()
    }
}
