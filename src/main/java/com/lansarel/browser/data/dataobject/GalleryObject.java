/*
 * Base type for items shown in the gallery. Each item carries a kind tag fixed at construction,
 * plus a selectable flag and a checked flag that both start as false. Subclasses define how two
 * items of their own kind are compared for content in areContentsSame. They may also extend the
 * debug line that printStatus writes.
 */
package com.lansarel.browser.data.dataobject;

import com.google.android.exoplayer2.util.Log;

/**
 * This abstract class should be extended for all Objects used in Gallery
 */
public abstract class GalleryObject {
    private static final String TAG = GalleryObject.class.getSimpleName();

    public enum GalleryObjectType{
        HEADER_OBJECT,
        MEDIA_OBJECT,
        ALBUM_OBJECT
    }
    public GalleryObjectType mType;
    /**
     * Boxed Boolean, so it holds whatever a caller passes to setIsSelectable, null included.
     */
    protected Boolean mIsSelectable;
    private boolean isChecked;

    public GalleryObject(GalleryObjectType typeParam) {
        mType = typeParam;
        mIsSelectable = false;
        isChecked = false;
    }

    public final GalleryObjectType getType(){
        return mType;
    }

    public Boolean getIsSelectable() {
        return mIsSelectable;
    }

    public void setIsSelectable(Boolean isSelectable) {
        mIsSelectable = isSelectable;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * The shown implementations cast both arguments to their own subclass, so callers must pass
     * two objects of that same subclass.
     */
    protected abstract boolean areContentsSame(GalleryObject e1, GalleryObject e2);

    public void printStatus(){
        Log.d(TAG, "type = "+mType);
    }


}
