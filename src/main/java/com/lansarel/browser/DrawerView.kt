/*
 * Drawer layout whose buttons switch the drawer type held in a SharedViewModel and show that type
 * back as the selected button. A click passes through ClickSynchronizer and then writes to the
 * view model. The drawerType observer then runs unselect, which marks the matching button as
 * selected. The select-mode flag is observed while the view is attached and disables every button
 * while it is true. Nothing reaches a view model until bindSharedViewModel is called, because
 * every click and observer goes through the nullable sharedViewModel.
 */
package com.lansarel.browser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.BrowserDrawerBinding
import com.lansarel.util.ClickSynchronizer

/**
 * com.lansarel.browser.DrawerView
 */
class DrawerView(context: Context, attrs: AttributeSet) : ConstraintLayout (context, attrs) {

    var mActionPerformedListener: ActionPerformedListener? = null

    var sharedViewModel: SharedViewModel? = null

    private val selectOptionObserver = object : Observer<Boolean> {
        override fun onChanged(enabled: Boolean) {
            // enabled is the select-mode flag: select mode (true) disables every drawer button
            // and leaving it (false) re-enables them. The selection is refreshed either way.
            unselect(!enabled) // true -> false
        }
    }

    /**
     * Declared before the init block so the binding exists when setButtonListeners runs, since
     * Kotlin initialises properties and init blocks in declaration order. Inflating with attach
     * set to true adds the drawer layout as a child of this view.
     */
    var mBinding = BrowserDrawerBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setButtonListeners()
    }

    private fun setButtonListeners() {
        mBinding.media.setOnClickListener {
            if (ClickSynchronizer.proceedWithClick()) {
                mActionPerformedListener?.onMediaSelected()
                // Media is the only button that also notifies the listener. It skips setDrawerType
                // when previousSelectedDrawerType is already MEDIA, so tapping it again only
                // notifies the listener.
                if (sharedViewModel?.previousSelectedDrawerType != SharedViewModel.DRAWER_TYPE.MEDIA) {
                    sharedViewModel?.setDrawerType(SharedViewModel.DRAWER_TYPE.MEDIA)
                }
            }
        }
        mBinding.cameraRoll.setOnClickListener {
            if (ClickSynchronizer.proceedWithClick()) {
                sharedViewModel?.setDrawerType(SharedViewModel.DRAWER_TYPE.CAMERA_ROLL)
            }
        }
        mBinding.folder.setOnClickListener {
            if (ClickSynchronizer.proceedWithClick()) {
                sharedViewModel?.setDrawerType(SharedViewModel.DRAWER_TYPE.FOLDER)
            }
        }
        mBinding.leialink.setOnClickListener {
            if (ClickSynchronizer.proceedWithClick()) {
                sharedViewModel?.setDrawerType(SharedViewModel.DRAWER_TYPE.LEIA_LINK)
            }
        }
        mBinding.settings.setOnClickListener {
            if (ClickSynchronizer.proceedWithClick()) {
                sharedViewModel?.setDrawerType(SharedViewModel.DRAWER_TYPE.SETTINGS)
            }
        }
        mBinding.drawerexit.setOnClickListener {
            if (ClickSynchronizer.proceedWithClick()) {
                sharedViewModel?.setStatus(SharedViewModel.STATUS.HIDE)
            }
        }
        // During construction sharedViewModel is still null, so activeDrawerId returns 0: no
        // button is selected and all buttons are enabled.
        unselect(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adds the observer again after onDetachedFromWindow removed it. LiveData ignores
        // observeForever for an observer that is already registered, so this does not double the
        // add made in observerForChange.
        sharedViewModel?.selectOptionEnabled?.observeForever(selectOptionObserver)
    }

    override fun onDetachedFromWindow() {
        sharedViewModel?.selectOptionEnabled?.removeObserver(selectOptionObserver)
        super.onDetachedFromWindow()
    }

    fun bindSharedViewModel(viewModel : SharedViewModel) {
        sharedViewModel?.selectOptionEnabled?.removeObserver(selectOptionObserver)
        sharedViewModel = viewModel
        observerForChange()
    }

    /**
     * This method observer the change of SharedViewModel (one to disable the selection and
     * update/unselect a selection).
     */
    private fun observerForChange() {
        // observeForever is not tied to a lifecycle. The single observer is removed on rebinding
        // and when the view is detached, and added again when it is attached.
        sharedViewModel?.selectOptionEnabled?.observeForever(selectOptionObserver)
        // The drawerType observer needs a lifecycle owner from the view tree. If none is found,
        // drawer type changes are not observed for this binding.
        findViewTreeLifecycleOwner()?.let {
            sharedViewModel?.drawerType?.observe(it, object : Observer<SharedViewModel.DRAWER_TYPE> {
                override fun onChanged(t: SharedViewModel.DRAWER_TYPE) {
                    unselect(true)
                }
            })
        }
    }

    /**
     * Sets both selection and enabled state: each child of buttonsContainer is selected only if
     * its id equals activeDrawerId(), and each takes the given enabled flag. For example, with
     * drawer type FOLDER and enabled false, only the folder button is selected and every button is
     * disabled.
     */
    private fun unselect(enabled: Boolean) {
        for (i in 0 until mBinding.buttonsContainer.childCount) {
            val view: View = mBinding.buttonsContainer.getChildAt(i)
            view.setSelected(
                view.getId() == activeDrawerId()
            )
            view.setEnabled(enabled)
        }
    }

    @IdRes
    private fun activeDrawerId(): Int {
        // Maps each drawer type to its button id. A null value returns 0, which no resource id
        // equals, so no button is selected.
        when(sharedViewModel?.drawerType?.value) {
            SharedViewModel.DRAWER_TYPE.MEDIA -> return R.id.media
            SharedViewModel.DRAWER_TYPE.CAMERA_ROLL -> return R.id.camera_roll
            SharedViewModel.DRAWER_TYPE.FOLDER -> return R.id.folder
            SharedViewModel.DRAWER_TYPE.LEIA_LINK -> return R.id.leialink
            SharedViewModel.DRAWER_TYPE.SETTINGS -> return R.id.settings
            null -> {}
        }
        return 0
    }

    fun setActionPerformedListener(actionPerformedListener: ActionPerformedListener) {
        mActionPerformedListener = actionPerformedListener
    }

    interface ActionPerformedListener {
        fun onMediaSelected()
    }

    companion object {
        const val TAG = "DrawerView"
    }
}
