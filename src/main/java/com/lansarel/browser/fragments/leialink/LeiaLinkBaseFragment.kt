/*
 * Shared base for the LeiaLink screens that routes dialog answers back to the screen. It listens
 * on its own child fragment manager, so any ConfirmationDialog attached there reports to this
 * fragment. It can also show a no-internet dialog on the activity's manager. A positive answer
 * opens the system Wi-Fi settings by default, and a negative answer does nothing; subclasses
 * override both to add their own navigation. The attach listener is added in onCreate and removed
 * in onDestroy, so it follows the fragment's lifecycle.
 */
package com.lansarel.browser.fragments.leialink

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import com.lansarel.browser.dialog.ConfirmationDialog
import com.lansarel.browser.dialog.NoInternetWhileAccessingLeiaLinkDialog
import com.lansarel.browser.fragments.BaseFragment

abstract class LeiaLinkBaseFragment : BaseFragment(),
    FragmentOnAttachListener,
    ConfirmationDialog.ResponseListener {

    companion object {
        const val CONNECTION_ERROR_DIALOG_TAG = "confirmation.screen.connection.dialog.tag"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From here on, each child fragment attached to childFragmentManager goes through
        // onAttachFragment, which is how dialogs shown there get their listener.
        childFragmentManager.addFragmentOnAttachListener(this)
    }

    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        if (fragment is ConfirmationDialog) {
            fragment.responseListener = this
        }
    }

    fun showConnectionErrorDialog() {
        // Requires the fragment to be attached to an AppCompatActivity; any other host, or a
        // detached fragment, makes this cast throw.
        val activity = context as AppCompatActivity
        val connectionErrorDialog = NoInternetWhileAccessingLeiaLinkDialog()
        // This dialog goes on the activity's manager, so onAttachFragment never sees it. This
        // fragment is set as its listener, so a subclass's answers run.
        connectionErrorDialog.responseListener = this
        connectionErrorDialog.show(activity.supportFragmentManager, CONNECTION_ERROR_DIALOG_TAG)
    }
    override fun onDestroy() {
        // Removed before super.onDestroy, matching the add in onCreate, so the manager keeps no
        // reference to this fragment.
        childFragmentManager.removeFragmentOnAttachListener(this)
        super.onDestroy()
    }

    override fun onConfirmationDialogPositiveResponse(dialog: Dialog, dialogTag: String?) {
        // dialogTag is ignored, so every positive answer a subclass does not handle itself ends
        // here, including the no-internet dialog's.
        val wifiSettings = Intent(Settings.ACTION_WIFI_SETTINGS)
        startActivity(wifiSettings)
    }

    override fun onConfirmationDialogNegativeResponse(dialog: Dialog, dialogTag: String?) {}

    override fun onSelected() {}

    override fun onDeselected() {}
}
