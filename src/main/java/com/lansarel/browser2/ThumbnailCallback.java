package com.lansarel.browser2;

import android.graphics.Bitmap;

/**
 * Receives a thumbnail bitmap once it has been loaded.
 */
public interface ThumbnailCallback {

    // This is returning the 4v version of a thumbnail.
    void on4vThumbnailLoaded(Bitmap bitmap);
}
