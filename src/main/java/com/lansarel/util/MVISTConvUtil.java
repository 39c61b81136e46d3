package com.lansarel.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.selvaria.relighting.util.MVIDeepCopyUtil;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;

/**
 * Util to fuse an ST MVI with the same convergence on its viewpoints
 */
public class MVISTConvUtil {

    /**
     * Make a deep copy of an input MVI and give its viewpoints the same convergence.
     *
     * @param inputMVI
     * @return an MVI copy of the input MVI, with the same convergence on its viewpoints.
     */
    public static MultiviewImage createSTConvCopy(MultiviewImage inputMVI, Context context) {
        //make a deep copy to prevent issues
        MultiviewImage copyMVI = MVIDeepCopyUtil.deepCopyMVI(inputMVI);
        // setSameConvergence crops the copy's albedos in place and may populate its convergence.
        setSameConvergence(copyMVI, context);
        return copyMVI;
    }

    /**
     * Sets the same convergence on each viewpoint of the MVI
     *
     * @param mvi to apply the convergence to
     * @param context used to estimate the convergence, if needed
     */
    public static void setSameConvergence(MultiviewImage mvi, Context context) {
        int numViewpoints = mvi.getViewPoints().size();

        // Exactly two viewpoints are required, because the crop pairs viewpoint 0 with viewpoint
        // 1.
        if (numViewpoints != 2)
            throw new IllegalStateException("Viewpoints must equal 2. Is: " + mvi.getViewPoints().size());

        // long dimension
        Bitmap viewpoint = mvi.getViewPoints().get(0).getAlbedo();
        float shortDim = Math.max(viewpoint.getWidth(), viewpoint.getHeight());

        // if no convergence is set, it has to be estimated
        if (mvi.getConvergence() == null) {
            // The context is needed only when convergence must be estimated, and
            // populateDisparityMaps fills it on mvi itself.
            if (context == null) {
                throw new IllegalStateException("A valid context is required when convergence is null");
            }

            MultiviewSynthesizer2 multiviewSynthesizer = MultiviewSynthesizer2.createMultiviewSynthesizer(context);
            multiviewSynthesizer.populateDisparityMaps(mvi);
        }

        // Convergence is a fraction of the longer side, truncated toward zero. For example, 0.02 ×
        // 1920 = 38 pixels for a 1920×1080 albedo.
        int convOffset = (int) (mvi.getConvergence() * shortDim);
        reconvergeMVI(mvi, convOffset);
    }

    /**
     * Reconverges the MVI so that each viewpoint has equal convergence.
     * @param mvi
     * @param convOffset in pixels, the size of the convergence offset
     */
    private static void reconvergeMVI(MultiviewImage mvi, int convOffset) {
        Bitmap VP0 = mvi.getViewPoints().get(0).getAlbedo();
        Bitmap VP1 = mvi.getViewPoints().get(1).getAlbedo();

        try {
            // The sign picks which edge each view loses, and both keep width minus the absolute
            // offset, e.g. 1882 of 1920 columns. Both albedos are set only after both crops
            // succeed.
            if (mvi.getConvergence() > 0) {
                VP0 = Bitmap.createBitmap(VP0, 0, 0, VP0.getWidth() - convOffset, VP0.getHeight());
                VP1 = Bitmap.createBitmap(VP1, convOffset, 0, VP1.getWidth() - convOffset, VP1.getHeight());
            } else {
                VP0 = Bitmap.createBitmap(VP0, convOffset * -1, 0, VP0.getWidth() - convOffset * -1, VP0.getHeight());
                VP1 = Bitmap.createBitmap(VP1, 0, 0 , VP1.getWidth() - (convOffset * -1), VP1.getHeight());
            }

            mvi.getViewPoints().get(0).setAlbedo(VP0);
            mvi.getViewPoints().get(1).setAlbedo(VP1);
        }
        catch (Exception e) {
            // cropping failed; the viewpoints are left unchanged
            e.printStackTrace();
        }
    }
}
