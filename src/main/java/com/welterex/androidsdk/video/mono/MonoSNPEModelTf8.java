package com.welterex.androidsdk.video.mono;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.welterex.androidsdk.video.ModelDef;
import com.welterex.androidsdk.video.SNPEModelTf8;
import com.qualcomm.qti.snpe.NeuralNetwork;
import com.qualcomm.qti.snpe.SNPE;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Exactly one input and one output tensor. The shared instances start unloaded, so execute does
 * nothing until loadNetwork has run.
 */
public class MonoSNPEModelTf8 extends SNPEModelTf8 {
    public final static MonoSNPEModelTf8 MONO_320_256 = new MonoSNPEModelTf8(
        ModelDef.MONO_320_256);
    public final static MonoSNPEModelTf8 MONO_256_320 = new MonoSNPEModelTf8(
        ModelDef.MONO_256_320);
    private String inputName;
    private String outputName;

    public MonoSNPEModelTf8(ModelDef info){
        super(info);
    }

    /**
     * Executes the network on the input Bitmap.
     *
     * @param input A Bitmap instance to run inference on.
     * @param output A place to put the results from the model.
     *
     * @return True if the network was loaded and executed, otherwise false.
     */
    public synchronized boolean execute(Bitmap input, Bitmap output) {
        // Returns false and leaves output untouched when no network is loaded.
        boolean success = false;

        if(mNeuralNetwork != null){
            success = true;
            // Releases the previous call's input tensor before uploadInput replaces it with a new
            // one.
            releaseTensors(mInputTensors);
            updateInput(inputName, input);
            mNeuralNetwork.execute(mInputTensors, mOutputTensors);
            updateOutput(outputName, output);
        }

        return success;
    }

    /**
     * Initiates the underlying Tensor Buffers for the current Network.
     */
    @Override
    protected void initBuffers() {
        Set<String> inputNames = mNeuralNetwork.getInputTensorsNames();
        Set<String> outputNames = mNeuralNetwork.getOutputTensorsNames();

        // Only one tensor name is kept for each direction, so any other count is rejected.
        if (inputNames.size() != 1 || outputNames.size() != 1) {
            throw new IllegalStateException(
                "Invalid network input and/or output tensors.");
        }

        inputName = inputNames.iterator().next();
        outputName = outputNames.iterator().next();

        prepareInput(inputName, mInputBuffers);
        prepareOutput(outputName, mOutputTensors, mOutputBuffers);
    }

    /**
     * Loads the raw resource of the current model definition and builds the network.
     *
     * @param context An instance of the app's context to be used for raw resource access or other
     *                relative operations.
     */
    @Override
    public synchronized void loadNetwork(Context context) {
        // Calling again while loaded does nothing. After releaseNetwork, this builds the network
        // again.
        if(mNeuralNetwork != null){
            return;
        }

        Resources res = context.getResources();
        InputStream modelInputStream = res.openRawResource(mModelRes);
        final Map<String, int[]> dimensions = new HashMap<>();
        // NHWC input shape under tensor name "0": batch 1, height, width and 3 channels.
        dimensions.put("0", new int[] {1, mInputHeight, mInputWidth, 3});

        try {
            SNPE.NeuralNetworkBuilder builder = new SNPE.NeuralNetworkBuilder(
                (Application) context.getApplicationContext())
                .setDebugEnabled(false)
                .setRuntimeOrder(mRuntime)
                .setModel(modelInputStream, modelInputStream.available())
                .setInputDimensions(dimensions)
                .setUseUserSuppliedBuffers(true)
                .setPerformanceProfile(NeuralNetwork.PerformanceProfile.SUSTAINED_HIGH_PERFORMANCE);

            // The logged time covers both the build and buffer setup.
            long start = SystemClock.elapsedRealtime();
            mNeuralNetwork = builder.build();

            initBuffers();

            long finish = SystemClock.elapsedRealtime();
            Log.i("MonoSNPEModelTf8",
                "Model successfully loaded in " + (finish - start) + "ms");
        } catch(IllegalStateException | IOException e){
            // Failures are logged, then rethrown unchecked so callers need not handle IOException.
            Log.e("MonoSNPEModelTf8", e.getMessage(), e);

            if (mNeuralNetwork != null) {
                mNeuralNetwork.release();
                mNeuralNetwork = null;
            }

            throw new RuntimeException(e);
        } finally {
            try {
                modelInputStream.close();
            } catch (IOException e) {
                Log.w("MonoSNPEModelTf8", "Failed to close model stream", e);
            }
        }
    }

}
