/*
 * Image button whose height is measured under the same constraint as its width.
 */
package com.lansarel.browser.browserutil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/** ImageButton as tall as it is wide. */
public class SquareImageButton extends AppCompatImageButton {
    public SquareImageButton(Context context) {
        super(context);
    }

    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as both specs gives both sides the same constraint; an exact 48px
        // width gives an exact 48px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
