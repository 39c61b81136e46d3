/*
 * Turns raw touch events on a view into optional single-tap and long-tap callbacks. A gesture is
 * dropped if the finger moves too far from where it went down, or if the shared drawer type
 * changed since then. ACTION_DOWN records position, time and drawer type. ACTION_MOVE fires the
 * long tap once the press has lasted the system long-press timeout within the distance limit.
 * ACTION_UP fires a tap or long tap only if MOVE has not already fired one. The longTapPerformed
 * flag links MOVE and UP so that each press yields at most one long tap.
 */
package com.lansarel.browser.h4vgallery

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.lansarel.browser.model.SharedViewModel
import kotlin.math.pow
import kotlin.math.sqrt

class CancellableLongTapListener(private val mSharedViewModel: SharedViewModel,
                                 private val mSingleTapPerformedListener: SingleTapPerformedListener?,
                                 private val mLongTapPerformedListener: LongTapPerformedListener?) : View.OnTouchListener {
    private var fingerDownTime: Long = 0
    private var fingerDownCoord: PointF? = null
    /**
     * This is set once MOVE fires a long tap, blocks the callback on the matching UP, and is reset
     * on DOWN and UP.
     */
    private var longTapPerformed = false
    /**
     * This is compared with the live drawer type before each callback; any change since DOWN
     * cancels the gesture.
     */
    private var fingerDownDrawerType: SharedViewModel.DRAWER_TYPE? = null

    companion object {
        private const val ACTION_NONE = 0
        private const val ACTION_CLICK = 1
        private const val ACTION_LONG_CLICK = 2
        /**
         * This is measured in MotionEvent coordinates, which are pixels, not density-independent
         * units.
         */
        private const val CLICK_DISTANCE_THRESHOLD = 25
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // The comparison uses the whole action value, so cancel and secondary-pointer events reach
        // the else branch and are not consumed.
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                fingerDownCoord = PointF(motionEvent.x, motionEvent.y)
                fingerDownTime = System.currentTimeMillis()
                fingerDownDrawerType = mSharedViewModel.drawerType.value
                longTapPerformed = false
                // Returning true on DOWN is what makes the view deliver the later MOVE and UP
                // events to this listener.
                return true
            }
            MotionEvent.ACTION_UP -> {
                val action = determineAction(motionEvent)
                // Suppose the timeout were 400 ms. Releasing within the threshold after 200 ms
                // gives a click, and after 600 ms a long click, unless MOVE has already fired it.
                if (action != ACTION_NONE) {
                    if (!longTapPerformed && fingerDownDrawerType == mSharedViewModel.drawerType.value) {
                        when (action) {
                            ACTION_CLICK -> {
                                mSingleTapPerformedListener?.onSingleTapPerformed(view)
                            }
                            ACTION_LONG_CLICK -> {
                                mLongTapPerformedListener?.onLongTapPerformed(view)
                            }
                        }
                    }
                }
                longTapPerformed = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val action = determineAction(motionEvent)
                // A short in-range move yields ACTION_CLICK, which is ignored here. Distance is
                // always measured from the DOWN point, so a finger that wanders off and comes back
                // still counts.
                if (action == ACTION_LONG_CLICK) {
                    if (!longTapPerformed && fingerDownDrawerType == mSharedViewModel.drawerType.value) {
                        mLongTapPerformedListener?.onLongTapPerformed(view)
                        longTapPerformed = true
                    }
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Determine what action we are taking for a given touch event
     */
    private fun determineAction(motionEvent: MotionEvent): Int {
        var action = ACTION_NONE

        val elapsedTime = System.currentTimeMillis() - fingerDownTime
        val fingerCurrentCoord = PointF(motionEvent.x, motionEvent.y)
        // For example, moving 15 px across and 20 px down gives a distance of 25, which is not
        // below the threshold, so the result is ACTION_NONE.
        val distance = sqrt((fingerCurrentCoord.x - fingerDownCoord!!.x).toDouble().pow(2.0) +
                (fingerCurrentCoord.y - fingerDownCoord!!.y).toDouble().pow(2.0))

        if (distance < CLICK_DISTANCE_THRESHOLD) {
            action = if (elapsedTime >= ViewConfiguration.getLongPressTimeout()) {
                ACTION_LONG_CLICK
            } else {
                ACTION_CLICK
            }
        }

        return action
    }

    /*
        Single tap long tap listeners
    */

    interface SingleTapPerformedListener {
        fun onSingleTapPerformed(v: View)
    }

    interface LongTapPerformedListener {
        fun onLongTapPerformed(v: View)
    }
}
