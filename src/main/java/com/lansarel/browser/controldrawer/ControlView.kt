/*
 * Hosts the control drawer's panels and decides which are shown, from three shared view model
 * values: the drawer type, the selected media list and whether select mode is on. A non-empty
 * selection or enabled select mode shows the select panel; otherwise the panel set follows the
 * drawer type, and whichever observer fires last sets the layout. After a layout change the sort
 * panel's top is reconnected under the panel shown above it. Binding passes the model to every
 * child panel before the observers are added.
 */
package com.lansarel.browser.controldrawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.R
import com.lansarel.mediaplayer.databinding.ControlDrawerBinding

class ControlView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {
    //-----------------------------------------------------------------------------
    // Local Properties
    //-----------------------------------------------------------------------------
    lateinit var mBinding: ControlDrawerBinding

    /**
     * Set only through bindSharedViewModel; the observers and displaySelectView read it.
     */
    var sharedViewModel: SharedViewModel? = null

    //-----------------------------------------------------------------------------
    // Local Methods
    //-----------------------------------------------------------------------------
    init {
        val inflater = LayoutInflater.from(context)

        mBinding = ControlDrawerBinding.inflate(inflater, this, true)
    }

    //-----------------------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------------------
    fun bindSharedViewModel(vm: SharedViewModel) {
        // Observers leave the old model before the swap so it can no longer change this layout.
        // Children are bound before observing because observeForever delivers current values at
        // once, and the layout work that follows calls into child views.
        removeObservers()
        sharedViewModel = vm
        bindShareViewModelToAllViews()
        observeFragmentChange()
    }

    //-----------------------------------------------------------------------------
    // Local Methods
    //-----------------------------------------------------------------------------
    private val drawerTypeObserver = Observer<SharedViewModel.DRAWER_TYPE> { fragmentType ->
        updateControlView(fragmentType)
    }
    /**
     * An empty list restores the drawer-type layout; if the drawer type has no value yet, the
     * panels stay as they are.
     */
    private val selectedListObserver = Observer<MutableList<android.net.Uri>> { selectedList ->
        if (!selectedList.isEmpty()) {
            displaySelectView()
        } else {
            sharedViewModel?.drawerType?.value?.let {
                updateControlView(it)
            }
        }
    }
    /**
     * Same fallback as the list observer: turning select mode off returns to the drawer-type
     * layout.
     */
    private val selectOptionObserver = Observer<Boolean> { selectOptionEnabled ->
        if (selectOptionEnabled) {
            displaySelectView()
        } else {
            sharedViewModel?.drawerType?.value?.let {
                updateControlView(it)
            }
        }
    }

    private fun observeFragmentChange() {
        // The same three observers are added once per model; they are removed on rebinding and
        // while the view is detached, and added again when it is attached.
        sharedViewModel?.drawerType?.observeForever(drawerTypeObserver)
        sharedViewModel?.selectedMediaList?.observeForever(selectedListObserver)
        sharedViewModel?.selectOptionEnabled?.observeForever(selectOptionObserver)
    }

    private fun removeObservers() {
        sharedViewModel?.drawerType?.removeObserver(drawerTypeObserver)
        sharedViewModel?.selectedMediaList?.removeObserver(selectedListObserver)
        sharedViewModel?.selectOptionEnabled?.removeObserver(selectOptionObserver)
    }

