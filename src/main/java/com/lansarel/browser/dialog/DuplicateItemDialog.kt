/*
 * Builds a conflict prompt from a custom layout inside an AlertDialog and routes each button press
 * to a listener the caller supplies. The caller uses show(manager, tag, listener). The framework
 * then calls onCreateDialog, which fills the texts from plural resources and wires the buttons.
 * Each button first calls its listener method and then dismisses, so onDismiss always follows and
 * reports fileHasMoved. Only the stop button sets that flag to false.
 */
package com.lansarel.browser.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentLayoutDuplicateDialogBinding

/**
 * Asks whether to replace, keep both or stop when items being moved clash by name with items
 * already in the target folder. The answer reaches the caller through ResponseListener.
 * The counts and name go into the arguments bundle, which the framework keeps when it recreates
 * the fragment; the listener is not kept, so a recreated dialog only closes.
 */
class DuplicateItemDialog() : DialogFragment() {
    /**
     * The framework needs the no-argument primary constructor when it recreates the fragment, so
     * this one only packs the values into arguments for the getters below.
     */
    constructor(noOfDuplicate: Int, totalItemsToMove: Int, duplicateFileName: String) : this() {
        arguments = bundleOf(
            ARGS_NO_OF_DUPLICATE_KEY to noOfDuplicate,
            ARGS_TOTAL_ITEMS_TO_MOVE_KEY to totalItemsToMove,
            ARGS_DUPLICATE_FILE_NAME_KEY to duplicateFileName
        )
    }

    /**
     * These getters read the bundle on every access. requireArguments throws if the no-argument
     * constructor was used without arguments, getInt gives 0 for a missing key, and the !! throws
     * for a missing name.
     */
    val noOfDuplicate get() = requireArguments().getInt(ARGS_NO_OF_DUPLICATE_KEY)
    val totalItemsToMove get() = requireArguments().getInt(ARGS_TOTAL_ITEMS_TO_MOVE_KEY)
    val duplicateFileName: String get() = requireArguments().getString(ARGS_DUPLICATE_FILE_NAME_KEY)!!

    interface ResponseListener {
        fun replaceItem(dialog: Dialog, dialogTag: String)
        fun keepBoth(dialog: Dialog, dialogTag: String)
        fun cancel(dialog: Dialog, dialogTag: String)
        fun onDismissed(fileHasMoved: Boolean)
    }

    /**
     * Starts true and becomes false only on the stop button, so replace, keep both, a back press
     * or any other dismissal reports true.
     */
    var fileHasMoved: Boolean = true
    var responseListener: ResponseListener? = null
    private lateinit var mBinding: FragmentLayoutDuplicateDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mBinding = FragmentLayoutDuplicateDialogBinding.inflate(LayoutInflater.from(requireContext()))

        // The count picks the plural form and fills the first placeholder, then the total and the
        // name follow. For example, 3 clashes out of 5 items use the plural form with 3, 5 and the
        // name.
        mBinding.dialogMessage.text = resources.getQuantityString(
            R.plurals.duplicate_items,
            noOfDuplicate,
            noOfDuplicate,
            totalItemsToMove,
            duplicateFileName
        )

        mBinding.dialogTitle.text = resources.getQuantityString(R.plurals.replace_or_keep_item, noOfDuplicate, noOfDuplicate)
        mBinding.replaceItem.text = resources.getQuantityString(R.plurals.replace_item, noOfDuplicate, noOfDuplicate)

        // The transparent window lets the layout draw its own background. Outside touches cannot
        // cancel the dialog, but a back press still can, and that ends in onDismiss with
        // fileHasMoved still true.
        val dialog = AlertDialog.Builder(requireContext()).setView(mBinding.root).create().also {
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setCanceledOnTouchOutside(false)
        }

        /**
         * if we have more than one item to be replaced then we can't show keep both option
         * */
        if (noOfDuplicate > 1) {
            mBinding.keepBoth.visibility = View.GONE
        }

        // The listener gets the dialog while it is still showing. The dismiss that follows then
        // triggers onDismissed, so the listener receives two calls in that order.
        mBinding.replaceItem.setOnClickListener {
            responseListener?.replaceItem(dialog, TAG)
            dialog.dismiss()
        }

        mBinding.keepBoth.setOnClickListener {
            responseListener?.keepBoth(dialog, TAG)
            dialog.dismiss()
        }

        mBinding.stopOperation.setOnClickListener {
            responseListener?.cancel(dialog, TAG)
            // This must be set before dismiss, because onDismiss reads the flag synchronously.
            fileHasMoved = false
            dialog.dismiss()
        }

        return dialog
    }

    /**
     * show only commits a fragment transaction, so onCreateDialog runs later. The listener
     * assigned on the next line is read only when a button is clicked or the dialog is dismissed.
     */
    fun show(manager: FragmentManager, tag: String?, l: ResponseListener) {
        show(manager, tag)
        this.responseListener = l
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs once per dismissal, after any button callback, with whatever fileHasMoved
        // holds at that moment.
        responseListener?.onDismissed(fileHasMoved)
    }

    companion object {
        /**
         * All three button callbacks receive this constant, whatever tag was passed to show.
         */
        const val TAG = "DuplicateItemDialogTag"
        private const val ARGS_NO_OF_DUPLICATE_KEY = "args.no.of.duplicate.key"
        private const val ARGS_TOTAL_ITEMS_TO_MOVE_KEY = "args.total.items.to.move.key"
        private const val ARGS_DUPLICATE_FILE_NAME_KEY = "args.duplicate.file.name.key"
    }
}
