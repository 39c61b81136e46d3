package com.lansarel.browser.h4vgallery.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser.data.dataobject.GalleryObject;

/**
 * Shared base for gallery rows; subclasses fill views in bindData and release per-row work in
 * recycle.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected final Context mContext;

    public BaseViewHolder(final Context context, final View itemView) {
        super(itemView);
        mContext = context;
    }

    public abstract void bindData(final GalleryObject object, final int position);

    public abstract void recycle();

    /**
     * Called each time the row comes on screen; rows whose state can change while off screen
     * refresh it here.
     */
    public void onAttachedToWindow() {
    }

    /**
     * The activity a view's context belongs to, unwrapping ContextWrappers; null if there is none.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
