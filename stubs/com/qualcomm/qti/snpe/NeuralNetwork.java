// Stand-in for the SNPE runtime's NeuralNetwork (a vendor runtime with no served package). It runs
// no real model: each output pixel is the luminance of the input pixel at the same relative
// position, so the output has the declared shape and follows the input (a luminance disparity).
package com.qualcomm.qti.snpe;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NeuralNetwork {

    public enum Runtime { CPU, GPU, GPU_FLOAT16, DSP, AIP }

    public enum PerformanceProfile {
        DEFAULT, BALANCED, HIGH_PERFORMANCE, POWER_SAVER, SYSTEM_SETTINGS,
        SUSTAINED_HIGH_PERFORMANCE, BURST
    }

    private static final String DEFAULT_INPUT_NAME = "0";

    private final Map<String, int[]> mInputDimensions;
    private final String mOutputName;
    private final int mOutputChannels;

    NeuralNetwork(Map<String, int[]> inputDimensions, String outputName, int outputChannels) {
        mInputDimensions = inputDimensions != null ? inputDimensions : Collections.emptyMap();
        mOutputName = outputName;
        mOutputChannels = outputChannels;
    }

    public Set<String> getInputTensorsNames() {
        return mInputDimensions.isEmpty() ? Collections.singleton(DEFAULT_INPUT_NAME)
                : mInputDimensions.keySet();
    }

    public Set<String> getOutputTensorsNames() {
        return Collections.singleton(mOutputName);
    }

    public TensorAttributes getTensorAttributes(String name) {
        int[] dims = mInputDimensions.get(name);
        if (dims != null) {
            return new TensorAttributes(dims);
        }
        if (name.equals(mOutputName) && !mInputDimensions.isEmpty()) {
            return new TensorAttributes(outputShape(mInputDimensions.values().iterator().next()));
        }
        throw new IllegalArgumentException("Unknown tensor " + name);
    }

    public FloatTensor createFloatTensor(int... shape) {
        return new FloatTensor(shape);
    }

    public TF8UserBufferTensor createTF8UserBufferTensor(long bufferSize, int[] strides,
                                                         int stepExactly0, float stepSize,
                                                         ByteBuffer buffer) {
        // The strides argument is ignored and bufferSize is narrowed to int, so the bytes are
        // taken as one dense run; the SNPE runtime uses the strides to lay out the user buffer.
        return new TF8UserBufferTensor((int) bufferSize, stepExactly0, stepSize, buffer);
    }

    public Map<String, FloatTensor> execute(Map<String, FloatTensor> inputs) {
        // Only the first entry of the map is used and any further inputs are ignored, whereas SNPE
        // feeds every named input to the network.
        FloatTensor input = inputs.values().iterator().next();
        FloatTensor output = new FloatTensor(outputShape(input.mShape));
        int inChannels = input.mShape[input.mShape.length - 1];
        run(input.mData, inChannels, output.mData);
        Map<String, FloatTensor> outputs = new HashMap<>();
        outputs.put(mOutputName, output);
        return outputs;
    }

    public boolean execute(Map<String, ? extends UserBufferTensor> inputs,
                           Map<String, ? extends UserBufferTensor> outputs) {
        // As in the float overload, only the first input entry is read.
        Map.Entry<String, ? extends UserBufferTensor> in = inputs.entrySet().iterator().next();
        TF8UserBufferTensor inTensor = (TF8UserBufferTensor) in.getValue();
        int[] dims = mInputDimensions.get(in.getKey());
        int inChannels = dims != null ? dims[dims.length - 1] : 3;

        float[] inValues = new float[inTensor.mSize];
        ByteBuffer inBuffer = inTensor.mBuffer.duplicate();
        inBuffer.rewind();
        for (int i = 0; i < inValues.length; i++) {
            int q = inBuffer.get() & 0xFF;
            // An input without a quantization step carries the raw 0..255 values.
            inValues[i] = inTensor.mStepSize == 0f ? q : (q - inTensor.mStepExactly0) * inTensor.mStepSize;
        }
        for (UserBufferTensor tensor : outputs.values()) {
            TF8UserBufferTensor outTensor = (TF8UserBufferTensor) tensor;
            float[] outValues = new float[outTensor.mSize];
            run(inValues, inChannels, outValues);
            ByteBuffer outBuffer = outTensor.mBuffer.duplicate();
            outBuffer.rewind();
            for (float v : outValues) {
                int q = Math.round(v / outTensor.mStepSize) + outTensor.mStepExactly0;
                outBuffer.put((byte) Math.max(0, Math.min(255, q)));
            }
        }
        return true;
    }

    /**
     * Empty, so nothing is freed, unlike SNPE, where release frees the network's native resources.
     */
    public void release() {
    }

    private int[] outputShape(int[] inputShape) {
        int[] shape = inputShape.clone();
        shape[shape.length - 1] = mOutputChannels;
        return shape;
    }

    private void run(float[] in, int inChannels, float[] out) {
        int inPixels = in.length / inChannels;
        int outPixels = out.length / mOutputChannels;
        for (int p = 0; p < outPixels; p++) {
            int q = (int) ((long) p * inPixels / outPixels) * inChannels;
            float luminance;
            if (inChannels >= 3) {
                luminance = 0.299f * in[q] + 0.587f * in[q + 1] + 0.114f * in[q + 2];
            } else {
                luminance = in[q];
            }
            for (int c = 0; c < mOutputChannels; c++) {
                out[p * mOutputChannels + c] = luminance;
            }
        }
    }
}
