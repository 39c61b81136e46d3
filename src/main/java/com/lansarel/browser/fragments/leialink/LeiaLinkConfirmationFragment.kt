package com.lansarel.browser.fragments.leialink

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.lansarel.browser.model.LoginConfirmationViewModel
import com.lansarel.browser.model.PendingDevice
import com.lansarel.login.type.PairingStatus
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentLeialinkConfirmationBinding
import com.lansarel.util.InternetConnectionUtil

/**
 * login confirmation
 */
class LeiaLinkConfirmationFragment : LeiaLinkBaseFragment() {

    companion object {
        /**
         * Key under which the caller must put the PendingDevice Parcelable; onViewCreated fails
         * without it.
         */
        const val BUNDLE_PENDING_DEVICE_EXTRA = "com.selvaria.player.pending.device.extra"
    }

    private lateinit var mBinding: FragmentLeialinkConfirmationBinding
    /**
     * Assigned in onViewCreated and read by the click handlers and by onDestroy.
     */
    private lateinit var pendingDevice: PendingDevice
    /**
     * ViewModelProvider(this) scopes the model to this fragment, so the same instance and its
     * LiveData survive a configuration change.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this)[LoginConfirmationViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentLeialinkConfirmationBinding.inflate(inflater, container, false)
        // Exposes this fragment to the layout's binding expressions.
        mBinding.confirmationFragment = this
        setupObservers()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws a NullPointerException when the arguments or the extra are missing.
        pendingDevice = (arguments?.getParcelable<PendingDevice>(BUNDLE_PENDING_DEVICE_EXTRA))!!
        mBinding.confirmDeviceTv.text =
                getString(R.string.confirm_login_to_leialink, pendingDevice.deviceName)
        // Pairing results for this pincode and device uid arrive later through
        // pairingStatusLiveData.
        mViewModel.observePairStatus(pendingDevice.pincode, pendingDevice.deviceUid)
    }

    private fun setupObservers() {
        mViewModel.requestLiveData.observe(viewLifecycleOwner) {
            // true means a request is in flight. INVISIBLE rather than GONE keeps the hidden
            // views' space, so the layout does not jump.
            if (it) {
                mBinding.acceptPairingLoadingTv.visibility = View.VISIBLE
                mBinding.confirmationGroup.visibility = View.INVISIBLE
            } else {
                mBinding.confirmationGroup.visibility = View.VISIBLE
                mBinding.acceptPairingLoadingTv.visibility = View.INVISIBLE
            }
        }

        // The parent must be LeiaLinkNavigationFragment. Statuses other than ACCEPTED and REJECTED
        // leave the screen as is. The answer to Cancel and the poll that no longer finds the phone
        // can both report REJECTED before the pop runs, so the screen is left only once.
        mViewModel.pairingStatusLiveData.observe(viewLifecycleOwner) {
            when (it) {
                PairingStatus.ACCEPTED -> (parentFragment as LeiaLinkNavigationFragment)
                    .navigateTo(LeiaLinkContentFragment())
                PairingStatus.REJECTED -> (parentFragment as LeiaLinkNavigationFragment)
                    .popBackStack()
                else -> return@observe
            }
            mViewModel.pairingStatusLiveData.removeObservers(viewLifecycleOwner)
        }
    }

    fun onCancelClicked() {
        // The offline check comes before any request; the dialog's answers reach the two overrides
        // below.
        if (!InternetConnectionUtil.isInternetAvailable(requireContext())) {
            showConnectionErrorDialog()
            return
        }
        // false rejects the login; the resulting status then pops the screen through the observer.
        mViewModel.acceptPairing(pendingDevice, false)
    }

    fun onLoginClicked() {
        if (!InternetConnectionUtil.isInternetAvailable(requireContext())) {
            showConnectionErrorDialog()
            return
        }
        mViewModel.acceptPairing(pendingDevice, true)
    }

    override fun onConfirmationDialogPositiveResponse(dialog: Dialog, dialogTag: String?) {
        // super opens Wi-Fi settings first, then this screen is popped, so the user returns to the
        // previous step.
        super.onConfirmationDialogPositiveResponse(dialog, dialogTag)
        (parentFragment as LeiaLinkNavigationFragment).popBackStack()
    }

    /**
     * Leaves as well, unlike the base, whose negative answer does nothing.
     */
    override fun onConfirmationDialogNegativeResponse(dialog: Dialog, dialogTag: String?) {
        (parentFragment as LeiaLinkNavigationFragment).popBackStack()
    }

    override fun onDestroy() {
        // Example: the user presses back while the status is still pending, so this sends a
        // rejection. On rotation isChangingConfigurations is true and the request stays open.
        // After ACCEPTED or REJECTED nothing is sent again.
        if (activity?.isChangingConfigurations != true &&
            mViewModel.pairingStatusLiveData.value != PairingStatus.REJECTED &&
            mViewModel.pairingStatusLiveData.value != PairingStatus.ACCEPTED
        ) {
            mViewModel.acceptPairing(pendingDevice, false)
        }
        super.onDestroy()
    }
}
