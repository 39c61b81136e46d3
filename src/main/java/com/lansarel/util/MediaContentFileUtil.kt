package com.lansarel.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import timber.log.Timber

/**
 * Deletes the file this uri points at through the MediaStore (its row in the media collection),
 * then the file itself if it is still there. True when the file is gone afterwards.
 */
fun Uri.deleteMediaContentFileByUri(context: Context): Boolean {
    val path = (if (scheme == ContentResolver.SCHEME_FILE) path else URIHelper.filePathFromUri(context, this))
            ?: return false
    val file = File(path)
    try {
        context.contentResolver.delete(
                MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?",
                arrayOf(file.absolutePath))
    } catch (e: SecurityException) {
        // No row the app may delete (not indexed, or another app's): the file itself goes below.
        Timber.w(e, "MediaStore row of %s not deleted", file)
    }
    if (file.exists()) {
        file.delete()
    }
    return !file.exists()
}
