/*
 * Describes the disparity network's input shape and builds its SNPE network on demand from a raw
 * model resource. Each instance caches the network it builds, so loadNetwork returns the same
 * object on later calls. The shared MODEL_448_256 instance therefore hands one network to every
 * caller. A new instance with other dimensions builds its own network, with input layer "0"
 * reshaped to its size.
 */
package com.selvaria.lib2Dto3D;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.qualcomm.qti.snpe.NeuralNetwork;
import com.qualcomm.qti.snpe.SNPE;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Pix2PixModel {
    /**
     * The estimator rounds network sides to multiples of this value; 448 and 256 are 7 and 4 times
     * 64.
     */
    public final static int NETWORK_RATIO = 64;
    public final static int NETWORK_DLC = R.raw.leia_pix2disparity_mobilenet;
    public final static int DEFAULT_CHANNELS = 3;
    private final static String TAG = Pix2PixModel.class.getSimpleName();
    private NeuralNetwork mModel;
    private final Object mModelLock = new Object();
    public static final Pix2PixModel MODEL_448_256 = new Pix2PixModel(Pix2PixModel.DEFAULT_WIDTH, Pix2PixModel.DEFAULT_HEIGHT, DEFAULT_CHANNELS, NETWORK_DLC);
    private final static String INPUT_LAYER = "0";
    private static final int DEFAULT_HEIGHT = 256;
    private static final int DEFAULT_WIDTH = 448;
    private final int mInputWidth;
    private final int mInputHeight;
    private final int mInputChannels;
    private final int mModelRes;


    Pix2PixModel(int width, int height, int channels, int modelRes) {
        this.mInputWidth = width;
        this.mInputHeight = height;
        this.mInputChannels = channels;
        this.mModelRes = modelRes;
    }

    /**
     * Holds mModelLock for the whole build, so concurrent callers get one network. If the build
     * throws, mModel stays null and a later call tries again.
     */
    NeuralNetwork loadNetwork(Context c) {
        synchronized (mModelLock) {
            if (mModel != null) {
                return mModel;
            }
            InputStream inputStream = c.getResources().openRawResource(mModelRes);
            boolean reshape = true;
            // Only a 448 by 256 definition keeps the model's stored input shape; any other size
            // overrides it.
            if (mInputWidth == DEFAULT_WIDTH && mInputHeight == DEFAULT_HEIGHT) {
                reshape = false;
            }
            try {
                // The context's application context must be an Application, or the cast fails; the
                // GPU runtime is tried before the CPU.
                SNPE.NeuralNetworkBuilder builder = new SNPE.NeuralNetworkBuilder((Application) c.getApplicationContext())
                    .setDebugEnabled(false)
                    .setRuntimeOrder(NeuralNetwork.Runtime.GPU, NeuralNetwork.Runtime.CPU)
                    .setModel(inputStream, inputStream.available());
                if (reshape) {
                    Log.i("SNPE_NET_BUILDER", "Input dimension mismatch, resizing input layers");
                    Map<String, int[]> inputDims = new HashMap<>();
                    inputDims.put(INPUT_LAYER,
                        new int[]{1, mInputHeight, mInputWidth, mInputChannels});
                    builder.setInputDimensions(inputDims);
                }
                mModel = builder.build();
            } catch (IOException e) {
                // Read failures, including from available(), become unchecked, so callers need not
                // handle them.
                throw new RuntimeException(e);
            } finally {
                // The stream is closed whether or not the build succeeded; a close failure is only
                // logged.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.w(TAG, "Failed to close model stream", e);
                }
            }
            Log.i(TAG, "Pix2Pix network build successful");
            return mModel;
        }
    }


    public int getWidth() {
        return mInputWidth;
    }

    public int getHeight() {
        return mInputHeight;
    }

    public int getChannels() {
        return mInputChannels;
    }
}
