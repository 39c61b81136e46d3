package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.graphics.Bitmap;

/**
 * Implemented by RenameStrategyViewHolder, which passes itself to its rename strategy.
 */
public interface ViewHolderConfigCallback {


    /**
     * Sets the size of the bitmap with the appropriate strategy
     * @param bitmap is the bitmap to read
     */
    void setBitmapSize(Bitmap bitmap);

    /**
     * Used for accessing this info all views
     * @return true if iphone animated photo
     */
    Boolean isIphonePhoto();

    /**
     * Used for broadcast info
     * @return Position in adapter
     */
    int getPositionInAdapter();
}
