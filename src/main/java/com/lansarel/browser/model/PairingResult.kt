/*
 * Groups a device's uid and name with its pairing status.
 */
package com.lansarel.browser.model

import com.lansarel.login.type.PairingStatus

data class PairingResult(
    var deviceUid: String,
    var deviceName: String,
    var status: PairingStatus
)
