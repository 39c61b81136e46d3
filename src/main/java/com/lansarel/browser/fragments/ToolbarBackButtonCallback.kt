package com.lansarel.browser.fragments

/**
 * Single-method contract; implementers decide what toolbar back navigation does.
 */
interface ToolbarBackButtonCallback {
    // called when the user clicks the toolbar back button
    fun onToolbarBackButtonClicked()
}
