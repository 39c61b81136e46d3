/*
 * Builds a VideoMetadata for a local video file, made of its absolute path and its duration in
 * whole seconds, read with MediaMetadataRetriever.
 */
package com.lansarel.browser.browserutil

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.lansarel.db.VideoMetadata
import java.io.File
import timber.log.Timber
import kotlin.math.roundToInt

fun getVideoMetaData(context: Context, file: File): VideoMetadata {
    val duration = getDuration(context, file)

    return VideoMetadata(file.absolutePath, duration)
}

/**
 * Throws IllegalStateException if the file is missing or unreadable. Any failure while reading,
 * including a missing duration key, is logged and gives 0.
 */
private fun getDuration(context: Context, file: File): Int {
    check(file.exists()) { "File $file does not exist" }
    check(file.canRead()) { "File $file cannot be read" }
    val metaDataSource = MediaMetadataRetriever()
    var duration = 0
    try {
        metaDataSource.setDataSource(context, Uri.fromFile(file))
        // Converts milliseconds to rounded seconds: 1499 ms gives 1, and 1500 ms gives 2.
        duration = (metaDataSource.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toFloat() / 1000)
            .roundToInt()
    } catch (ex: java.lang.Exception) {
        Timber.i("Failed to get duration for video file $file: $ex")
    } finally {
        // Runs on both the success path and the failure path, so the retriever is always released.
        metaDataSource.release()
    }

    return duration
}
