package com.lansarel.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.lansarel.mediaplayer.MainApp
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Image sizes read from the file headers, and video preview frames loaded through Glide.
 */
object ImageUtil {
    // Largest edge a full image is decoded at (the GL texture limit of the display).
    private const val MAX_DIMENSION = 4096

    // Position (ms) of the preview frame last loaded for each video, where its player starts.
    private val mPreviewFrameMillis = ConcurrentHashMap<Uri, Long>()

    /**
     * Pixel count (width * height) of an image, 0 if it can't be read.
     */
    @JvmStatic
    fun getImageResolution(uri: Uri): Int {
        val options = decodeBounds(uri) ?: return 0
        return options.outWidth * options.outHeight
    }

    /**
     * True if the file decodes as an image with a size.
     */
    @JvmStatic
    fun isValidImage(uri: Uri): Boolean {
        val options = decodeBounds(uri) ?: return false
        return options.outWidth > 0 && options.outHeight > 0
    }

    /**
     * The size to decode an image at: its own size, scaled down to fit MAX_DIMENSION.
     */
    @JvmStatic
    fun getMaxViewDimension(uri: Uri): Size {
        val options = decodeBounds(uri)
        if (options == null || options.outWidth <= 0 || options.outHeight <= 0) {
            return Size(MAX_DIMENSION, MAX_DIMENSION)
        }
        val scale = MAX_DIMENSION.toFloat() / max(options.outWidth, options.outHeight)
        if (scale >= 1f) {
            return Size(options.outWidth, options.outHeight)
        }
        return Size((options.outWidth * scale).roundToInt(), (options.outHeight * scale).roundToInt())
    }

    /**
     * Position (ms) of the frame loadPreview showed for this video; 0 before any preview.
     */
    fun provideFrameIndexFor(uri: Uri): Long {
        return mPreviewFrameMillis[uri] ?: 0L
    }

    /**
     * Loads the video frame at [time] (a fraction of the duration) into the target, and remembers
     * its position for provideFrameIndexFor.
     */
    @JvmStatic
    @JvmOverloads
    fun loadPreview(
        imageView: View,
        source: Uri,
        context: Context,
        videoImageLoaderTarget: Target<Bitmap>,
        time: Float = 0f
    ) {
        val frameMillis = (getDurationMillis(context, source) * time).toLong()
        mPreviewFrameMillis[source] = frameMillis
        Timber.d("Loading preview frame at %d ms for %s into %s", frameMillis, source, imageView)
        Glide.with(context)
            .asBitmap()
            .load(source)
            .frame(frameMillis * 1000)
            .into(videoImageLoaderTarget)
    }

    private fun getDurationMillis(context: Context, uri: Uri): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Exception) {
            Timber.i("No duration for %s: %s", uri, e)
            0L
        } finally {
            retriever.release()
        }
    }

    private fun decodeBounds(uri: Uri): BitmapFactory.Options? {
        return try {
            MainApp.getAppContext().contentResolver.openInputStream(uri)?.use { stream ->
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(stream, null, options)
                options
            }
        } catch (e: Exception) {
            Timber.i("Can't read image bounds of %s: %s", uri, e)
            null
        }
    }
}
