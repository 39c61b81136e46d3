package com.lansarel.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * The player's seek bar (id exo_progress), ExoPlayer's time bar as the playback layout shows it.
 */
public class CustomTimeBar extends DefaultTimeBar {

    public CustomTimeBar(Context context) {
        this(context, null);
    }

    public CustomTimeBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTimeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
