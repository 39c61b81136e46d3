/*
 * Base contract for a preview that exposes a settable depth view and its transform handler and can
 * release what it holds.
 */
package com.lansarel.mediaplayer.imageediting;

import com.welterex.androidsdk.core.QuadView;
import com.lansarel.mediaplayer.transform.DepthViewTransformHandler;

public interface Preview {
    public QuadView getDepthView();
    public void setDepthView(QuadView view);
    public DepthViewTransformHandler getDepthViewTransformHandler();
    public void setDepthViewTransformHandler(DepthViewTransformHandler transformHandler);
    public void release();
}
