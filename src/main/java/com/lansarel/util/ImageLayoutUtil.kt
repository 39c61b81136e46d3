package com.lansarel.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.welterex.androidsdk.photoformat.ImageLayoutType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import kotlin.math.abs

/**
 * Guesses the 3D layout of a photo or video frame (side by side, 2x2, ...) from how alike its
 * parts are, and tags file names with the layout identifier the decoders recognise.
 */
object ImageLayoutUtil {
    // Size the halves are compared at.
    private const val SAMPLE_WIDTH = 64
    private const val SAMPLE_HEIGHT = 64
    // Largest disparity (in sample pixels) tried when matching two views.
    private const val MAX_SHIFT = 4
    // Mean grey difference (0-255) under which two views count as the same scene.
    private const val MATCH_THRESHOLD = 14.0
    // Mean grey difference (0-255) that compression noise alone makes across a seam.
    private const val SEAM_TOLERANCE = 1.0
    // A full-width side-by-side picture is at least this much wider than high.
    private const val FULL_WIDTH_MIN_ASPECT = 2.2f

    private val ALL_IDENTIFIERS = listOf("_2x1_half", "_2x1", "_2x2", "_1x2")

    @JvmStatic
    fun detectLayoutFor(bitmap: Bitmap, context: Context?): ImageLayoutType {
        val leftRight = viewsMatch(bitmap, horizontal = true)
        val topBottom = viewsMatch(bitmap, horizontal = false)
        val layout = when {
            leftRight && topBottom -> ImageLayoutType.TWO_BY_TWO
            leftRight -> if (bitmap.width.toFloat() / bitmap.height >= FULL_WIDTH_MIN_ASPECT) {
                ImageLayoutType.TWO_BY_ONE
            } else {
                ImageLayoutType.TWO_BY_ONE_HALF
            }
            topBottom -> ImageLayoutType.ONE_BY_TWO
            else -> ImageLayoutType.SINGLE
        }
        Timber.d("Detected layout %s for a %dx%d picture", layout, bitmap.width, bitmap.height)
        return layout
    }

    @JvmStatic
    fun checkIsLayout3D(layoutType: ImageLayoutType?): Boolean {
        return layoutType != null && layoutType != ImageLayoutType.SINGLE
    }

    @JvmStatic
    fun getFileTypeIdentifier(layoutType: ImageLayoutType): String {
        return when (layoutType) {
            ImageLayoutType.TWO_BY_ONE -> "_2x1"
            ImageLayoutType.TWO_BY_ONE_HALF -> "_2x1_half"
            ImageLayoutType.TWO_BY_TWO -> "_2x2"
            ImageLayoutType.ONE_BY_TWO -> "_1x2"
            else -> ""
        }
    }

    /**
     * Renames the file so its name carries the identifier of [layoutType] (and no other layout
     * identifier). Returns the new file Uri, or null if the file could not be renamed (also for a
     * Uri that is not a file on this device).
     */
    suspend fun renameFile(uri: Uri, layoutType: ImageLayoutType): Uri? = withContext(Dispatchers.IO) {
        if (uri.scheme != "file") return@withContext null
        val file = File(uri.path ?: return@withContext null)
        var baseName = UniqueURIHelper.stripExtension(file.name)
        for (identifier in ALL_IDENTIFIERS) {
            baseName = baseName.replace(identifier, "")
        }
        val extension = UniqueURIHelper.getExtension(file.name)
        val tag = getFileTypeIdentifier(layoutType)
        var newFile = File(file.parentFile, baseName + tag + extension)
        var copyNumber = 0
        while (newFile.exists() && newFile != file) {
            newFile = File(file.parentFile, baseName + "(" + ++copyNumber + ")" + tag + extension)
        }
        if (newFile == file || file.renameTo(newFile)) {
            Uri.fromFile(newFile)
        } else {
            Timber.w("Could not rename %s to %s", file, newFile)
            null
        }
    }

    private fun viewsMatch(bitmap: Bitmap, horizontal: Boolean): Boolean {
        val sample = Bitmap.createScaledBitmap(
            bitmap,
            if (horizontal) SAMPLE_WIDTH * 2 else SAMPLE_WIDTH,
            if (horizontal) SAMPLE_HEIGHT else SAMPLE_HEIGHT * 2,
            true
        )
        val first = grey(sample, 0, 0)
        val second = if (horizontal) grey(sample, SAMPLE_WIDTH, 0) else grey(sample, 0, SAMPLE_HEIGHT)
        // Views of one scene differ by a horizontal disparity; try a few shifts.
        var best = Double.MAX_VALUE
        for (shift in -MAX_SHIFT..MAX_SHIFT) {
            best = minOf(best, meanDifference(first, second, shift))
        }
        // Two halves of a flat picture also match: require some detail in the view. And a pair has
        // a seam: the lines either side of the centre continue each other no better than the views'
        // edges match each other, while a single picture runs on across its centre.
        val last = (if (horizontal) SAMPLE_WIDTH else SAMPLE_HEIGHT) - 1
        val seam = lineDifference(first, last, second, 0, horizontal)
        val edges = (lineDifference(first, 0, second, 0, horizontal) + lineDifference(first, last, second, last, horizontal)) / 2
        return best < MATCH_THRESHOLD && contrast(first) > MATCH_THRESHOLD && seam + SEAM_TOLERANCE >= edges
    }

    // Mean grey difference between column (for a top/bottom pair: row) i of a and j of b.
    private fun lineDifference(a: Array<IntArray>, i: Int, b: Array<IntArray>, j: Int, horizontal: Boolean): Double {
        val length = if (horizontal) SAMPLE_HEIGHT else SAMPLE_WIDTH
        var sum = 0
        for (k in 0 until length) {
            sum += if (horizontal) abs(a[k][i] - b[k][j]) else abs(a[i][k] - b[j][k])
        }
        return sum.toDouble() / length
    }

    private fun grey(bitmap: Bitmap, x0: Int, y0: Int): Array<IntArray> {
        return Array(SAMPLE_HEIGHT) { y ->
            IntArray(SAMPLE_WIDTH) { x ->
                val c = bitmap.getPixel(x0 + x, y0 + y)
                (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000
            }
        }
    }

    private fun meanDifference(a: Array<IntArray>, b: Array<IntArray>, shift: Int): Double {
        var sum = 0L
        var count = 0
        for (y in 0 until SAMPLE_HEIGHT) {
            for (x in MAX_SHIFT until SAMPLE_WIDTH - MAX_SHIFT) {
                sum += abs(a[y][x] - b[y][x + shift])
                count++
            }
        }
        return sum.toDouble() / count
    }

    private fun contrast(a: Array<IntArray>): Double {
        val mean = a.sumOf { row -> row.sum() }.toDouble() / (SAMPLE_WIDTH * SAMPLE_HEIGHT)
        return a.sumOf { row -> row.sumOf { abs(it - mean) } } / (SAMPLE_WIDTH * SAMPLE_HEIGHT)
    }
}
