/*
 * Tells DiffUtil how two gallery lists compare. Two headers match when their header values are
 * equal. Two media objects are the same item when their uri paths are equal, and they have the
 * same content when lastModified is also equal. A header is never matched with a media object, and
 * neither is matched with any other type, so a change of kind shows up as a removal plus an
 * insertion.
 */
package com.lansarel.browser.adapter

import androidx.recyclerview.widget.DiffUtil
import com.lansarel.browser.data.dataobject.GalleryObject
import com.lansarel.browser.data.dataobject.HeaderObject
import com.lansarel.browser.data.dataobject.MediaObject

class ContentGalleryDiffCallback(private val oldList: List<GalleryObject>,
                                 private val newList: List<GalleryObject>): DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * A media object whose path has not changed counts as the same item. If its file was modified,
     * the next method reports a change rather than a new row.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return if (oldList[oldItemPosition] is HeaderObject && newList[newItemPosition] is HeaderObject) {
            (oldList[oldItemPosition] as HeaderObject).header == (newList[newItemPosition] as HeaderObject).header
        } else if (oldList[oldItemPosition] is MediaObject && newList[newItemPosition] is MediaObject) {
            (oldList[oldItemPosition] as MediaObject).uri!!.path == (newList[newItemPosition] as MediaObject).uri!!.path
        } else false
    }

    /**
     * DiffUtil calls this only after areItemsTheSame returned true, so for media objects the paths
     * already match and only lastModified is compared.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return if (oldList[oldItemPosition] is HeaderObject && newList[newItemPosition] is HeaderObject) {
            (oldList[oldItemPosition] as HeaderObject).header == (newList[newItemPosition] as HeaderObject).header
        } else (oldList[oldItemPosition] is MediaObject &&
                newList[newItemPosition] is MediaObject &&
                (oldList[oldItemPosition] as MediaObject).lastModified == (newList[newItemPosition] as MediaObject).lastModified)
    }
}
