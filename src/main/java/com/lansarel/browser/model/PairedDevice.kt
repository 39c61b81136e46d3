/*
 * Pairs a paired device's name with a timestamp of any type.
 */
package com.lansarel.browser.model

data class PairedDevice(
    val deviceName : String,
    val timestamp: Any
)
