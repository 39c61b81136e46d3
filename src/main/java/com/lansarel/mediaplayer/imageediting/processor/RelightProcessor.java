/*
 * Applies one relighting Action to a MultiviewImage. process shows the relit image in the
 * inherited preview through updateMultiViewImage. confirmProcessingResult returns a newly relit
 * image without touching the preview. No listener is used, and the image bounds are the QuadView's
 * own position and size.
 */
package com.lansarel.mediaplayer.imageediting.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.selvaria.relighting.RelightingAPI;
import com.selvaria.relighting.actions.Action;
import com.welterex.androidsdk.photoformat.MultiviewImage;

public class RelightProcessor extends GLViewSynthePreview implements Processor<Action> {
    private final RelightingAPI mRelightApi;

    public RelightProcessor(Context context) {
        mRelightApi = new RelightingAPI(context);
    }

    @Override
    public void process(Bitmap sourceBitmap, Action action) {
    }

    @Override
    public void process(MultiviewImage sourceMultiviewImage, Action action) {
        MultiviewImage multiviewImage = mRelightApi.apply(sourceMultiviewImage, new Action[]{action});
        updateMultiViewImage(multiviewImage);
    }

    @Override
    public void setProcessListener(ProcessListener listener) {
    }

    @Override
    public MultiviewImage confirmProcessingResult(MultiviewImage sourceMultiviewImage, Action param) {
        return mRelightApi.apply(sourceMultiviewImage, new Action[]{param});
    }

    @Override
    public Rect getImageBounds() {
        // Uses the view's position in its parent; for example, a 1080x720 view at (0, 200) gives
        // (0, 200, 1080, 920).
        return new Rect((int)mQuadView.getX(), (int)mQuadView.getY(), (int)mQuadView.getX() + mQuadView.getWidth(), (int)mQuadView.getY() + mQuadView.getHeight());
    }

}
