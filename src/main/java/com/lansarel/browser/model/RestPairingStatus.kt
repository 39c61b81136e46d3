/*
 * Wraps a single pairing status string in a mutable data holder.
 */
package com.lansarel.browser.model

data class RestPairingStatus(var status: String)
