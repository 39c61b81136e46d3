/*
 * Keeps directories and files in separate lists that callers fill through the exposed properties,
 * while size and getUriAtPosition treat them as one sequence. createCopy returns a holder with its
 * own lists holding the same MediaObject references, so later adds or removals on one holder leave
 * the other unchanged.
 */
package com.lansarel.browser.h4vgallery

import com.lansarel.browser.data.dataobject.MediaObject

/**
 * Holds the gallery's directory and file lists, indexed as one list with directories first.
 */
class H4VGalleryDataLists {
    private val mutableDirectoryList: MutableList<MediaObject> = ArrayList()
    private val mutableFileList: MutableList<MediaObject> = ArrayList()

    /**
     * The getter returns the backing list itself, so callers' edits change this holder's contents.
     */
    val directoryList: MutableList<MediaObject>
        get() = mutableDirectoryList

    val fileList: MutableList<MediaObject>
        get() = mutableFileList

    fun size(): Int {
        return mutableDirectoryList.size + mutableFileList.size
    }

    fun getUriAtPosition(position: Int): MediaObject {
        return if (position < mutableDirectoryList.size) {
            mutableDirectoryList[position]
        } else {
            // With 3 directories, position 5 maps to fileList[2]; a position at or beyond size()
            // throws.
            mutableFileList[position - mutableDirectoryList.size]
        }
    }

    fun createCopy(): H4VGalleryDataLists {
        val copy = H4VGalleryDataLists()

        copy.mutableDirectoryList.addAll(mutableDirectoryList)
        copy.mutableFileList.addAll(mutableFileList)

        return copy
    }
}
