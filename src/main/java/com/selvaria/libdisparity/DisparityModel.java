/*
 * Describes a stereo disparity network's input size, padding and output size, and lazily builds
 * its SNPE network from a raw resource on the GPU runtime. The two presets differ only by swapping
 * width and height. Each preset caches its own network under its own lock. Calling preloadNetwork
 * early lets a later loadNetwork return the cached network without building it.
 */
package com.selvaria.libdisparity;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.qualcomm.qti.snpe.NeuralNetwork;
import com.qualcomm.qti.snpe.SNPE;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DisparityModel {
    final static private String TAG = DisparityModel.class.getSimpleName();

    /**
     * Guards the lazy build so that concurrent callers get a single network per model instance.
     */
    private final Object mModelLock = new Object();
    private final int mInputWidth;
    private final int mInputHeight;
    private final int mOutputWidth;
    private final int mOutputHeight;
    /**
     * Pixels added on every side of each input image; the network's input layers are sized to
     * include them.
     */
    private final int mPad;
    private final int mModelRes;

    private NeuralNetwork mModel;

    private DisparityModel(
            final int inputWidth,
            final int inputHeight,
            final int outputWidth,
            final int outputHeight,
            final int pad,
            final int modelRes) {

        mInputWidth = inputWidth;
        mInputHeight = inputHeight;
        mOutputWidth = outputWidth;
        mOutputHeight = outputHeight;
        mPad = pad;
        mModelRes = modelRes;
    }

    /**
     * Returns the cached network, or builds it once. On an IOException the network stays null and
     * the exception is wrapped, so a later call tries again.
     */
    NeuralNetwork loadNetwork(@NonNull final Context ctxt) {
        synchronized (mModelLock) {
            if (mModel != null) {
                return mModel;
            }
            final InputStream is = ctxt.getResources().openRawResource(mModelRes);
            Log.i("SNPE_NET_BUILDER", "Input dimension mismatch, resizing input layers");
            final Map<String, int[]> inputDimensions = new HashMap<>();
            // Both pair inputs get the padded size in NHWC order with three channels; for the
            // landscape preset this is {1, 192 + 32, 352 + 32, 3} = {1, 224, 384, 3}.
            inputDimensions.put(INPUT_LAYERS.first, new int[]{1, mInputHeight + mPad * 2, mInputWidth + mPad * 2, 3});
            inputDimensions.put(INPUT_LAYERS.second, new int[]{1, mInputHeight + mPad * 2, mInputWidth + mPad * 2, 3});

            SNPE.NeuralNetworkBuilder builder = null;
            try {
                // Only the first name of each output pair is requested from the builder.
                final String[] outputLayers = {LEFT_OUTPUT.first, RIGHT_OUTPUT.first};
                builder = new SNPE.NeuralNetworkBuilder((Application) ctxt.getApplicationContext())
                        .setDebugEnabled(false)
                        .setOutputLayers(outputLayers)
                        .setRuntimeOrder(NeuralNetwork.Runtime.GPU)
                        .setInputDimensions(inputDimensions)
                        .setModel(is, is.available());
                mModel = builder.build();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                // The stream is closed whether building succeeds or fails; a failure to close is
                // only logged.
                try {
                    is.close();
                } catch (IOException e) {
                    Log.w(TAG, "Failed to close model stream", e);
                }
            }

            return mModel;
        }
    }

    public void preloadNetwork(@NonNull final Context ctxt) {
        loadNetwork(ctxt);
    }

    public int getWidth() {
        return mInputWidth;
    }

    public int getHeight() {
        return mInputHeight;
    }

    public int getPaddedWidth() {
        // Input width plus padding on both sides, for example 352 + 2 * 16 = 384.
        return mInputWidth + 2 * mPad;
    }

    public int getPaddedHeight() {
        return mInputHeight + 2 * mPad;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    public int getPad() {
        return mPad;
    }

    // Input layers for the two images of a pair
    private static final Pair<String, String> INPUT_LAYERS = new Pair<>("0", "1");
    // Output layers for left and right disparity images respectively
    public static final Pair<String, String> LEFT_OUTPUT = new Pair<>("neuron_48", "505");
    public static final Pair<String, String> RIGHT_OUTPUT = new Pair<>("neuron_49", "506");

    /**
     * The DEFAULT_ values are compile-time constants, so they are already set here even though
     * they are declared further down.
     */
    public static final DisparityModel MODEL_DEFAULT_LANDSCAPE =
            new DisparityModel(DisparityModel.DEFAULT_WIDTH, DisparityModel.DEFAULT_HEIGHT, DisparityModel.DEFAULT_OUTPUT_WIDTH, DisparityModel.DEFAULT_OUTPUT_HEIGHT, DisparityModel.DEFAULT_PAD, R.raw.disp_model_dfffaf8_352_192);
    /**
     * Swaps every width and height, giving a padded input of 224x384 and an output of 360x640, but
     * loads the same model resource.
     */
    public static final DisparityModel MODEL_DEFAULT_PORTRAIT =
            new DisparityModel(DisparityModel.DEFAULT_HEIGHT, DisparityModel.DEFAULT_WIDTH, DisparityModel.DEFAULT_OUTPUT_HEIGHT, DisparityModel.DEFAULT_OUTPUT_WIDTH, DisparityModel.DEFAULT_PAD, R.raw.disp_model_dfffaf8_352_192);
    public static final int NETWORK_DLC = R.raw.disp_model_dfffaf8_352_192;

    private static final int DEFAULT_WIDTH = 352;
    private static final int DEFAULT_HEIGHT = 192;
    private static final int DEFAULT_OUTPUT_WIDTH = 640;
    private static final int DEFAULT_OUTPUT_HEIGHT = 360;
    /* Input pad for left and right images */
    private static final int DEFAULT_PAD = 16;
}
