/*
 * Extension on FileBrowserActivity that finds the content fragment by its tag and asks it to
 * refresh through onDirectoryChange.
 */
package com.lansarel.filebrowser

import com.lansarel.browser.fragments.FileBrowserContentFragment
import com.lansarel.browser.model.SharedViewModel

// Reloads the current directory listing when the folder drawer is shown.
internal fun FileBrowserActivity.deleteMediaContinuation() {
    if (sharedViewModel.drawerType.value == SharedViewModel.DRAWER_TYPE.FOLDER) {
        val fileBrowserContentFrag =
            supportFragmentManager.findFragmentByTag("FileBrowserContentFragment")
        // A missing fragment, or any drawer type other than FOLDER, leaves the call doing nothing.
        if (fileBrowserContentFrag != null) {
            (fileBrowserContentFrag as FileBrowserContentFragment).onDirectoryChange()
        }
    }
}
