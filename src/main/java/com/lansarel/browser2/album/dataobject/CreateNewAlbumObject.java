/*
 * Album entry fixed to the File "/Pictures/". Its content comparison uses the objects' own equals
 * instead of comparing File instances.
 */
package com.lansarel.browser2.album.dataobject;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;

import java.io.File;

public class CreateNewAlbumObject extends AlbumObject {

    public CreateNewAlbumObject(int id) {

        super(id, new File("/Pictures/"));
    }

    @Override
    protected boolean areContentsSame(GalleryObject _old, GalleryObject _new) {

        return _old.equals(_new);
    }
}
