package com.lansarel.util

import com.lansarel.browser.controldrawer.ControlSortView
import com.lansarel.browser.data.dataobject.MediaObject

/**
 * Orders the folder view's media objects by the files their uris point at, with the rules of
 * [UriFileComparator].
 */
class MediaObjectFileComparator(
        controlOrderBy: ControlSortView.ControlOrderBy,
        controlSortBy: ControlSortView.ControlSortBy) : Comparator<MediaObject> {
    private val mUriFileComparator = UriFileComparator(controlOrderBy, controlSortBy)

    override fun compare(mediaObject1: MediaObject?, mediaObject2: MediaObject?): Int {
        return mUriFileComparator.compare(mediaObject1?.uri, mediaObject2?.uri)
    }
}
