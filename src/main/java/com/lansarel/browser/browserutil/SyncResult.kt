/*
 * Carries two lists together: remote file entries to download and Uris marked deleted.
 */
package com.lansarel.browser.browserutil

import android.net.Uri
import com.lansarel.media.fragment.GetUserFilesResponseFragment

data class SyncResult(
    val fileToDownload : List<GetUserFilesResponseFragment.File>,
    val deletedUris : List<Uri>
)
