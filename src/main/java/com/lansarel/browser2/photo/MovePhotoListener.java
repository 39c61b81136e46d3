/*
 * Single-method callback interface; PhotosFragment implements movePhoto with an empty body.
 */
package com.lansarel.browser2.photo;

public interface MovePhotoListener {

    public void movePhoto();

}
