/*
 * Presets ConfirmationDialog with the no-connection title, message, Wi-Fi settings button and size
 * dimensions. It then hides the close button and a divider in the inflated binding, so only the
 * positive action remains as a way out.
 */
package com.lansarel.browser.dialog

import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentDialogInternetConnectionBinding

/**
 * No negative button text is passed, so ConfirmationDialog's own default applies for that
 * parameter.
 */
open class InformationDialog(
    @StringRes private val titleRes: Int = R.string.no_internet_connection,
    @StringRes private val messageRes: Int = R.string.no_internet_connection_dialog_msg,
    @StringRes private val positiveButtonTextRes: Int = R.string.wi_fi_settings,
    @DimenRes private val dialogWidth: Int = R.dimen.player_312_472,
    @DimenRes private val dialogHeight: Int = R.dimen.player_226_274
) : ConfirmationDialog(titleRes, messageRes, positiveButtonTextRes, dialogWidth = dialogWidth, dialogHeight = dialogHeight
) {

    override fun onDialogViewInflated(binding: FragmentDialogInternetConnectionBinding) {
        binding.dialogCloseBtn.visibility = View.GONE
        binding.divider2.visibility =View.GONE
    }
}
