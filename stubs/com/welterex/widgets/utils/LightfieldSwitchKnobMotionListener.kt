// Stand-in for the widgets library's LightfieldSwitchKnobMotionListener: a MotionLayout.TransitionListener
// that reports only when the switch knob's transition has completed.
package com.welterex.widgets.utils

import androidx.constraintlayout.motion.widget.MotionLayout

interface LightfieldSwitchKnobMotionListener : MotionLayout.TransitionListener {
    fun onSwitchKnobAnimationCompleted(motionLayout: MotionLayout?, currentId: Int)

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        onSwitchKnobAnimationCompleted(motionLayout, currentId)
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
}
