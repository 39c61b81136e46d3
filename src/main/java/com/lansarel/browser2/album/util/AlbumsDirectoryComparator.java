/*
 * Orders album items by their folder's name. An object compared with itself, or an equal one,
 * gives 0. Any pair that is not two AlbumObjects throws IllegalStateException.
 */
package com.lansarel.browser2.album.util;

import com.lansarel.browser2.album.dataobject.AlbumObject;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;

import java.util.Comparator;

public class AlbumsDirectoryComparator implements Comparator<GalleryObject> {

    @Override
    public int compare(GalleryObject o1, GalleryObject o2) {

        if (o1.equals(o2))
            return 0;
        if (o1 instanceof AlbumObject && o2 instanceof AlbumObject) {
            // String.compareTo is case-sensitive, so "Zoo" sorts before "apple". Two different
            // folders that share a name, such as two named "Camera", compare as 0.
            return ((AlbumObject) o1).getFile().getName().compareTo(((AlbumObject) o2).getFile().getName());
        }
        throw new IllegalStateException("Unknown Comparisson: " + o1 + " and " + o2);
    }
}
