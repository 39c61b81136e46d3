package com.lansarel.browser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that redraws itself after every scroll step, so thumbnails drawn by views that do
 * not invalidate on their own (multiview/depth views) follow the list.
 */
public class RedrawHackRecyclerView extends RecyclerView {
    public RedrawHackRecyclerView(Context context) {
        super(context);
    }

    public RedrawHackRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedrawHackRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        invalidate();
    }
}
