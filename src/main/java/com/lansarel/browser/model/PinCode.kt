/*
 * Holds one generated pin code with its email and creation time.
 */
package com.lansarel.browser.model

data class PinCode(var email: String,
                   var pincode: String,
                   var createdAt: Any)
