/*
 * A drawer panel, inflated from a data-binding layout, that turns folder actions into calls on a
 * shared view model. The binding gets this view as its variable, so the layout's bindings can
 * reach its public methods. Each action sets its choice on the view model and then hides the
 * drawer. Until bindSharedViewModel supplies a view model, the null-safe calls drop every action
 * without effect.
 */
package com.lansarel.browser.controldrawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.databinding.ControlDrawerFolderLayoutBinding

class ControlFolderView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    var sharedViewModel : SharedViewModel? = null

    init {
        val binding = ControlDrawerFolderLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        binding.controlFolderView = this
    }

    fun bindSharedViewModel(vm : SharedViewModel?){
        sharedViewModel = vm
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun createNewFolder(){
        sharedViewModel?.setControlSelectBy(SharedViewModel.ControlSelectBy.NEW_FOLDER)
        sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
    }

    fun enableSelectOption(){
        sharedViewModel?.setSelectOptionEnabled(true)
        sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
    }
}
