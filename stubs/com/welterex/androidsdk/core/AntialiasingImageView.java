// Stand-in for the display SDK's AntialiasingImageView (an ImageView that renders smoothly on the 3D panel):
// a plain ImageView with filtered bitmap drawing.
package com.welterex.androidsdk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AntialiasingImageView extends ImageView {

    public AntialiasingImageView(Context context) {
        super(context);
    }

    public AntialiasingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AntialiasingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
