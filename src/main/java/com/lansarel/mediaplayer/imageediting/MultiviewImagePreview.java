/*
 * Extends the preview contract so a multiview image can be replaced, have its viewpoints updated,
 * be read back and report bounds.
 */
package com.lansarel.mediaplayer.imageediting;

import android.graphics.Rect;

import com.welterex.androidsdk.photoformat.MultiviewImage;

public interface MultiviewImagePreview extends Preview {
    public void updateMultiViewImage(MultiviewImage mvi);
    public void updateViewpoints(MultiviewImage mvi);
    public MultiviewImage getMultiViewImage();
    public Rect getImageBounds();
}
