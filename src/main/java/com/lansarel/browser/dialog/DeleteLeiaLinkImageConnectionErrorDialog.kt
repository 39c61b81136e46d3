/*
 * Reuses ConfirmationDialog as a one-button notice before deleting a LeiaLink image without a
 * connection. It passes its own message and an acknowledgement label and hides the close button
 * through the inflation hook.
 */
package com.lansarel.browser.dialog

import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentDialogInternetConnectionBinding

class DeleteLeiaLinkImageConnectionErrorDialog(
    @StringRes
    private val titleRes: Int = R.string.no_internet_connection,
    @StringRes
    private val messageRes: Int = R.string.no_internet_connection_dialog_before_deletion_msg,
    @StringRes
    private val positiveButtonTextRes: Int = R.string.got_it,
    @DimenRes
    private val dialogWidth: Int = R.dimen.player_312_472,
    @DimenRes
    private val dialogHeight: Int = R.dimen.player_226_274
) : ConfirmationDialog(
    titleRes = titleRes,
    messageRes = messageRes,
    positiveButtonTextRes = positiveButtonTextRes,
    dialogWidth = dialogWidth,
    dialogHeight = dialogHeight
) {

    /**
     * Also hides divider2 so no separator is left beside the missing close button, leaving only
     * the positive button, which reports a positive response.
     */
    override fun onDialogViewInflated(binding: FragmentDialogInternetConnectionBinding) {
        binding.dialogCloseBtn.visibility = View.GONE
        binding.divider2.visibility = View.GONE
    }
}
