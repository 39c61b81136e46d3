package com.lansarel.util

import android.content.res.Resources

/**
 * Display size modes keyed by the system density in dpi.
 */
enum class DisplaySizeMode(val size: Int) {
    Default(340),
    Large(396),
    Larger(452);

    companion object {
        fun provideMode(): DisplaySizeMode {
            val density = Resources.getSystem().displayMetrics.densityDpi
            // A density that matches no listed size exactly, such as 320, falls back to Default.
            return values().find { it.size == density } ?: Default
        }
    }
}
