/*
 * Builds its InfoRepository from an empty path and the view lifecycle scope.
 */
package com.lansarel.browser.fragments

import androidx.lifecycle.lifecycleScope
import com.lansarel.browser.data.repository.InfoRepository

class MediaContentFragment : InfoContentFragment() {

    override fun getPath(): String = ""

    /**
     * Must run while the view exists, since viewLifecycleOwner throws otherwise.
     */
    override fun getMediaRepositoryObject():
            InfoRepository = InfoRepository(getPath(), viewLifecycleOwner.lifecycleScope)

    companion object {
        const val TAG = "MediaContentFragment"
    }

}
