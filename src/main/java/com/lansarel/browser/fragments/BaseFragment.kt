/*
 * Abstract Fragment base whose subclasses must react to being selected and deselected.
 */
package com.lansarel.browser.fragments

import androidx.fragment.app.Fragment

abstract class BaseFragment: Fragment() {
    abstract fun onDeselected()
    abstract fun onSelected()
}
