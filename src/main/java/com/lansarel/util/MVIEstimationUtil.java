package com.lansarel.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;

import java.util.Objects;

public class MVIEstimationUtil {

    private MVIEstimationUtil() {    }

    /**
     * Estimates the gain of this MVI using the LeiaSDK
     *
     * @param context
     * @param inputMVI the MVI to estimate gain for
     * @return estimate of the gain
     */
    public static float estimateGain(Context context, MultiviewImage inputMVI)  {
        // A new synthesizer is created on every call.
        MultiviewSynthesizer2 multiviewSynthesizer = MultiviewSynthesizer2.createMultiviewSynthesizer(context);

        // Work on a copy so the cleared gain and the values written by populateDisparityMaps land
        // on the copy's fields rather than inputMVI's.
        MultiviewImage mvi = deepCopyMVI(inputMVI);
        //null gain engages auto-gain feature
        mvi.setGain(null);

        multiviewSynthesizer.populateDisparityMaps(mvi);

        // gain has to be populated by this point, otherwise an exception is thrown
        return Objects.requireNonNull(mvi.getGain());
    }

    /**
     * Estimates convergence plane that can be used to fuse this MVI using the LeiaSDK
     *
     * @param inputMVI
     * @return estimate of the convergence
     */
    public static float estimateConvergence(Context context, MultiviewImage inputMVI) {
        MultiviewSynthesizer2 multiviewSynthesizer = MultiviewSynthesizer2.createMultiviewSynthesizer(context);

        MultiviewImage mvi = deepCopyMVI(inputMVI);
        // null convergence engages auto-convergence feature
        mvi.setConvergence(null);
        multiviewSynthesizer.populateDisparityMaps(mvi);

        // Same pattern as estimateGain: a convergence still null after population throws here
        // instead of unboxing to float.
        return Objects.requireNonNull(mvi.getConvergence());
    }

    /**
     * Does a deep copy on a MVI.
     *
     * @param src
     * @return deep copy of an MVI
     */
    private static MultiviewImage deepCopyMVI(MultiviewImage src) {
        // shallow copy to copy all primitive data fields
        MultiviewImage newMVI = new MultiviewImage(src);
        // Viewpoints carried over by the copy constructor are dropped and rebuilt below, one new
        // ViewPoint per source viewpoint with the same location. A null disparity stays null.
        newMVI.getViewPoints().clear();

        // deep copy viewpoints
        for (ViewPoint vp : src.getViewPoints()) {
            Bitmap albedo = vp.getAlbedo().copy(vp.getAlbedo().getConfig(), false);
            Bitmap disparity = vp.getDisparity();
            if (disparity != null) {
                disparity = disparity.copy(disparity.getConfig(), false);
            }
            ViewPoint newVp = new ViewPoint(
                    albedo,
                    disparity,
                    vp.getLocation().x,
                    vp.getLocation().y);
            newMVI.getViewPoints().add(newVp);
        }
        return newMVI;
    }
}
