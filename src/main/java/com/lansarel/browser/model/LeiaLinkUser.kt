/*
 * Mutable user record; data-class equality compares id, email and both names.
 */
package com.lansarel.browser.model

data class LeiaLinkUser(
    var id: String,
    var email: String,
    var firstname: String,
    var lastname: String
)
