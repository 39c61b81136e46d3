/*
 * Contract for storing media entities of a given media type and reading gallery objects back for
 * an int parameter.
 */
package com.lansarel.browser.data.repository;

import com.lansarel.browser.data.dataobject.GalleryObject;

import java.util.List;

public interface RoomInterface {
    void mediaEntityInToRoomDB(int mediaType);
    List<GalleryObject> getGalleryObjectFromRoom(int param);
}
