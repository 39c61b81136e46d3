/*
 * Supplies RecyclerView's DiffUtil with two gallery list snapshots: entries count as the same item
 * when their URI paths match, and as unchanged when their lastModified values also match.
 */
package com.lansarel.browser.h4vgallery.adapter

import androidx.recyclerview.widget.DiffUtil
import com.lansarel.browser.h4vgallery.H4VGalleryDataLists

class H4vGalleryDiffCallback constructor(
    val mOldList: H4VGalleryDataLists,
    val mNewList: H4VGalleryDataLists
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return mOldList.size()
    }

    override fun getNewListSize(): Int {
        return mNewList.size()
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // DiffUtil asks areContentsTheSame only for pairs accepted here, so a file edited in place
        // becomes an update rather than a remove plus insert.
        return mOldList.getUriAtPosition(oldItemPosition).uri.path == mNewList.getUriAtPosition(newItemPosition).uri.path
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldList.getUriAtPosition(oldItemPosition).lastModified == mNewList.getUriAtPosition(newItemPosition).lastModified
    }

}
