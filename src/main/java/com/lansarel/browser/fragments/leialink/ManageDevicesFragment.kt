/*
 * Shows the device paired through ManageDevicesViewModel and lets the user remove it or pair a new
 * one. onCreateView sets up two LiveData observers: one for loading the paired device and one for
 * removing it. They switch which of the progress bar, the device group and the empty-message group
 * is visible. Both public button handlers check connectivity first, and a removal only starts
 * after the confirmation dialog's positive response reaches onConfirmationDialogPositiveResponse.
 * A flag that survives instance-state saving keeps a removal error dialog from reappearing when
 * the same result is delivered again.
 */
package com.lansarel.browser.fragments.leialink

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.lansarel.browser.dialog.InformationDialog
import com.lansarel.browser.dialog.RemoveDeviceConfirmationDialog
import com.lansarel.browser.model.ManageDevicesViewModel
import com.lansarel.browser.model.ManageDevicesViewModel.ResultStatus
import com.lansarel.mediaplayer.databinding.FragmentManageDevicesBinding
import com.lansarel.mediaplayer.R
import com.lansarel.util.InternetConnectionUtil

class ManageDevicesFragment : LeiaLinkBaseFragment() {

    private lateinit var mBinding: FragmentManageDevicesBinding
    /**
     * This is reset to false only when a new removal is confirmed, so each removal attempt can
     * raise at most one error dialog.
     */
    private var mRemoveErrorDialogShown = false
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it outlives the
     * fragment's views and its LiveData hands its last value to each new observer.
     */
    private val mViewModel by lazy { ViewModelProvider(this).get(ManageDevicesViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentManageDevicesBinding.inflate(inflater, container, false)
        // The flag is restored before the observers are registered, so a replayed removal error
        // finds it already set.
        if (savedInstanceState != null) {
            mRemoveErrorDialogShown = savedInstanceState.getBoolean(REMOVE_ERROR_DIALOG_SHOWN_KEY, false)
        }
        mBinding.manageFragment = this
        setupObservers()
        return mBinding.root
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // the next onCreateView does not stack duplicates.
        mViewModel.pairedDeviceResultLiveData.observe(viewLifecycleOwner) { pairedDeviceResult ->
            when (pairedDeviceResult) {
                ResultStatus.LOADING -> {
                    mBinding.progressBar.visibility = View.VISIBLE
                    mBinding.manageDevicesGroup.visibility = View.GONE
                }
                ResultStatus.SUCCEEDED -> {
                    // A SUCCEEDED result with a null pairedDevice means nothing is paired, so the
                    // empty message is shown instead of the device group.
                    val pairedDevice = mViewModel.pairedDevice
                    if (pairedDevice != null) {
                        mBinding.deviceName.text = pairedDevice.deviceName
                    }
                    toggleDevicesVisibility(pairedDevice != null)
                }
                ResultStatus.ERROR -> {
                    toggleDevicesVisibility(false)
                    Toast.makeText(requireContext(), getString(R.string.unexpected_error_toast), Toast.LENGTH_LONG).show()
                }
                else -> {
                }
            }
        }

        // On ERROR the device is treated as still paired and its group stays visible. On
        // ERROR_DATA_NOT_FOUND it is treated as already gone, so the empty message shows alongside
        // the dialog.
        mViewModel.removePairedDeviceResultLiveData.observe(viewLifecycleOwner) { pairedDeviceResult ->
            when (pairedDeviceResult) {
                ResultStatus.LOADING -> {
                    mBinding.progressBar.visibility = View.VISIBLE
                    mBinding.manageDevicesGroup.visibility = View.GONE
                }
                ResultStatus.SUCCEEDED -> {
                    toggleDevicesVisibility(false)
                }
                ResultStatus.ERROR -> {
                    toggleDevicesVisibility(true)
                    showRemoveErrorDialogOnce(R.string.error_remove_device_title, R.string.error_remove_device_msg)
                }
                ResultStatus.ERROR_DATA_NOT_FOUND -> {
                    toggleDevicesVisibility(false)
                    showRemoveErrorDialogOnce(R.string.device_already_removed_title, R.string.device_already_removed_msg)
                }
                else -> {
                }
            }
        }
    }

    fun onRemoveDeviceButtonClicked() {
        if (!InternetConnectionUtil.isInternetAvailable(requireContext())) {
            showConnectionErrorDialog()
            return
        }

        val deviceName: String = mViewModel.pairedDevice!!.deviceName
        // The tag is what lets onConfirmationDialogPositiveResponse tell this confirmation apart
        // from other dialogs.
        RemoveDeviceConfirmationDialog(deviceName = deviceName).show(childFragmentManager, REMOVE_DEVICE_CONFIRMATION_DIALOG_TAG)
    }

    fun onConnectNewDeviceButtonClicked() {
        if (!InternetConnectionUtil.isInternetAvailable(requireContext())) {
            showConnectionErrorDialog()
            return
        }

        // This cast requires the fragment to be hosted inside a LeiaLinkNavigationFragment; any
        // other parent throws a ClassCastException.
        val navigationFragment = parentFragment as LeiaLinkNavigationFragment
        navigationFragment.navigateTo(PinCodeFragment(), true)
    }

    /**
     * A stored removal result is delivered again to a new view; the dialog is shown only for the
     * first delivery.
     */
    private fun showRemoveErrorDialogOnce(title: Int, message: Int) {
        if (mRemoveErrorDialogShown) return
        mRemoveErrorDialogShown = true
        InformationDialog(title, message, R.string.ok)
            .show(childFragmentManager, REMOVE_DEVICE_ERROR_DIALOG_TAG)
    }

    /**
     * Both branches hide the progress bar, so any final result ends the loading state set by the
     * LOADING branches.
     */
    private fun toggleDevicesVisibility(pairedDeviceExists: Boolean) {
        if (pairedDeviceExists) {
            mBinding.manageDevicesGroup.visibility = View.VISIBLE
            mBinding.emptyMsgGroup.visibility = View.GONE
            mBinding.progressBar.visibility = View.GONE
        }
        else {
            mBinding.manageDevicesGroup.visibility = View.GONE
            mBinding.emptyMsgGroup.visibility = View.VISIBLE
            mBinding.progressBar.visibility = View.GONE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is saved so that a recreated fragment stays silent for an error it already
        // reported.
        outState.putBoolean(REMOVE_ERROR_DIALOG_SHOWN_KEY, mRemoveErrorDialogShown)
    }

    override fun onConfirmationDialogPositiveResponse(dialog: Dialog, dialogTag: String?) {
        when (dialogTag) {
            REMOVE_DEVICE_CONFIRMATION_DIALOG_TAG -> {
                // The flag is cleared before the request so that an error from this new attempt
                // can show its dialog.
                mRemoveErrorDialogShown = false
                mViewModel.removePairedDevice()
            }
            // The information dialog only needs dismissing, and handling it here keeps it away
            // from the base class.
            REMOVE_DEVICE_ERROR_DIALOG_TAG -> {
                // Do nothing
            }
            else -> {
                // Tags not handled here, including any from showConnectionErrorDialog, fall
                // through to the base class.
                super.onConfirmationDialogPositiveResponse(dialog, dialogTag)
            }
        }
    }

    companion object {
        const val REMOVE_DEVICE_CONFIRMATION_DIALOG_TAG = "remove.device.confirmation.dialog.tag"
        const val REMOVE_DEVICE_ERROR_DIALOG_TAG = "remove.device.error.dialog.tag"
        private const val REMOVE_ERROR_DIALOG_SHOWN_KEY = "remove.device.error.dialog.shown"
    }
}
