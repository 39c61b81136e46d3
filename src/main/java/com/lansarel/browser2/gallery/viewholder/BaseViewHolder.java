/*
 * Abstract base for the gallery's RecyclerView holders that keeps the Context and a thumbnail
 * click listener. Each subclass implements bindData to draw one GalleryObject at a position, and
 * recycle to drop per-item view state.
 */
package com.lansarel.browser2.gallery.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected final Context mContext;
    protected ThumbnailClickListener mListener;

    public BaseViewHolder(final Context context, final View itemView) {
        super(itemView);
        mContext = context;
    }

    protected void setClickListener(final ThumbnailClickListener listener) {
        mListener = listener;
    }

    public abstract void bindData(final GalleryObject object, final int position);

    public abstract void recycle();

}
