/*
 * Shows the signed-in LeiaLink account's email and offers logout and switching account, each
 * behind an internet check. Logout first asks through a ConfirmationDialog on the child fragment
 * manager, which the base class wires back to this fragment. Only a positive answer tagged as the
 * logout dialog goes to the login screen. Any other positive answer, such as the no-internet
 * dialog's, falls back to the base and opens Wi-Fi settings.
 */
package com.lansarel.browser.fragments.leialink

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansarel.browser.dialog.ConfirmationDialog
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentLeialinkSettingsBinding
import com.lansarel.util.InternetConnectionUtil
import com.lansarel.util.SharedPreferenceUtil

class LeiaLinkSettingsFragment : LeiaLinkBaseFragment() {

    companion object {
        const val LOGOUT_CONFIRMATION_DIALOG_TAG = "LogoutConfirmationDialogTag"

        const val TAG = "LeiaLinkSettingsFragment"
    }

    private lateinit var mBinding: FragmentLeialinkSettingsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentLeialinkSettingsBinding.inflate(inflater, container, false)

        // The stored user may be null; the email text is then set to null, and the TextView shows
        // nothing.
        val account = SharedPreferenceUtil.getLeialinkUser(requireContext())
        mBinding.accountEmail.text = account?.email
        mBinding.logoutBtn.setOnClickListener {
            if (!InternetConnectionUtil.isInternetAvailable(requireContext())) {
                showConnectionErrorDialog()
                return@setOnClickListener
            }
            // Shown on childFragmentManager so the base class's attach listener sets this fragment
            // as the dialog's listener.
            ConfirmationDialog(
                R.string.log_out, R.string.logout_confirmation_msg,
                R.string.log_out, R.string.cancel,
                dialogWidth = R.dimen.DP_327
            ).show(childFragmentManager, LOGOUT_CONFIRMATION_DIALOG_TAG)
        }

        // The button and its label run the same action.
        mBinding.switchAccountBtn.setOnClickListener { promptSwitchAccount() }
        mBinding.switchAccountLabel.setOnClickListener { promptSwitchAccount() }
        return mBinding.root
    }

    override fun onConfirmationDialogPositiveResponse(dialog: Dialog, dialogTag: String?) {
        // dialogTag is nullable; Kotlin's equals on a null receiver returns false, so an untagged
        // answer goes to super.
        if (dialogTag.equals(LOGOUT_CONFIRMATION_DIALOG_TAG)) {
            (parentFragment as LeiaLinkNavigationFragment)
                .navigateTo(LeiaLinkLoginFragment.getInstance(2122))
        } else {
            super.onConfirmationDialogPositiveResponse(dialog, dialogTag)
        }
    }

    private fun promptSwitchAccount() {
        if (!InternetConnectionUtil.isInternetAvailable(requireContext())) {
            showConnectionErrorDialog()
            return
        }
        (parentFragment as LeiaLinkNavigationFragment).switchAccount()
    }
}
