/*
 * Reuses PinCodeFragment unchanged under a separate type and adds no members.
 */
package com.lansarel.browser.fragments.leialink

class NewUserPincodeFragment : PinCodeFragment()
