/*
 * Preview that can replace its quad bitmap and expose its quad depth view.
 */
package com.lansarel.mediaplayer.imageediting;

import android.graphics.Bitmap;

import com.welterex.androidsdk.core.QuadView;

public interface QuadPreview extends Preview {
    public void updateQuad(Bitmap quadBmp);

    public QuadView getQuadDepthView();
}
