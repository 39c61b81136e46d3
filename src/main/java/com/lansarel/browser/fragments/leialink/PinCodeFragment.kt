/*
 * Shows a pairing PIN code and switches the screen's views to match the state held by a
 * fragment-scoped PincodeViewModel. onViewCreated reads the current request state once, then
 * attaches observers that update the timer, the code, the state-driven visibility and the move to
 * the confirmation screen. mPairingRequest links two view lifetimes: it is set when the
 * confirmation screen opens and checked when the view is rebuilt, so a fresh code is requested
 * only after a pairing attempt. The store buttons open ShareDialog children, and their share
 * callback sends a plain-text share intent chosen by dialog tag.
 */
package com.lansarel.browser.fragments.leialink

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.lansarel.browser.dialog.ShareDialog
import com.lansarel.browser.model.PairedDevice
import com.lansarel.browser.model.PinCodeRequest
import com.lansarel.browser.model.PincodeViewModel
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.FragmentPinCodeBinding
import com.lansarel.util.InternetConnectionUtil

open class PinCodeFragment : LeiaLinkBaseFragment(), ShareDialog.Callbacks {
  private lateinit var mBinding: FragmentPinCodeBinding
  /**
   * Scoped to this fragment rather than its view, so pendingDevice, existingDevice and the
   * LiveData values outlive view destruction and are still there when the view is rebuilt.
   */
  private val mViewModel: PincodeViewModel by lazy { ViewModelProvider(this).get(PincodeViewModel::class.java) }
  /**
   * Set when navigating to the confirmation screen and cleared after the replacement code is
   * requested; only meaningful while this fragment instance is kept.
   */
  private var mPairingRequest = false

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    mBinding = FragmentPinCodeBinding.inflate(inflater)
    // Hands this fragment to the layout's binding variable, the only route shown by which the
    // layout can reach the public click handlers.
    mBinding.pincodeFragment = this

    // Must come after inflate, because adjustViewsBasedOnOrientation reads and edits views through
    // mBinding.
    adjustViewsBasedOnOrientation(resources.configuration.orientation)

    // Lets onAttachFragment wire ShareDialog callbacks; it is removed in onDestroyView so each
    // view lifetime registers the listener only once.
    childFragmentManager.addFragmentOnAttachListener(this)

    return mBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Read once before the observers are attached, so these one-off actions do not run on every
    // later emission.
    val requestStatus = mViewModel.pinCodeRequestLiveData.value
    if (requestStatus == PinCodeRequest.DEVICE_EXISTS) {
      mViewModel.getPairedDevice() // load the name of the paired device
    }

    //
    // When we return back from confirmation fragment here then re-request pincode because previous is used
    //
    if (requestStatus == PinCodeRequest.DONE && mViewModel.pendingDevice == null && mPairingRequest) {
      // For example: state DONE, no pending device and mPairingRequest true means we came back
      // from confirmation, so the old code is no longer usable.
      mViewModel.generatePINCode(false)
      mPairingRequest = false
    }

