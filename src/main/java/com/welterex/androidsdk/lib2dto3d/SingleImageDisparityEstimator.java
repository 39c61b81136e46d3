/*
 * Builds a single-view MultiviewImage from one bitmap by running a monocular disparity network on
 * it. The model's input size comes from Utils.getSize32Aligned320, and the model is loaded with
 * the Context held by this object. The network output is optionally compressed and then scaled
 * back to the bitmap's size. The Context is held weakly, so this estimator does not keep it alive.
 */
package com.welterex.androidsdk.lib2dto3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import com.welterex.androidsdk.Utils;
import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.androidsdk.video.JniUtils;
import com.welterex.androidsdk.video.ModelDef;
import com.welterex.androidsdk.video.mono.MonoSNPEModelTf8;

import java.lang.ref.WeakReference;

public class SingleImageDisparityEstimator {

    private final WeakReference<Context> contextRef;

    public SingleImageDisparityEstimator(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public MultiviewImage createMonoImageWithDepth(Bitmap bmp) {
        return createMonoImageWithDepth(bmp, false);
    }

    /**
     * Returns null for extreme, very thin images or when the network fails. Otherwise the result
     * goes into the ViewPoint's monodisparity slot, the regular disparity is left null, and gain
     * and convergence are cleared.
     */
    public MultiviewImage createMonoImageWithDepth(Bitmap bmp, boolean preProcess) {
        double ar = (double) bmp.getWidth() / (double) bmp.getHeight();
        double invAR = (double) bmp.getHeight() / (double) bmp.getWidth();
        // Rejected only when the aspect ratio exceeds 2.58 and a side is also below 32 px
        if ((ar > 2.58 || invAR > 2.58) && (bmp.getWidth() < 32 || bmp.getHeight() < 32)) {
            return null;
        }

        Size input_size = Utils.getSize32Aligned320(new Size(bmp.getWidth(), bmp.getHeight()));

        ModelDef modelDef = ModelDef.createMonoModelDef(input_size.getWidth(), input_size.getHeight());

        MonoSNPEModelTf8 tfpred = new MonoSNPEModelTf8(modelDef);
        tfpred.loadNetwork(contextRef.get());

        // The output bitmap is ARGB_8888, and the input is brought to the same config; copy
        // returns a new bitmap and leaves the caller's unchanged.
        if (bmp.getConfig() != Bitmap.Config.ARGB_8888) {
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, false);
        }

        Bitmap disparity = Bitmap.createBitmap(tfpred.getWidth(), tfpred.getHeight(), Bitmap.Config.ARGB_8888);

        if (!tfpred.execute(bmp, disparity)) {
            return null;
        }

        if (preProcess) {
            JniUtils.applySigmoidCompression(disparity);
        }

        // The output has the network's aligned size; it is resized without filtering to the source
        // dimensions so that both bitmaps in the ViewPoint match.
        if (bmp.getWidth() != tfpred.getWidth() || bmp.getHeight() != tfpred.getHeight()) {
            disparity = Bitmap.createScaledBitmap(disparity, bmp.getWidth(), bmp.getHeight(), false);
        }

        MultiviewImage image = new MultiviewImage();

        image.setDisparitySource(DisparitySource.NEURAL_2DTO3D);

        // The single view sits at location 0, 0.
        image.getViewPoints().add(new ViewPoint(bmp, null, disparity, 0.0F, 0.0F));
        image.setGain(null);
        image.setConvergence(null);

        image.validateFields();

        return image;
    }
}
