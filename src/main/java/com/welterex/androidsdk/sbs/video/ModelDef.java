/*
 * Lists the disparity networks by input size and lazily builds each one's SNPE network from a raw
 * resource on the GPU runtime. Both constants load the same resource with transposed input sizes.
 * Each constant caches its own network under its own lock.
 */
package com.welterex.androidsdk.sbs.video;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.selvaria.mylibrary.R;
import com.qualcomm.qti.snpe.NeuralNetwork;
import com.qualcomm.qti.snpe.SNPE;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public enum ModelDef {

    /**
     * Width comes first, then height. Landscape inputs are {1, 128, 224, 3} in NHWC order and
     * portrait inputs are {1, 224, 128, 3}; no padding is added.
     */
    DISPARITY_NN_c075ccc_LANDSCAPE(224, 128, R.raw.disp_nn_c075ccc_224_128_mobilenet_v1),
    DISPARITY_NN_c075ccc_PORTRAIT(128, 224, R.raw.disp_nn_c075ccc_224_128_mobilenet_v1);

    final static private String TAG = ModelDef.class.getSimpleName();

    private final Object mModelLock = new Object();
    final int mWidth;
    final int mHeight;
    final int mModelRes;

    private NeuralNetwork mModel;

    ModelDef(final int width,
             final int height,
             final int modelRes) {

        mWidth = width;
        mHeight = height;
        mModelRes = modelRes;
    }

    /**
     * Builds at most once per constant. The stream is closed on the IOException path before the
     * exception is wrapped and rethrown, and in a finally around build(). A failed build leaves
     * mModel null, so a later call retries.
     */
    NeuralNetwork loadNetwork(@NonNull final Context ctxt) {
        synchronized (mModelLock) {
            if (mModel != null) {
                return mModel;
            }
            final InputStream is = ctxt.getResources().openRawResource(mModelRes);
            SNPE.NeuralNetworkBuilder builder = null;
            try {
                final Map<String, int[]> inputLayers = new HashMap<>();
                inputLayers.put(INPUT_LAYERS.first, new int[]{1, mHeight, mWidth, 3});
                inputLayers.put(INPUT_LAYERS.second, new int[]{1, mHeight, mWidth, 3});

                builder = new SNPE.NeuralNetworkBuilder((Application) ctxt.getApplicationContext())
                        .setDebugEnabled(false)
                        .setRuntimeOrder(NeuralNetwork.Runtime.GPU)
                        .setInputDimensions(inputLayers)
                        .setModel(is, is.available());
            } catch (IOException e) {
                closeQuietly(is);
                throw new RuntimeException(e);
            }
            try {
                mModel = builder.build();
            } finally {
                closeQuietly(is);
            }
            Log.i(TAG, "go4v network loaded successfully");

            return mModel;
        }
    }

    public void preloadNetwork(@NonNull final Context ctxt) {
        loadNetwork(ctxt);
    }

    /**
     * Close failures are ignored because the stream is not used afterwards, and the build result
     * or its exception already decides the outcome.
     */
    private static void closeQuietly(final InputStream is) {
        try {
            is.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }

    // Input layers for the two images of a pair
    private static final Pair<String, String> INPUT_LAYERS = new Pair<>("0", "1");
}
