/*
 * Fades a view in or out over 300 ms; fillAfter keeps the end alpha without changing the view's
 * visibility.
 */
package com.lansarel.util

import android.view.View
import android.view.animation.AlphaAnimation

const val DURATION = 300

fun View.fadeIn() {
    val fadeInAnimation = AlphaAnimation(0F, 1F).apply {
        duration = DURATION.toLong()
        fillAfter = true
    }
    startAnimation(fadeInAnimation)
}

fun View.fadeOut() {
    val fadeOutAnimation = AlphaAnimation(1F, 0F).apply {
        duration = DURATION.toLong()
        fillAfter = true
    }
    startAnimation(fadeOutAnimation)
}
