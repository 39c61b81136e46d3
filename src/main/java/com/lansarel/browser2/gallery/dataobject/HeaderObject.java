/*
 * Gallery header row that carries a text label, tagged HEADER_OBJECT and compared for DiffUtil by
 * that label alone.
 */
package com.lansarel.browser2.gallery.dataobject;

import com.google.android.exoplayer2.util.Log;

public class HeaderObject extends GalleryObject {
    private String mHeader;

    public HeaderObject(int id, String date) {
        super(id, GalleryObjectType.HEADER_OBJECT);
        mHeader = date;
    }

    public void setHeader(String date) {
        mHeader = date;
    }

    public final String getHeader() {
        return mHeader;
    }

    public final int getId() {
        return mId;
    }

    @Override
    protected boolean areContentsSame(GalleryObject oldItem, GalleryObject newItem) {
        HeaderObject oldHeader = ((HeaderObject) oldItem);
        HeaderObject newHeader = ((HeaderObject) newItem);
        // String equality on the labels, so a header that keeps its id but gets new text is
        // redrawn; the old header's label must be non-null here.
        return oldHeader.mHeader.equals(newHeader.mHeader);
    }

    @Override
    public void printStatus() {
        Log.d("DateObject", "type = " + mType + ", id = " + mId + ", header = " + mHeader);
    }
}
