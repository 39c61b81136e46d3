/*
 * Asks the user to confirm deleting or removing a list of media URIs, choosing its texts by
 * DeleteType. The class extends AlertDialog, but showDialog builds and shows a separate
 * AlertDialog from a custom layout and uses this instance only for its context and inflater. Only
 * the OK button calls the listener; both buttons dismiss the shown dialog, and tapping outside
 * does not close it.
 */
package com.lansarel.browser.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lansarel.mediaplayer.R

class DeleteDialog(context: Context,
                    var uriList : List<Uri>,
                    private var mListener: onDeleteClickListener,
                    var mDeleteType: DeleteType) : AlertDialog(context) {
    /**
     * Null until showDialog runs; each call replaces it with a newly built dialog.
     */
    var dialog: AlertDialog? = null

    fun showDialog() {

        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.ShareDialogTheme)
        val inflater: LayoutInflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.browser_delete_dialog, null)
        val dialogTitle : TextView = dialogView.findViewById<TextView>(R.id.title_text)!!
        val dialogMessage : TextView = dialogView.findViewById<TextView>(R.id.message)!!
        val cancelButton: Button = dialogView.findViewById<Button>(R.id.negativebutton)!!
        val okButton: Button = dialogView.findViewById<Button>(R.id.positivebutton)!!
        // The list size selects each plural form and is also the number in the text, so a single
        // URI gets singular wording and an empty list uses the count 0.
        when (mDeleteType) {
            DeleteType.DELETE_MEDIA -> {
                dialogTitle.text = context.resources
                    .getQuantityString(R.plurals.delete_file_title, uriList.size, uriList.size)
                dialogMessage.text = context.resources
                    .getQuantityString(R.plurals.delete_file_msg, uriList.size, uriList.size)
                okButton.text = context.resources.getQuantityString(
                    R.plurals.delete_files, uriList.size, uriList.size
                )
            }
            DeleteType.REMOVE_MEDIA -> {
                dialogTitle.text = context.resources
                    .getQuantityString(R.plurals.remove_file_title, uriList.size, uriList.size)
                // The remove message is a fixed string, unlike the title and button, which follow
                // the count.
                dialogMessage.text = context.resources.getText(R.string.remove_message)
                okButton.text = context.resources.getQuantityString(
                    R.plurals.remove_files, uriList.size, uriList.size
                )
            }
            // Here only the title depends on the count; message and button text are fixed strings.
            DeleteType.DELETE_LEIALINK_MEDIA -> {
                dialogTitle.text = context.resources
                    .getQuantityString(R.plurals.delete_file_title, uriList.size, uriList.size)
                dialogMessage.text = context.resources.getText(R.string.leialink_remove_message)
                okButton.text = context.resources.getText(R.string.leialink_delete_dialog_button)
            }
        }
        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        // Only the two buttons or the back key close the dialog, which keeps a stray tap from
        // looking like a choice.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Cancel dismisses without notifying the listener, so no action follows.
        cancelButton.setOnClickListener { dialog!!.dismiss() }
        okButton.setOnClickListener {
            // The listener is called before the dismissal, while the dialog is still showing.
            mListener.onDeleteClick()
            dialog!!.dismiss()
        }
        dialog!!.show()
    }

    interface onDeleteClickListener {
        fun onDeleteClick()
    }

    enum class DeleteType{
        DELETE_MEDIA, REMOVE_MEDIA, DELETE_LEIALINK_MEDIA
    }
}
