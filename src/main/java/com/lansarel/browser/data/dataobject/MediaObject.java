/*
 * Gallery item for one media entry, holding its Uri and a last-modified number. Content equality
 * is decided by the Uri alone. So two objects with the same Uri but different last-modified values
 * compare as the same, and the debug line reports the Uri next to the kind tag.
 */
package com.lansarel.browser.data.dataobject;

import android.net.Uri;

import com.google.android.exoplayer2.util.Log;

import java.util.Objects;

public class MediaObject extends GalleryObject{
    private static final String TAG = MediaObject.class.getSimpleName();

    private Uri mUri;
    /**
     * Stored exactly as passed to the constructor or setter; this class applies no unit or
     * conversion to it.
     */
    private long mLastModified;

    /**
     * Basic constructor of a MediaObject
     *
     * @param uri The Uri of the media object
     * @param lastModified The last modified value of the media object
     */
    public MediaObject(Uri uri, long lastModified) {
        super(GalleryObjectType.MEDIA_OBJECT);
        mUri = uri;
        mLastModified = lastModified;
    }

    public void setUri(Uri uri){
        mUri = uri;
    }

    public final Uri getUri(){
        return mUri;
    }

    public long getLastModified(){
        return mLastModified;
    }

    public void setLastModified(long lastModified){
        mLastModified = lastModified;
    }

    @Override
    protected boolean areContentsSame(GalleryObject e1, GalleryObject e2) {
        MediaObject entity1 = (MediaObject) e1;
        MediaObject entity2 = (MediaObject) e2;
        // Objects.equals treats two null Uris as equal and a single null as unequal, without
        // throwing.
        return Objects.equals(entity1.mUri, entity2.mUri);
    }

    @Override
    public void printStatus(){
        Log.d(TAG, "type = "+mType+", uri = "+mUri);
    }
}
