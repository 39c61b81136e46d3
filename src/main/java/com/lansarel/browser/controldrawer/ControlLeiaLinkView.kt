/*
 * A drawer panel with device-connection, device-management and settings actions, whose button
 * visibility follows the view model's controls mode. Each click first hides the drawer and then
 * writes the chosen option into leialinkControlsLiveData. A single observeForever observer drives
 * visibility; it is created lazily and reused. It is registered on bind and on attach, and removed
 * on rebind and on detach.
 */
package com.lansarel.browser.controldrawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.databinding.ControlDrawerLeiaLinkLayoutBinding

class ControlLeiaLinkView (context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private lateinit var mBinding : ControlDrawerLeiaLinkLayoutBinding
    var sharedViewModel : SharedViewModel? = null
    /**
     * Null until the first observeViewOptionsModel call, then kept so that removeObserver receives
     * the same instance that was registered.
     */
    private var viewOptionsObserver : Observer<SharedViewModel.LeiaLinkControlsMode?>? = null

    init {
        mBinding = ControlDrawerLeiaLinkLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        mBinding.controlLeiaLinkView = this
    }

    fun bindSharedViewModel(vm : SharedViewModel?){
        removeViewOptionsObserver()
        sharedViewModel = vm
        // A single observeForever observer is kept; it moves to the newly bound view model and is
        // removed while this view is detached from its window.
        observeViewOptionsModel()
    }

    fun onConnectNewDeviceClicked(){
        sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
        // Assigning value dispatches synchronously and must run on the main thread, which holds
        // for click handlers.
        sharedViewModel?.leialinkControlsLiveData?.value = SharedViewModel.LeiaLinkControlOptions.CONNECT_NEW_DEVICE
    }

    fun onManageDevicesClicked(){
        sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
        sharedViewModel?.leialinkControlsLiveData?.value = SharedViewModel.LeiaLinkControlOptions.MANAGE_DEVICES
    }

    fun onSettingsClicked(){
        sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
        sharedViewModel?.leialinkControlsLiveData?.value = SharedViewModel.LeiaLinkControlOptions.SETTINGS
    }

    private fun observeViewOptionsModel() {

        // Reusing the stored instance matters because observeForever ignores an observer that is
        // already registered, so a bind followed by an attach does not deliver twice.
        val observer = viewOptionsObserver ?: Observer<SharedViewModel.LeiaLinkControlsMode?> {
            when(it){
                SharedViewModel.LeiaLinkControlsMode.ALL_CONTROLS->{
                    mBinding.connectDeviceBtn.visibility = View.VISIBLE
                    mBinding.manageDevicesBtn.visibility = View.VISIBLE
                    mBinding.settingsBtn.visibility = View.VISIBLE
                }
                SharedViewModel.LeiaLinkControlsMode.SETTINGS_ONLY->{
                    mBinding.connectDeviceBtn.visibility = View.GONE
                    mBinding.manageDevicesBtn.visibility = View.GONE
                    mBinding.settingsBtn.visibility = View.VISIBLE
                }
                SharedViewModel.LeiaLinkControlsMode.HIDDEN->{
                    mBinding.connectDeviceBtn.visibility = View.GONE
                    mBinding.manageDevicesBtn.visibility = View.GONE
                    mBinding.settingsBtn.visibility = View.GONE
                }
                // A null mode leaves the buttons as they are.
                null -> {}
            }
        }
        viewOptionsObserver = observer
        // If the LiveData already holds a value, observeForever delivers it at once, so the
        // buttons match the mode as soon as the view is bound or attached.
        sharedViewModel?.leialinkControlsMode?.observeForever(observer)
    }

    private fun removeViewOptionsObserver() {
        // Removes the observer from whichever view model is currently referenced, so it must run
        // before bindSharedViewModel swaps that reference.
        viewOptionsObserver?.let { sharedViewModel?.leialinkControlsMode?.removeObserver(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeViewOptionsModel()
    }

    override fun onDetachedFromWindow() {
        removeViewOptionsObserver()
        super.onDetachedFromWindow()
    }
}
