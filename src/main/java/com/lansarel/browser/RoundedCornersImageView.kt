/*
 * Image view that clips everything it draws, background included, to its bounds with corners
 * rounded by mCornerRadius.
 */
package com.lansarel.browser

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lansarel.mediaplayer.R

/**
 * com.lansarel.browser.RoundedCornersImageView
 * This class allows to create a rounded-corner images.
 */
class RoundedCornersImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs)
{
    var mCornerRadius = 0f

    init {
        val theme = context.theme
        val typedArray =
            theme.obtainStyledAttributes(attrs, R.styleable.RoundedCornersImageView, 0, 0)
        try {
            // Reads the first attribute of the RoundedCornersImageView styleable as a dimension in
            // pixels. It gives 0 when the attribute is unset, which draws square corners. The
            // array is recycled in finally even if the read throws.
            mCornerRadius = typedArray.getDimension(0, 0f)
        } finally{
            typedArray.recycle()
        }
    }

    /**
     * Takes effect on the next draw pass, because this setter does not invalidate the view.
     */
    fun setCornerRadius(rad: Float) {
        this.mCornerRadius = rad
    }

    override fun draw(canvas: Canvas) {
        val path = Path()
        path.addRoundRect(
            RectF(.0f, .0f, width.toFloat(), height.toFloat()),
            mCornerRadius,
            mCornerRadius,
            Path.Direction.CW
        )
        canvas.clipPath(path)
        super.draw(canvas)
    }
}
