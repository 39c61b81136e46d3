package com.lansarel.util

import android.media.MediaMetadataRetriever
import timber.log.Timber
import java.io.File

object VideoUtil {

    /**
     * Get the resolution of a video file. This returns the total number of
     * pixels (such as 720*480)
     * @param mediaFile File to check
     * @return video file resolution, width multiplied by height
     */
    @JvmStatic
    fun getVideoResolution(mediaFile: File): Int {

        // uses the media metadata retriever to get file data
        val retriever = MediaMetadataRetriever()

        // initialize the width and height variables
        var w = 0
        var h = 0

        // Any failure, including a null frame tripping the !!, is caught, so callers get 0 instead
        // of an exception.
        try {

            // set the data source of this meta retriever
            retriever.setDataSource(mediaFile.path)

            // pull a representative frame of the video
            val videoFrame = retriever.frameAtTime

            // set the width and height if properly retrieved
            w = videoFrame!!.width
            // Both dimensions come from one decoded frame, e.g. 720x480 gives 345600.
            h = videoFrame.height
        } catch (e: Exception) {

            // logging if this could not happen for some reason
            Timber.i("Failed to get width and height for video file " +
                    "$mediaFile: $e")
        } finally {
            retriever.release()
        }

        // multiply the width by height and return
        // NOTE: if an exception was thrown, the height
        // will be 0, and the multiplication result will be 0
        return w * h
    }
}
