/*
 * Steps of the pin request screen, set by PincodeViewModel as pairing progresses.
 */
package com.lansarel.browser.model

enum class PinCodeRequest {
    INITIAL, DEVICE_EXISTS, REQUESTING_NEW, ERROR, EXPIRED, DONE
}
