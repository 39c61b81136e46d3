// Stand-in for the widgets library's LightfieldSelectedAnimationListener: an Animator.AnimatorListener that
// reports only the end and the cancel of the lightfield-selected animation.
package com.welterex.widgets.utils

import android.animation.Animator

interface LightfieldSelectedAnimationListener : Animator.AnimatorListener {
    fun onLightfieldSwitchSelectedAnimationEnded(animator: Animator?)

    fun onLightfieldSwitchSelectedAnimationCancelled(animator: Animator?)

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        onLightfieldSwitchSelectedAnimationEnded(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        onLightfieldSwitchSelectedAnimationCancelled(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
