/*
 * A drawer panel with two tab rows, Leia format and media type, kept in step with the view model's
 * current view options. Selecting a tab posts a MediaViewOptionModel with only that row's field
 * set, mapping tab position to enum ordinal. Incoming options select tabs by the same mapping. One
 * observer instance is registered forever and tracked in observedViewModel, apart from
 * sharedViewModel, so it is removed from the right view model on rebind or detach.
 */
package com.lansarel.browser.controldrawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.lansarel.browser.model.MediaViewOptionModel
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.databinding.ControlDrawerMediatypeLayoutBinding

class ControlMediaTypeView (context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    lateinit var mBinding : ControlDrawerMediatypeLayoutBinding
    var sharedViewModel : SharedViewModel? = null
    /**
     * The view model the observer is registered on; null means there is no registration, which
     * onAttachedToWindow checks before re-registering.
     */
    private var observedViewModel : SharedViewModel? = null
    private val viewOptionsObserver = Observer<MediaViewOptionModel?> {
        if(it?.controlLeiaFormat != null)
            // Tab index equals enum ordinal, so THREE_D (ordinal 1) selects the second tab. A
            // change of selection fires onTabSelected, which posts the option back.
            mBinding.tabLeiaFormat.selectTab(mBinding.tabLeiaFormat.getTabAt(it.controlLeiaFormat!!.ordinal))

        if(it?.controlMediaType != null)
            mBinding.tabMediaType.selectTab(mBinding.tabMediaType.getTabAt(it.controlMediaType!!.ordinal))
    }

    init {
        mBinding = ControlDrawerMediatypeLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        setButtonListeners()
    }

    fun bindSharedViewModel(vm : SharedViewModel?){
        sharedViewModel = vm
        observeViewOptionsModel()
    }

    private fun setButtonListeners() {
        mBinding.tabLeiaFormat.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                sharedViewModel?.postMediaViewOptionModelLiveData(
                    MediaViewOptionModel(
                        controlLeiaFormat = ControlLeiaFormat.values()[tab?.position!!]
                    )
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        mBinding.tabMediaType.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                sharedViewModel?.postMediaViewOptionModelLiveData(
                    MediaViewOptionModel(
                        controlMediaType = ControlMediaType.values()[tab?.position!!]
                    )
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun observeViewOptionsModel() {
        observedViewModel?.currentMediaViewOptionsModel?.removeObserver(viewOptionsObserver)
        observedViewModel = sharedViewModel
        sharedViewModel?.currentMediaViewOptionsModel?.observeForever(viewOptionsObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers only after a detach has cleared observedViewModel, so an earlier bind is
        // not registered twice.
        if (observedViewModel == null) observeViewOptionsModel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        observedViewModel?.currentMediaViewOptionsModel?.removeObserver(viewOptionsObserver)
        observedViewModel = null
    }

    enum class ControlMediaType{
        ALL,
        VIDEOS,
        IMAGES
    }

    enum class ControlLeiaFormat{
        ALL,
        THREE_D,
        TWO_D
    }
}
