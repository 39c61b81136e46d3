// Stand-in for the widgets library's LoopingAnimationTimerTask: on each timer tick, plays the lightfield
// switch's prompt animation on the switch's UI thread (the switch is held weakly).
package com.welterex.widgets.utils

import com.welterex.widgets.LightfieldSwitch
import java.lang.ref.WeakReference
import java.util.TimerTask

class LoopingAnimationTimerTask(private val switchReference: WeakReference<LightfieldSwitch>) : TimerTask() {
    override fun run() {
        val lightfieldSwitch = switchReference.get() ?: return
        lightfieldSwitch.post { lightfieldSwitch.playLoopingAnimation() }
    }
}
