package com.lansarel.util.glide

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import kotlin.math.max
import kotlin.math.sqrt

/**
 *  Image request will fill the ImageView regardless of image aspect ratio
 *  Maintain aspect ratio while not allowing the image to extend more than
 *  resolution of ~4000x4000. This is 16384000, but might be better accomplished with
 *  displaySize
 */
class CenterOutsideButNotTooBig : DownsampleStrategy() {
    /**
     * Cap on the decoded pixel count.
     */
    private val maxResolution = 16384000

    override fun getScaleFactor(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int,
                                requestedHeight: Int): Float {

        val widthPercentage: Float = requestedWidth / sourceWidth.toFloat()
        val heightPercentage: Float = requestedHeight / sourceHeight.toFloat()

        // Scale that brings the source down to the cap, e.g. 8000x6000 = 48000000 px gives
        // sqrt(16384000/48000000) ≈ 0.58.
        val resFactor = sqrt(maxResolution / (sourceWidth * sourceHeight).toFloat())
        // The larger ratio makes the image cover the requested box, but never past the pixel cap.
        return if (max(widthPercentage, heightPercentage) > resFactor) resFactor
        else max(widthPercentage, heightPercentage)
    }

    override fun getSampleSizeRounding(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int,
                                       requestedHeight: Int): SampleSizeRounding
            = SampleSizeRounding.QUALITY
}
