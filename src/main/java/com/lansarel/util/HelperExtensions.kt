/*
 * Turns clickability and the enabled state of a Button on or off together.
 */
package com.lansarel.util

import android.widget.Button

fun Button.disable() {
    isClickable = false
    isEnabled = false
}

fun Button.enable() {
    isClickable = true
    isEnabled = true
}
