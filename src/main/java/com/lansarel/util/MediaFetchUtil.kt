package com.lansarel.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Lists the device's photos and videos, newest first, for a player opened by a camera app.
 */
class MediaFetchUtil {
    companion object {
        /**
         * File Uri strings of the images and videos MediaStore knows, newest first.
         */
        fun getMediaPathList(context: Context): List<String> {
            val paths = ArrayList<String>()
            val collection = MediaStore.Files.getContentUri("external")
            val projection = arrayOf(MediaStore.MediaColumns.DATA)
            val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (?, ?)"
            val args = arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
            )
            val order = "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
            context.contentResolver.query(collection, projection, selection, args, order)?.use { cursor ->
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                while (cursor.moveToNext()) {
                    val path = cursor.getString(dataColumn) ?: continue
                    if (File(path).exists()) {
                        paths.add(Uri.fromFile(File(path)).toString())
                    }
                }
            }
            return paths
        }
    }
}