    /**
     * MEDIA and CAMERA_ROLL give the same layout, with the sort panel placed under the media type
     * panel. FOLDER places sort under the folder panel. LEIA_LINK shows only the link panel, so no
     * constraint changes. Any other value leaves every panel as it was.
     */
    private fun updateControlView(drawerType: SharedViewModel.DRAWER_TYPE) {
        when (drawerType) {
            SharedViewModel.DRAWER_TYPE.MEDIA -> {
                mBinding.controlToolBarView.setTitle(R.string.view_options)
                mBinding.controlFolderView.visibility = View.GONE
                mBinding.controlSelectView.visibility = View.GONE
                mBinding.controlMediaTypeView.visibility = View.VISIBLE
                mBinding.controlSortView.visibility = View.VISIBLE
                mBinding.controlLeiaLinkView.visibility = View.GONE
                positionViews(mBinding.controlSortView.id, mBinding.controlMediaTypeView.id, ConstraintSet.TOP, ConstraintSet.BOTTOM)
            }
            SharedViewModel.DRAWER_TYPE.CAMERA_ROLL -> {
                mBinding.controlToolBarView.setTitle(R.string.view_options)
                mBinding.controlFolderView.visibility = View.GONE
                mBinding.controlSelectView.visibility = View.GONE
                mBinding.controlMediaTypeView.visibility = View.VISIBLE
                mBinding.controlSortView.visibility = View.VISIBLE
                mBinding.controlLeiaLinkView.visibility = View.GONE
                positionViews(mBinding.controlSortView.id, mBinding.controlMediaTypeView.id, ConstraintSet.TOP, ConstraintSet.BOTTOM)
            }
            SharedViewModel.DRAWER_TYPE.FOLDER -> {
                mBinding.controlToolBarView.setTitle(R.string.more_options)
                mBinding.controlMediaTypeView.visibility = View.GONE
                mBinding.controlSelectView.visibility = View.GONE
                mBinding.controlSortView.visibility = View.VISIBLE
                mBinding.controlFolderView.visibility = View.VISIBLE
                mBinding.controlLeiaLinkView.visibility = View.GONE
                positionViews(mBinding.controlSortView.id, mBinding.controlFolderView.id, ConstraintSet.TOP, ConstraintSet.BOTTOM)
            }
            SharedViewModel.DRAWER_TYPE.LEIA_LINK -> {
                mBinding.controlToolBarView.setTitle(R.string.more_options)
                mBinding.controlMediaTypeView.visibility = View.GONE
                mBinding.controlSelectView.visibility = View.GONE
                mBinding.controlSortView.visibility = View.GONE
                mBinding.controlFolderView.visibility = View.GONE
                mBinding.controlLeiaLinkView.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * Needs sharedViewModel set, which holds whenever the observers are registered. The sort panel
     * stays shown except for LEIA_LINK, and is placed under the select panel.
     */
    private fun displaySelectView() {
        mBinding.controlMediaTypeView.visibility = View.GONE
        mBinding.controlFolderView.visibility = View.GONE
        mBinding.controlLeiaLinkView.visibility = View.GONE
        mBinding.controlSortView.visibility = if (sharedViewModel!!.drawerType.value != SharedViewModel.DRAWER_TYPE.LEIA_LINK) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mBinding.controlSelectView.visibility = View.VISIBLE
        mBinding.controlToolBarView.setTitle(R.string.more_options)
        mBinding.controlSelectView.handleSelectViewButtons()

        positionViews(mBinding.controlSortView.id, mBinding.controlSelectView.id, ConstraintSet.TOP, ConstraintSet.BOTTOM)
    }

    /**
     * Clones the current constraints so only this one connection changes, with zero margin.
     * Example: positionViews(sortId, folderId, TOP, BOTTOM) pins the sort panel's top to the
     * folder panel's bottom.
     */
    private fun positionViews(view1: Int, view2: Int, position1: Int, position2: Int) {
        val constrainedSet = ConstraintSet()
        constrainedSet.clone(mBinding.controlviewLayout)
        constrainedSet.connect(view1, position1, view2, position2, 0)
        constrainedSet.applyTo(mBinding.controlviewLayout)
    }
    /**
     * Every child gets the same model; the sort panel's binding also moves its own observer to the
     * new model.
     */
    private fun bindShareViewModelToAllViews() {
        mBinding.controlMediaTypeView.bindSharedViewModel(sharedViewModel)
        mBinding.controlSelectView.bindSharedViewModel(sharedViewModel)
        mBinding.controlToolBarView.bindSharedViewModel(sharedViewModel)
        mBinding.controlSortView.bindSharedViewModel(sharedViewModel)
        mBinding.controlFolderView.bindSharedViewModel(sharedViewModel)
        mBinding.controlLeiaLinkView.bindSharedViewModel(sharedViewModel)
    }
    //-----------------------------------------------------------------------------
    // Callbacks
    //-----------------------------------------------------------------------------
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeFragmentChange()
    }

    /**
     * The observers are registered forever, so they are removed here and added again by
     * onAttachedToWindow.
     */
    override fun onDetachedFromWindow() {
        removeObservers()
        super.onDetachedFromWindow()
    }
}
