/*
 * Defines the scene classifier's fixed 224 by 224 input and two classes, and builds its SNPE
 * network from a raw resource once per instance. The constructor rejects any other width or
 * height, so MODEL_DEFAULT's shape is the only usable one. Its loadNetwork result is cached and
 * shared by all callers.
 */
package com.selvaria.lib2Dto3D;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.qualcomm.qti.snpe.NeuralNetwork;
import com.qualcomm.qti.snpe.SNPE;

import java.io.IOException;
import java.io.InputStream;

/**
 * Model definition of the scene classification network.
 */
public class SqueezeModel {
    private final static String TAG = SqueezeModel.class.getSimpleName();
    private NeuralNetwork mModel;
    private final Object mModelLock = new Object();
    public final static int NETWORK_DLC = R.raw.classifier_224_224;
    public final static int DEFAULT_CHANNELS = 3;
    public static final SqueezeModel MODEL_DEFAULT =
            new SqueezeModel(SqueezeModel.DEFAULT_WIDTH, SqueezeModel.DEFAULT_HEIGHT, DEFAULT_CHANNELS, SqueezeModel.DEFAULT_CLASSES, NETWORK_DLC);
    private static final int DEFAULT_WIDTH = 224;
    private static final int DEFAULT_HEIGHT = 224;
    private static final int DEFAULT_CLASSES = 2;
    private final int mInputWidth;
    private final int mInputHeight;
    private final int mInputChannels;
    private final int mModelRes;
    private final int mClasses;

    /**
     * Channels, classes and resource are accepted as given; only width and height are checked.
     */
    SqueezeModel(int inputWidth,
                   int inputHeight,
                   int inputChannels,
                   int classes,
                   int modelRes) {
        boolean inputDimensionError = (inputWidth != DEFAULT_WIDTH) || (inputHeight != DEFAULT_HEIGHT);
        if(inputDimensionError){
            throw new IllegalArgumentException("Classifier dimensions mismatch, use SqueezeModel.MODEL_DEFAULT");
        }
        this.mInputWidth = inputWidth;
        this.mInputHeight = inputHeight;
        this.mInputChannels = inputChannels;
        this.mModelRes = modelRes;
        this.mClasses = classes;
    }

    /**
     * Builds under mModelLock, so concurrent first calls produce one network. If building throws,
     * mModel stays null and a later call tries again.
     */
    NeuralNetwork loadNetwork(Context c) {
        synchronized (mModelLock) {
            if (mModel != null) {
                return mModel;
            }
            SNPE.NeuralNetworkBuilder builder;
            // The stream is closed when this block ends, before build() is called. Read failures,
            // including from available(), become unchecked exceptions.
            try (InputStream inputStream = c.getResources().openRawResource(mModelRes)) {
                builder = new SNPE.NeuralNetworkBuilder((Application) c.getApplicationContext())
                        .setDebugEnabled(false)
                        .setRuntimeOrder(NeuralNetwork.Runtime.GPU, NeuralNetwork.Runtime.CPU)
                        .setModel(inputStream, inputStream.available());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            mModel = builder.build();
            Log.i(TAG, "Squeeze network build successful");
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

    public int getClasses() {
        return mClasses;
    }

}
