/*
 * List form of the file-browser adapter. It creates list view holders through the base class,
 * which attaches the shared touch listener. It binds them through the payload-aware overload,
 * doing a full bind or a selection-only refresh.
 */
package com.lansarel.browser.h4vgallery.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lansarel.browser.h4vgallery.H4VGalleryDataLists;
import com.lansarel.browser.h4vgallery.viewholder.ListViewHolder;

import java.util.List;

/**
 * H4V Adapter to display the Files in the File Browser List mode
 */
public class H4VListRecyclerAdapter extends FilebrowserRecyclerAdapter<ListViewHolder> {

    /* H4VListRecyclerAdapter constructor */
    public H4VListRecyclerAdapter(Activity context, H4VGalleryDataLists h4VGalleryDataLists, boolean isLongClickable) {
        super(context, h4VGalleryDataLists, isLongClickable);
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return super.onCreateViewHolder(ListViewHolder.createViewHolder(mContext, viewGroup));
    }

    /**
     * Left empty because RecyclerView routes every bind, with or without payloads, through the
     * three-argument overload below.
     */
    @Override
    public void onBindViewHolder(@NonNull ListViewHolder viewHolder, int position) {
        // not used
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, final int position, @NonNull List<Object> payloads) {
        Uri uri = mH4VGalleryDataLists.getUriAtPosition(position).getUri();
        // With no payloads the holder is fully bound to the Uri. With payloads present, only its
        // selected state is updated, by checking the Uri against the view model's selection.
        if (payloads.isEmpty()) {
            holder.bindData(uri, mIsItemLongClickable, mSharedViewModel);
        } else {
            holder.updateUIOnSelect(mSharedViewModel.checkIfUriPresentInSelectedFileBrowserList(uri));
        }
    }

    @Override
    public void onViewRecycled(@NonNull ListViewHolder holder) {
        holder.recycle();
    }

}
