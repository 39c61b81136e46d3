/*
 * Gallery media row holding a content Uri and a media id stored apart from the row id, tagged
 * MEDIA_OBJECT, with the Uri used for the DiffUtil content check.
 */
package com.lansarel.browser2.gallery.dataobject;

import android.net.Uri;

import com.google.android.exoplayer2.util.Log;

public class MediaObject extends GalleryObject {
    private Uri mUri;
    /**
     * Kept separate from mId, which alone drives DiffUtil identity; this value is only stored here
     * and read back through getmMediaId.
     */
    protected int mMediaId;

    public MediaObject(int id, int mediaId, Uri uri) {
        super(id, GalleryObjectType.MEDIA_OBJECT);
        mUri = uri;
        mMediaId = mediaId;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public final Uri getUri() {
        return mUri;
    }

    public final int getId() {
        return mId;
    }

    public int getmMediaId() {
        return mMediaId;
    }

    @Override
    protected boolean areContentsSame(GalleryObject oldItem, GalleryObject newItem) {
        MediaObject oldMedia = ((MediaObject) oldItem);
        MediaObject newMedia = ((MediaObject) newItem);
        return oldMedia.mUri == newMedia.mUri;
    }

    @Override
    public void printStatus() {
        Log.d("MediaObject", "type = " + mType + ", id = " + mId + ", uri = " + mUri);
    }
}
