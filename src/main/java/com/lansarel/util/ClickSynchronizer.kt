/*
 * Debounces clicks app-wide: proceedWithClick accepts a click and records its time only when at
 * least 300 ms have passed since the last accepted click.
 */
package com.lansarel.util

import android.os.SystemClock

object ClickSynchronizer {
    private var threshold = 300
    private var lastClickedTime: Long = 0

    @JvmStatic
    fun proceedWithClick(): Boolean {
        if (SystemClock.elapsedRealtime() - lastClickedTime < threshold) {
            return false
        }

        lastClickedTime = SystemClock.elapsedRealtime()

        return true
    }
}
