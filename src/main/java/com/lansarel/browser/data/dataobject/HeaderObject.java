/*
 * Gallery item that holds a header string. Two headers have the same contents when their strings
 * are equal, and the debug line adds that string to the kind tag.
 */
package com.lansarel.browser.data.dataobject;

import com.google.android.exoplayer2.util.Log;

public class HeaderObject extends GalleryObject {
    private static final String TAG = "DateObject";

    private String mHeader;

    /**
     * The constructor
     * @param header The header to display
     */
    public HeaderObject(String header) {
        super(GalleryObjectType.HEADER_OBJECT);
        mHeader = header;
    }

    public void setHeader(String header){
        mHeader = header;
    }

    public final String getHeader(){
        return mHeader;
    }

    @Override
    protected boolean areContentsSame(GalleryObject e1, GalleryObject e2) {
        HeaderObject entity1 = (HeaderObject) e1;
        HeaderObject entity2 = (HeaderObject) e2;
        // A null header in the first object throws NullPointerException here, while a null header
        // in the second object only yields false.
        return entity1.mHeader.equals(entity2.mHeader);
    }

    @Override
    public void printStatus(){
        Log.d(TAG, "type = "+mType+", header = "+mHeader);
    }
}
