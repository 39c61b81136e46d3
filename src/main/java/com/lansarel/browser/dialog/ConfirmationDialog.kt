/*
 * Shows a two-button confirmation dialog whose title, message, button labels and size all come
 * from resource ids given to the constructor, with defaults for a connection-error prompt.
 * onCreateDialog fills the inflated binding, calls the onDialogViewInflated hook and then builds
 * the AlertDialog and wires the buttons. Each button cancels the dialog first and then reports to
 * responseListener, passing the fragment tag. onResume later resizes the window from the width and
 * height dimensions and the current font scale.
 */
package com.lansarel.browser.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentDialogInternetConnectionBinding

open class ConfirmationDialog(
    private val titleRes: Int = R.string.no_internet_connection,
    private val messageRes: Int = R.string.no_internet_connection_dialog_msg,
    private val positiveButtonTextRes: Int = R.string.wi_fi_settings,
    private val negativeButtonTextRes: Int = R.string.close,
    private val dialogWidth: Int = R.dimen.player_312_472,
    private val dialogHeight: Int = R.dimen.player_226_274
) : DialogFragment() {
    /**
     * Set only in onCreateDialog, so it must not be read before the framework has created the
     * dialog.
     */
    private lateinit var mBinding: FragmentDialogInternetConnectionBinding
    /**
     * Optional receiver of button presses; if it is still null when a button is tapped, the dialog
     * just closes and nothing is reported.
     */
    var responseListener: ResponseListener? = null
    companion object {
        const val TAG = "ConnectionErrorDialogTag"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the view is handed whole to the AlertDialog builder
        // below.
        mBinding = FragmentDialogInternetConnectionBinding.inflate(LayoutInflater.from(requireContext()))
        mBinding.dialogTitle.setText(getString(titleRes))
        mBinding.dialogMessage.setText(getString(messageRes))
        mBinding.dialogSettingsBtn.setText(getString(positiveButtonTextRes))
        mBinding.dialogCloseBtn.setText(getString(negativeButtonTextRes))

        // Runs after the default texts are set but before the buttons get their click listeners,
        // so a subclass can overwrite texts or hide views without losing the wiring.
        onDialogViewInflated(mBinding)

        val dialog: AlertDialog = AlertDialog.Builder(requireContext()).setView(mBinding.root).create()
        // A transparent window background lets the inflated layout supply the dialog's visible
        // background and shape.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mBinding.dialogSettingsBtn.setOnClickListener {
            dialog.cancel()
            // The fragment tag given when the dialog was shown lets one listener tell several
            // dialogs apart; it is null if none was given.
            responseListener?.onConfirmationDialogPositiveResponse(dialog, tag)
        }

        mBinding.dialogCloseBtn.setOnClickListener {
            dialog.cancel()
            responseListener?.onConfirmationDialogNegativeResponse(dialog, tag)
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Grow the dialog with the square of the font scale, never below its base size
        val fontScale = resources.configuration.fontScale
        // For example, a font scale of 1.3 gives 1.69, so a 400 px base width becomes 676 px,
        // while a scale of 0.85 gives 0.7225 and is raised to 1.
        val multiplier = maxOf(fontScale * fontScale, 1f)
        val w = resources.getDimensionPixelSize(dialogWidth) * multiplier
        val h = resources.getDimensionPixelSize(dialogHeight) * multiplier
        // Runs on each resume, so a font-scale change made while the app was paused is applied
        // when the dialog returns.
        dialog!!.window!!.setLayout(w.toInt(), h.toInt())
    }

    /**
     * Both callbacks receive the dialog after cancel() has already been called on it.
     */
    interface ResponseListener {
        fun onConfirmationDialogPositiveResponse(dialog: Dialog, dialogTag: String?)
        fun onConfirmationDialogNegativeResponse(dialog: Dialog, dialogTag: String?)
    }

    open fun onDialogViewInflated(binding: FragmentDialogInternetConnectionBinding) {
    }
}
