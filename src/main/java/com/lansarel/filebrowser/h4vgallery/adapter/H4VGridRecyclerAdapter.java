/*
 * Grid adapter that shows the current folder's directories first, then its media files. Empty
 * padding cells make the files always start on a new row. getUriAtPosition and getItemCount both
 * round the directory count up to whole rows, using the span count the controller sets.
 */
package com.lansarel.filebrowser.h4vgallery.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lansarel.filebrowser.h4vgallery.H4VGalleryDataLists;
import com.lansarel.filebrowser.h4vgallery.viewholder.GridViewHolder;

import java.util.List;

public class H4VGridRecyclerAdapter extends FilebrowserRecyclerAdapter<GridViewHolder> {
    /**
     * Kept in step with the grid layout manager by the controller; it starts at 3, the portrait
     * count.
     */
    private int mCurrentSpanCount = 3;

    public H4VGridRecyclerAdapter(Activity context, H4VGalleryDataLists h4VGalleryDataLists,
                                  boolean isItemLongClickable) {
        super(context, h4VGalleryDataLists, isItemLongClickable);
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets the span count current when it is created.
        return GridViewHolder.createViewHolder(mContext, parent, mCurrentSpanCount);
    }

    @Override
    public void onBindViewHolder(@NonNull final GridViewHolder holder, final int position) {
        final Uri uriAtPosition = getUriAtPosition(position);

        if (uriAtPosition != null) {
            // Cells with content are kept out of the recycle pool, while padding cells stay
            // reusable.
            holder.setIsRecyclable(false);
            boolean isChecked = mH4VGalleryDataLists.isChecked(uriAtPosition);
            holder.bindData(uriAtPosition, this, mIsItemLongClickable, isChecked);
        } else {
            // padding cell that completes the last row of directories
            holder.loadEmptyView();
            holder.setIsRecyclable(true);
        }
    }

    @Override
    public void onViewRecycled(@NonNull GridViewHolder holder) {
        holder.recycle();
    }

    private Uri getUriAtPosition(int position) {
        final List<Uri> directoryList = mH4VGalleryDataLists.getDirectoryList();
        if (position < directoryList.size()) {
            return directoryList.get(position);
        }

        // With 4 directories and 3 columns this rounds to 6 cells: positions 0 to 3 are
        // directories, 4 and 5 are padding, and position 6 is file 0.
        final int minSpaceNeeded = calculateMinimumIntegerTimesOfSpanCount(
                directoryList.size(), mCurrentSpanCount);

        if (position < minSpaceNeeded) {
            return null;
        }

        return mH4VGalleryDataLists.getFileList().get(position - minSpaceNeeded);
    }

    public void setSpanCount(int spanCount) {
        mCurrentSpanCount = spanCount;
    }

    @Override
    public int getItemCount() {
        List<Uri> directoryList = mH4VGalleryDataLists.getDirectoryList();
        List<Uri> fileList = mH4VGalleryDataLists.getFileList();
        int requiredSpaceForDirectories =
                calculateMinimumIntegerTimesOfSpanCount(directoryList.size(), mCurrentSpanCount);
        // With no directories the padding is 0, so the count is just the number of files.
        return requiredSpaceForDirectories + fileList.size();
    }

    /**
     * Rounds sourceDataSize up to a multiple of spanCount: 7 and 3 give 2 full rows plus a
     * remainder, so 3 rows and 9 cells. spanCount must not be zero.
     */
    private static int calculateMinimumIntegerTimesOfSpanCount(int sourceDataSize, int spanCount) {
        int spanCountNeeded = sourceDataSize / spanCount;
        if (sourceDataSize % spanCount != 0) {
            spanCountNeeded++;
        }
        return spanCountNeeded * spanCount;
    }
}
