/*
 * Lets the user pick a folder to save into, building on BaseDialog. The folder starts at the
 * external storage root, and the Ok button is enabled in every folder. Ok dismisses the dialog and
 * gives the current folder to the listener. onResume stretches the window to fill the screen.
 */
package com.lansarel.browser.dialog

import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.lansarel.mediaplayer.R
import java.io.File

class SaveDialog : BaseDialog {
    constructor() : super()
    constructor(selectedMedia: List<Uri>) : super(selectedMedia)

    override fun setTextContent() {
        mBinding.filebrowserMovedialogToolbarMoveMessage.text = resources.getString(R.string.save_image)
        mBinding.filebrowserBottomToolbarOk.text = getString(R.string.filebrowser_save_dialog_save_here)
    }
    override fun onOkButtonClick() {
        // The dialog is dismissed before the listener runs; the listener receives whichever folder
        // was current when Ok was clicked.
        dismiss()
        if (mDialogListener != null) {
            mDialogListener!!.onPositiveButtonClicked(mCurrentDirectory)
        }
    }

    override fun setUpInitialDir() {
        mInitialDirectory = Environment.getExternalStorageDirectory().path
        mCurrentDirectory = mInitialDirectory
    }

    /**
     * Left empty, so a tap on the background frame does nothing in this dialog.
     */
    override fun onBackgroundFrameClick() {}
    override fun updateUiOnDirChange(currentDir: File) {
        // Enabled unconditionally, whatever currentDir is, so saving is allowed into any folder
        // the user reaches.
        view!!.findViewById<Button>(R.id.filebrowser_bottom_toolbar_ok)!!
            .setEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The window only exists once the dialog is created, so it is resized here to fill the
        // screen.
        val params = dialog!!.window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = params
    }

}
