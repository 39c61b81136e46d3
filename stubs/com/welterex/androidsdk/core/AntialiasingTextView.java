// Stand-in for the display SDK's AntialiasingTextView (text that renders smoothly on the 3D panel):
// a plain TextView.
package com.welterex.androidsdk.core;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class AntialiasingTextView extends AppCompatTextView {

    public AntialiasingTextView(Context context) {
        super(context);
    }

    public AntialiasingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AntialiasingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
