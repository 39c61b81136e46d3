/*
 * Supplies the camera folder path to an InfoRepository bound to the view lifecycle scope.
 */
package com.lansarel.browser.fragments

import androidx.lifecycle.lifecycleScope
import com.lansarel.browser.data.repository.InfoRepository

class CameraRollContentFragment : InfoContentFragment() {

    companion object {
        const val TAG = "CameraRollContentFragment"
    }

    override fun getPath(): String =
            "/storage/emulated/0/DCIM/Camera"

    /**
     * viewLifecycleOwner throws unless the fragment's view currently exists.
     */
    override fun getMediaRepositoryObject():
            InfoRepository = InfoRepository(getPath(), viewLifecycleOwner.lifecycleScope)
}
