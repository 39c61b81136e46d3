/*
 * List adapter over the same data lists, with one row per entry, directories first and then media
 * files. There is no padding, so positions map straight onto the two lists.
 */
package com.lansarel.filebrowser.h4vgallery.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lansarel.filebrowser.h4vgallery.H4VGalleryDataLists;
import com.lansarel.filebrowser.h4vgallery.viewholder.ListViewHolder;

import java.util.List;

public class H4VListRecyclerAdapter extends FilebrowserRecyclerAdapter<ListViewHolder> {
    public H4VListRecyclerAdapter(Activity context, H4VGalleryDataLists h4VGalleryDataLists,
                                  boolean isItemLongClickable) {
        super(context, h4VGalleryDataLists, isItemLongClickable);
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ListViewHolder.createViewHolder(mContext, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final ListViewHolder holder, final int position) {
        final Uri uriAtPosition = getUriAtPosition(position);

        if (uriAtPosition != null) {
            boolean isChecked = mH4VGalleryDataLists.isChecked(uriAtPosition);
            holder.bindData(uriAtPosition, this, mIsItemLongClickable, isChecked);
        } else {
            holder.loadEmptyView();
        }
    }

    @Override
    public void onViewRecycled(@NonNull ListViewHolder holder) {
        holder.recycle();
    }

    private Uri getUriAtPosition(int position) {
        final List<Uri> directoryList = mH4VGalleryDataLists.getDirectoryList();
        if (position < directoryList.size()) {
            return directoryList.get(position);
        }

        // With 2 directories, position 2 is file 0 and position 5 is file 3.
        return mH4VGalleryDataLists.getFileList().get(position - directoryList.size());
    }

    @Override
    public int getItemCount() {
        List<Uri> directoryList = mH4VGalleryDataLists.getDirectoryList();
        List<Uri> fileList = mH4VGalleryDataLists.getFileList();
        // The total is the plain sum, so 2 directories and 10 files give 12 rows.
        return directoryList.size() + fileList.size();
    }
}
