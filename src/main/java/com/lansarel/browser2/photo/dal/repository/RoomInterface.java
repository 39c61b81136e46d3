/*
 * Contract for writing media into Room from a start position and reading gallery items back by
 * position.
 */
package com.lansarel.browser2.photo.dal.repository;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;

import java.util.List;

public interface RoomInterface {

    List<GalleryObject> getGalleryObjectFromRoom(int startPosition);

    void mediaEntityInToRoomDB(int startPosition);
}
