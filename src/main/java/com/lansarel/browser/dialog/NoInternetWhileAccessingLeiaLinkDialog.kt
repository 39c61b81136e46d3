/*
 * Presets ConfirmationDialog with the no-connection title, a link-specific message, a Wi-Fi
 * settings positive button, a close negative button and fixed size dimensions.
 */
package com.lansarel.browser.dialog

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.lansarel.mediaplayer.R

/**
 * All six values go to ConfirmationDialog positionally, so their order must match its parameters.
 * Unlike InformationDialog, this class keeps every view of the base layout visible.
 */
class NoInternetWhileAccessingLeiaLinkDialog(
    @StringRes private val titleRes: Int = com.lansarel.mediaplayer.R.string.no_internet_connection,
    @StringRes private val messageRes: Int = com.lansarel.mediaplayer.R.string.no_internet_connection_dialog_while_access_leialink,
    @StringRes private val positiveButtonTextRes: Int = com.lansarel.mediaplayer.R.string.wi_fi_settings,
    @StringRes private val negativeButtonTextRes: Int = R.string.close,
    @DimenRes private val dialogWidth: Int = com.lansarel.mediaplayer.R.dimen.player_312_472,
    @DimenRes private val dialogHeight: Int = com.lansarel.mediaplayer.R.dimen.player_226_274
    ) : ConfirmationDialog(titleRes, messageRes, positiveButtonTextRes, negativeButtonTextRes, dialogWidth, dialogHeight)
