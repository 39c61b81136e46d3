/*
 * Wraps an inflated vertical seek bar, forwards its progress and touch events to an optional
 * SliderViewInterface, and hides itself after a drag ends. Starting a drag cancels any pending
 * hide on mGainHandler. Releasing posts a new hide on the main looper. Callers set mViewInterface
 * and use currentProgress, resetProgress and slider() to read or drive the bar.
 */
package com.lansarel.mediaplayer.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.lansarel.mediaplayer.databinding.DepthSliderViewBinding

class DepthSliderView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    val mBinding: DepthSliderViewBinding = DepthSliderViewBinding.inflate(LayoutInflater.from(context), this, true)
    var mGainHandler: Handler? = null
    var mViewInterface: SliderViewInterface? = null

    init {
        mBinding.depthSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is not checked, so changes made in code, such as resetProgress, also
                // reach the interface.
                mViewInterface?.onProgressChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                mViewInterface?.onStartTrackingTouch()
                // Cancels a queued hide so the slider stays visible while dragged; before the
                // first release the handler is null and this does nothing.
                mGainHandler?.removeCallbacksAndMessages(null)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                startSliderCloseThread()
                mViewInterface?.onStopTrackingTouch()
            }
        })

        fitsSystemWindows = false
    }

    // Hides the slider a short while after the user stops dragging it
    private fun startSliderCloseThread() {
        mGainHandler?.removeCallbacksAndMessages(null)
        // A fresh handler replaces the old one after its queued hide is removed, so only the
        // latest release's timer can fire; releasing at t=0 ms hides the view at t=1600 ms.
        mGainHandler = Handler(Looper.getMainLooper())
        mGainHandler?.postDelayed({ visibility = GONE }, 1600)
    }

    fun resetProgress() {
        // The seek bar keeps this value within its configured range.
        mBinding.depthSlider.progress = 100
    }

    val currentProgress: Int
        get() = mBinding.depthSlider.progress

    fun slider(): VerticalSeekBar {
        return mBinding.depthSlider
    }

    interface SliderViewInterface {
        fun onProgressChanged(progress: Int)

        fun onStartTrackingTouch()

        fun onStopTrackingTouch()
    }
}