    // Bound to viewLifecycleOwner, so observers are dropped with the view and re-added for the
    // next one, and each new observer gets the latest held value.
    setupObservers()
  }

  override fun onDestroyView() {
    childFragmentManager.removeFragmentOnAttachListener(this)
    super.onDestroyView()
  }

  fun onConnectStoreImagesClicked(view: View) {
    when (view.id) {
      R.id.connect_app_store_iv -> {
        showShareDialog(APPSTORE_SHARE_DIALOG_TAG, R.string.qr_code_message_appstore, R.drawable.leialink_appstore_qrcode)
      }
      R.id.connect_google_play_iv -> {
        showShareDialog(GOOGLE_PLAY_SHARE_DIALOG_TAG, R.string.qr_code_message_google_play, R.drawable.leialink_playstore_qrcode)
      }
    }
  }

  fun onRetryPincodeButtonClicked() {
    // Nothing is requested offline; the user gets the connection error dialog instead.
    if (InternetConnectionUtil.isInternetAvailable(requireContext())) {
      mViewModel.generatePINCode(false)
    } else {
      showConnectionErrorDialog()
    }
  }

  fun onManageDeviceButtonClicked() {
    if (InternetConnectionUtil.isInternetAvailable(requireContext())) {
      // The cast throws if this fragment is not hosted inside a LeiaLinkNavigationFragment; the
      // confirmation navigation below makes the same assumption.
      val fragment = ManageDevicesFragment()
      (parentFragment as LeiaLinkNavigationFragment).navigateTo(fragment, true)
    } else {
      showConnectionErrorDialog()
    }
  }

  private fun setupObservers() {
    mViewModel.pinCodeTimerLiveData.observe(viewLifecycleOwner, {
      mBinding.pinRemainingTimeTv.text = getString(R.string.pin_code_time_remaining, it)
    })

    mViewModel.resultStatusLiveData.observe(viewLifecycleOwner, { pendingDeviceResult ->
      if (pendingDeviceResult) {
        val fragment = LeiaLinkConfirmationFragment()
        val bundle = Bundle()
        // The confirmation fragment has to read the pending device back under this same key.
        bundle.putParcelable("com.selvaria.player.pending.device.extra", mViewModel.pendingDevice)
        fragment.arguments = bundle
        mViewModel.resetPendingDeviceResultStatus()
        mPairingRequest = true
        (parentFragment as LeiaLinkNavigationFragment).navigateTo(fragment, true)
      }
    })

    mViewModel.pinCodeRequestLiveData.observe(viewLifecycleOwner, { pinCodeRequest ->
      pinCodeRequest?.let { updatePinCodeRequestUI(pinCodeRequest) }
    })

    mViewModel.pinCodeLiveData.observe(viewLifecycleOwner, {
      mBinding.pinCodeTv.text = it
    })
  }

  /**
   * Each state sets only some views, and the rest keep what the previous state left. For example,
   * DONE then EXPIRED leaves pinCodeGroup visible and hides only the code and timer, while ERROR
   * also sets the group visible and hides the loading icon.
   */
  private fun updatePinCodeRequestUI(pinCodeRequest: PinCodeRequest) {
    when (pinCodeRequest) {
      PinCodeRequest.ERROR -> {
        mBinding.pinCodeGroup.visibility = View.VISIBLE
        mBinding.generatePinTv.visibility = View.INVISIBLE
        mBinding.codeExpiredTv.visibility = View.VISIBLE
        mBinding.codeExpiredTv.text = getString(R.string.code_error_request_new)
        mBinding.pinRemainingTimeTv.visibility = View.INVISIBLE
        mBinding.pinCodeTv.visibility = View.INVISIBLE
        mBinding.pinCodeLoadingIv.visibility = View.INVISIBLE
      }
      PinCodeRequest.INITIAL -> {
        mBinding.existingDeviceGroup.visibility = View.GONE
        mBinding.pinCodeGroup.visibility = View.INVISIBLE
        mBinding.generatePinTv.visibility = View.VISIBLE
      }
      PinCodeRequest.EXPIRED -> {
        mBinding.codeExpiredTv.visibility = View.VISIBLE
        mBinding.codeExpiredTv.text = getString(R.string.code_expired_request_new)
        mBinding.pinRemainingTimeTv.visibility = View.INVISIBLE
        mBinding.pinCodeTv.visibility = View.INVISIBLE
      }
      PinCodeRequest.DONE -> {
        mBinding.codeExpiredTv.visibility = View.INVISIBLE
        mBinding.pinRemainingTimeTv.visibility = View.VISIBLE
        mBinding.pinCodeLoadingIv.visibility = View.INVISIBLE
        mBinding.generatePinTv.visibility = View.INVISIBLE
        mBinding.pinCodeGroup.visibility = View.VISIBLE
        mBinding.pinCodeTv.visibility = View.VISIBLE
      }
      PinCodeRequest.REQUESTING_NEW -> {
        mBinding.pinCodeTv.visibility = View.INVISIBLE
        mBinding.codeExpiredTv.visibility = View.INVISIBLE
        mBinding.pinCodeLoadingIv.visibility = View.VISIBLE
      }
      PinCodeRequest.DEVICE_EXISTS -> {
        // The non-null assertion throws unless the view model set existingDevice before posting
        // DEVICE_EXISTS.
        val existingDevice: PairedDevice = mViewModel.existingDevice!!
        // Wraps the name in literal quotes, so a device named Kitchen is shown as "Kitchen" inside
        // the title string.
        val deviceName = "\"${existingDevice.deviceName}\""
        mBinding.existingDeviceTitle.text = getString(R.string.pincode_screen_existing_device_title, deviceName)
        mBinding.existingDeviceGroup.visibility = View.VISIBLE
        mBinding.generatePinTv.visibility = View.GONE
        mBinding.pinCodeGroup.visibility = View.GONE
        // No PIN is shown in this state, so the view model is told to stop polling.
        mViewModel.stopPolling()
      }
      else -> {
      }
    }
  }

  private fun showShareDialog(dialogTag: String, qrCodeMessageRes: Int, qrCodeImageRes: Int) {
    // The tag is kept by the child fragment manager and later given to onShareLinkClicked to
    // choose the store link.
    val shareDialog = ShareDialog(qrCodeMessageRes, qrCodeImageRes)
    shareDialog.show(childFragmentManager, dialogTag)
  }

  /**
   * Sends the link as EXTRA_TEXT with a subject, started directly from the context rather than
   * through a chooser.
   */
  private fun sendShareIntent(url: String, subject: String) {
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.type = "text/plain"
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
    sendIntent.putExtra(Intent.EXTRA_TEXT, url)
    requireContext().startActivity(sendIntent)
  }

  override fun onShareLinkClicked(dialog: Dialog, dialogTag: String?) {
    // Matches the tag given in showShareDialog; a null or unknown tag shares nothing.
    when {
      APPSTORE_SHARE_DIALOG_TAG == dialogTag -> {
        sendShareIntent(getString(R.string.leialink_appstore_share_link), getString(R.string.leialink_share_link_subject))
      }
      GOOGLE_PLAY_SHARE_DIALOG_TAG == dialogTag -> {
        sendShareIntent(getString(R.string.leialink_google_play_share_link), getString(R.string.leialink_share_link_subject))
      }
    }
  }

  override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
    // Runs whenever a child attaches, including a ShareDialog restored after recreation, so its
    // callbacks always point at the current fragment instance.
    if (fragment is ShareDialog) {
      fragment.callbacks = this
    } else {
      // fallback other fragments to super class
      super.onAttachFragment(fragmentManager, fragment)
    }
  }

  /**
   * Covers orientation changes handled without recreating the view; otherwise onCreateView applies
   * the layout.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    adjustViewsBasedOnOrientation(newConfig.orientation)
  }

  /**
   * Dimensions are read again on every call, so resource values chosen for the current
   * configuration take effect. In code, only the PIN text size depends on orientation.
   */
  private fun adjustViewsBasedOnOrientation(orientation: Int) {
    val params = mBinding.pinCodeLayout.layoutParams as ConstraintLayout.LayoutParams
    val pinCodeLayoutMaxWidth = resources.getDimensionPixelSize(R.dimen.pincode_fragment_pincode_layout_width)
    val pinCodeLayoutVerticalPadding = resources.getDimensionPixelSize(R.dimen.pincode_fragment_pincode_layout_vertical_padding)
    params.matchConstraintMaxWidth = pinCodeLayoutMaxWidth
    mBinding.pinCodeLayout.layoutParams = params
    mBinding.pinCodeLayout.setPadding(0, pinCodeLayoutVerticalPadding, 0, pinCodeLayoutVerticalPadding)

    val remainingTimeParams = mBinding.pinRemainingTimeTv.layoutParams as ConstraintLayout.LayoutParams
    val pinRemainingTimeTopMargin = resources.getDimensionPixelSize(R.dimen.pincode_fragment_time_tv_margin_top)
    remainingTimeParams.topMargin = pinRemainingTimeTopMargin

    // setTextSize(float) uses scaled pixels: 88 in landscape, 72 in portrait or an undefined
    // orientation.
    val textSize = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 88f else 72f
    mBinding.pinCodeTv.setTextSize(textSize)

    val instructionParams = mBinding.pinCodeInstructionTv.layoutParams as ConstraintLayout.LayoutParams
    val instructionMaxWidth = resources.getDimensionPixelSize(R.dimen.pincode_fragment_pincode_instruction_width)
    instructionParams.matchConstraintMaxWidth = instructionMaxWidth
    mBinding.pinCodeInstructionTv.layoutParams = instructionParams

    val existingDeviceTitleParams = mBinding.existingDeviceTitle.layoutParams as ConstraintLayout.LayoutParams
    val existingDeviceTitleTvWidth = resources.getDimensionPixelSize(R.dimen.pincode_fragment_existing_device_title_tv_width)
    val existingDeviceTitleTvMarginTop = resources.getDimensionPixelSize(R.dimen.pincode_fragment_existing_device_title_tv_margin_top)
    existingDeviceTitleParams.matchConstraintMaxWidth = existingDeviceTitleTvWidth
    existingDeviceTitleParams.topMargin = existingDeviceTitleTvMarginTop
    mBinding.existingDeviceTitle.layoutParams = existingDeviceTitleParams

    val threeTvParams = mBinding.connectLeialinkThreeTv.layoutParams as ConstraintLayout.LayoutParams
    val threeTvMarginBottom = resources.getDimensionPixelSize(R.dimen.pincode_fragment_instruction_three_margin_bottom)
    threeTvParams.bottomMargin = threeTvMarginBottom
    mBinding.connectLeialinkThreeTv.layoutParams = threeTvParams
  }

  companion object {
    /**
     * The two share tags decide which store link onShareLinkClicked sends.
     */
    const val TAG = "LeiaLinkFragment"
    const val APPSTORE_SHARE_DIALOG_TAG = "com.welterex.player.appstore.dialog.tag"
    const val GOOGLE_PLAY_SHARE_DIALOG_TAG = "com.welterex.player.playstore.dialog.tag"
  }
}
