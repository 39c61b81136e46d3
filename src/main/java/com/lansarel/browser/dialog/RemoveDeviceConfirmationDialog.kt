/*
 * Adapts a confirmation dialog to removing a device by putting the device name into its message.
 * All other settings pass unchanged to the ConfirmationDialog constructor.
 */
package com.lansarel.browser.dialog

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentDialogInternetConnectionBinding

class RemoveDeviceConfirmationDialog(
    @StringRes
    private val titleRes: Int = R.string.remove_device_dialog_title,
    @StringRes
    private val messageRes: Int = R.string.remove_device_dialog_msg,
    private val deviceName: String = "",
    @StringRes
    private val positiveButtonTextRes: Int = R.string.remove_device_dialog_title,
    @StringRes
    negativeButtonTextRes: Int = R.string.cancel,
    @DimenRes
    private val dialogWidth: Int = R.dimen.player_312_472,
    @DimenRes
    private val dialogHeight: Int = R.dimen.player_226_274
) : ConfirmationDialog(
    titleRes,
    messageRes,
    positiveButtonTextRes,
    negativeButtonTextRes,
    dialogWidth,
    dialogHeight
) {

    override fun onDialogViewInflated(binding: FragmentDialogInternetConnectionBinding) {
        // The message resource is used as a format string with deviceName as its one argument.
        // With the empty default name, the placeholder is filled with nothing.
        binding.dialogMessage.text = getString(messageRes, deviceName)
    }

}
