/*
 * Names a directory for display, using a string resource for the external storage root.
 */
package com.lansarel.util

import android.content.Context
import android.os.Environment
import com.lansarel.mediaplayer.R
import java.io.File

object FolderUtil {

    /**
     * If directory is root storage, returns the folder title string instead
     */
    @JvmStatic
    fun getDirectoryPrintName(directory: File, context: Context): String {
        return if (isRootDirectory(directory)) {
            context.getString(R.string.folder_title)
        } else {
            directory.name
        }
    }

    fun isRootDirectory(directory: File): Boolean {
        // Compares paths as plain strings, so a relative or differently written path to the root
        // is not matched.
        return directory.path == Environment.getExternalStorageDirectory().absolutePath
    }
}
