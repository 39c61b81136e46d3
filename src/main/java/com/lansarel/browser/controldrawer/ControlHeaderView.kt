/*
 * Header bar of the control drawer: it shows a title and hides the drawer when its exit button is
 * pressed. The listener is wired once in init but reads sharedViewModel on each click. Binding or
 * replacing the view model later therefore takes effect without re-registering, and with none
 * bound the click does nothing.
 */
package com.lansarel.browser.controldrawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lansarel.browser.model.SharedViewModel
import com.lansarel.mediaplayer.databinding.ControlDrawerHeaderLayoutBinding

class ControlHeaderView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    lateinit var mBinding : ControlDrawerHeaderLayoutBinding
    var sharedViewModel : SharedViewModel? = null


    init {
        mBinding = ControlDrawerHeaderLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        setButtonListeners()
    }

    private fun setButtonListeners() {
        mBinding.exitNavigation.setOnClickListener {
            sharedViewModel?.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE)
        }
    }

    fun bindSharedViewModel(vm : SharedViewModel?){
        sharedViewModel = vm
    }

    /**
     * stringRes must be a valid string resource id, since getString throws for an unknown one.
     */
    fun setTitle(stringRes: Int) {
        mBinding.viewOption.text = context.getString(stringRes)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
