/*
 * Album entry in the gallery list: a GalleryObject of type ALBUM_OBJECT that holds a replaceable
 * File. Two entries count as having the same contents only when they hold the very same File
 * instance, not merely equal paths.
 */
package com.lansarel.browser2.album.dataobject;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;

import java.io.File;

public class AlbumObject extends GalleryObject {

    private File mFile;

    public AlbumObject(int id, File file) {

        super(id, GalleryObjectType.ALBUM_OBJECT);
        mFile = file;
    }

    public void setFile(File file) {

        mFile = file;
    }

    public final File getFile() {

        return mFile;
    }

    @Override
    protected boolean areContentsSame(GalleryObject _old, GalleryObject _new) {

        AlbumObject old = (AlbumObject)_old;
        AlbumObject aNew = (AlbumObject)_new;

        return old.mFile == aNew.mFile;
    }
}
