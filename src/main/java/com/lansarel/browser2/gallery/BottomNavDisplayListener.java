/*
 * Callback that reports whether the bottom navigator should show, along with the current
 * selection.
 */
package com.lansarel.browser2.gallery;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;

import java.util.List;

public interface BottomNavDisplayListener {
    void displayBottomNavigator(boolean toDisplay, List<GalleryObject> selectedGalleryList);
}
