package com.lansarel.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.CoroutineScope

// Runs block whenever the view lifecycle is at least started
fun Fragment.repeatOnLifecycle(block: suspend CoroutineScope.() -> Unit) {
    viewLifecycleOwner.lifecycleScope.launchWhenCreated {
        // block runs once: it is suspended below STARTED, resumed on return, and cancelled with
        // the view lifecycle.
        viewLifecycleOwner.lifecycle.whenStarted {
            block(this)
        }
    }
}
