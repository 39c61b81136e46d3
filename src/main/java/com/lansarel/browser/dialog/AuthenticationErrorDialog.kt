/*
 * Shows an information dialog whose defaults give a no-connection title and message and a Wi-Fi
 * settings button. After the view is inflated, it replaces the message with one that ends in a
 * numeric error code.
 */
package com.lansarel.browser.dialog

import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentDialogInternetConnectionBinding

class AuthenticationErrorDialog(
    private val titleRes: Int = R.string.no_internet_connection,
    private val messageRes: Int = R.string.no_internet_connection_dialog_msg,
    private val errorCode:Int = -1
    ,private val positiveButtonTextRes: Int = R.string.wi_fi_settings,
    private val dialogWidth: Int = R.dimen.player_312_472,
    private val dialogHeight: Int = R.dimen.player_226_274
) : InformationDialog(titleRes, messageRes, positiveButtonTextRes, dialogWidth,  dialogHeight){
    override fun onDialogViewInflated(binding: FragmentDialogInternetConnectionBinding){
        super.onDialogViewInflated(binding)
        // With errorCode 403 this gives the message followed by " ERROR CODE - 403"; without a
        // code it ends in -1.
        val msg = "${getString(messageRes)} ERROR CODE - ${errorCode}"
        binding.dialogMessage.text = msg
    }
}
