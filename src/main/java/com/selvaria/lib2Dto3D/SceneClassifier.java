/*
 * Runs a two-class scene classifier on a bitmap and returns 0 or 1. The constructor takes the
 * network cached by SqueezeModel.MODEL_DEFAULT, so every classifier shares one network, and
 * allocates its own input tensor and float buffers once. classify then scales the bitmap to 224 by
 * 224 and converts it to floats through the native converter. It writes them into the tensor, runs
 * the network under a lock on the shared network, and compares the two output scores.
 */
package com.selvaria.lib2Dto3D;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.ArrayMap;
import android.util.Log;

import com.qualcomm.qti.snpe.FloatTensor;
import com.qualcomm.qti.snpe.NeuralNetwork;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

/**
 * Uses the Squeeze model to classify a scene.
 * Returns the index of the higher scoring of the two classes.
 */
public class SceneClassifier {
    // Log tag
    private static final String TAG = "SceneClassifier";

    // SNPE fields
    private final SqueezeModel mModelDef;
    /**
     * Shared with every other classifier, which is why execution locks on it.
     */
    private final NeuralNetwork mNeuralNetwork;
    private Map<String, FloatTensor> mNetworkInputs;

    // Buffer allocations for float array to bitmap translation
    private float[] mInputBuffer;
    private float[] mOutputBuffer;

    public SceneClassifier(Context c){
        mModelDef = SqueezeModel.MODEL_DEFAULT;
        // Throws NullPointerException instead of continuing if no network was built.
        mNeuralNetwork = Objects.requireNonNull(mModelDef.loadNetwork(c));
        allocateBuffers();
    }

    public int classify(Bitmap inputBitmap){
        long t1 = System.currentTimeMillis();
        //------------------------------------------------------------------------------------------
        // Provide input to network
        //------------------------------------------------------------------------------------------
        Map<String, FloatTensor> networkOutputs;
        // The key "0" matches the single entry put in allocateBuffers.
        writeBitmapToTensor(inputBitmap, mNetworkInputs.get("0"));
        synchronized (mNeuralNetwork) {
            networkOutputs = mNeuralNetwork.execute(mNetworkInputs);
        }
        // Exactly one output tensor is expected; any other count throws without a message.
        if (networkOutputs.size() != 1) {
            throw new RuntimeException();
        }
        else {
            Log.i(TAG, "classify: run network success");
        }
        //------------------------------------------------------------------------------------------
        // Pick the class with the higher output value
        //------------------------------------------------------------------------------------------
        FloatTensor outputTensor = networkOutputs.values().iterator().next();
        // Write output tensors to buffer
        outputTensor.read(mOutputBuffer,0, mModelDef.getClasses(), new int[] {0});
        int activeNetworkFlag;
        // Ties go to class 1, because only a strictly larger first score picks 0; scores of 0.4
        // and 0.4 give 1.
        if (mOutputBuffer[0] > mOutputBuffer[1]){
            activeNetworkFlag = 0;
        }
        else {activeNetworkFlag = 1;}

        // Release network tensor
        try {
            // A release that fails with IllegalStateException is only logged, so the class index
            // is still returned.
            outputTensor.release();
        } catch (IllegalStateException ex) {
            Log.w(TAG, ex);
        }
        long t2 = System.currentTimeMillis();
        Log.i(TAG, "Classify scene time: " + (t2-t1) + " ms");

        return activeNetworkFlag;
    }


    //----------------------------------------------------------------------------------------------
    // Image translation functions
    //----------------------------------------------------------------------------------------------
    private void writeBitmapToTensor(Bitmap image, FloatTensor tensor) {
        int modelNumberPixels;
        if (image.getWidth() != mModelDef.getWidth()
                || image.getHeight() != mModelDef.getWidth()) {
            // With bilinear filtering on, a 640 by 480 input becomes 224 by 224 before conversion.
            // The scaled copy is recycled once its floats are in mInputBuffer.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                    image, mModelDef.getWidth(), mModelDef.getHeight(),true);
            BitmapConverter.convertBitmapToFloatArray(scaledBitmap, mInputBuffer);
            modelNumberPixels = scaledBitmap.getWidth() * scaledBitmap.getHeight() * mModelDef.getChannels();
            scaledBitmap.recycle();
        } else {
            BitmapConverter.convertBitmapToFloatArray(image, mInputBuffer);
            modelNumberPixels = image.getWidth() * image.getHeight() * mModelDef.getChannels();
        }
        // Writes 224 * 224 * 3 = 150528 floats, filling the tensor from its first element.
        tensor.write(mInputBuffer, 0, modelNumberPixels, new int[]{0});
    }

    private void allocateBuffers() {
        // Sized for exactly one scaled image, matching the count written in writeBitmapToTensor.
        mInputBuffer = new float[mModelDef.getWidth() * mModelDef.getHeight() * mModelDef.getChannels()];
        mOutputBuffer = new float[mModelDef.getClasses()];
        // Generate tensors for all inputs.
        Map<String, FloatTensor> inputMap = new ArrayMap<>();
        inputMap.put("0",
                mNeuralNetwork.createFloatTensor(1,
                        mModelDef.getHeight(),
                        mModelDef.getWidth(),
                        mModelDef.getChannels()));
        // The map is read-only, so the single input entry cannot be swapped after allocation.
        mNetworkInputs = Collections.unmodifiableMap(inputMap);
        Log.i(TAG, "Allocating SNPE buffers complete");
    }

}
