package com.welterex.androidsdk.video;

import android.content.Context;
import android.graphics.Bitmap;

import com.qualcomm.qti.snpe.NeuralNetwork;
import com.qualcomm.qti.snpe.TF8UserBufferTensor;
import com.qualcomm.qti.snpe.TensorAttributes;
import com.qualcomm.qti.snpe.UserBufferTensor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses load the network and create their tensors. This class handles layouts, quantizing
 * bitmaps into TF8 user buffers, and dequantizing output back into bitmaps.
 */
public abstract class SNPEModelTf8 {
    static {
        // quantize and dequantize are native methods in this library, so it must be loaded before
        // any instance calls them.
        System.loadLibrary("androidmediasdk");
    }

    protected boolean mIsMono;

    /**
     * Constructs an interface for feeding images through a neural network that uses the
     * Qualcomm SNPE library.
     *
     * @param modelDef A def containing information on the model's graph and input parameters.
     */
    protected SNPEModelTf8(ModelDef modelDef) {
        mInputWidth = modelDef.width;
        mInputHeight = modelDef.height;
        mInputChannels = modelDef.channels;
        mModelRes = modelDef.res;
        mRuntime = modelDef.runtime;
        mIsMono = modelDef.isMono;

        mNeuralNetwork = null;

        // Sized for one image: width times height times channels bytes in, one byte per pixel out.
        // For 320x256x3 that is 245760 bytes in and 81920 out.
        inputBytes = new byte[mInputWidth * mInputHeight * mInputChannels];
        outputBytes = new byte[mInputWidth * mInputHeight];

        mInputTensors = new HashMap<>();
        mOutputTensors = new HashMap<>();

        mInputBuffers = new HashMap<>();
        mOutputBuffers = new HashMap<>();
    }

    /**
     * stepExactly0 and stepSize stay at 0 and 0.0 unless set; input uploads pass them as they are.
     */
    private class BufferLayout {

        int[] strides;
        int size;
        int stepExactly0;
        float stepSize;

        BufferLayout(int size, int[] strides) {
            this.size = size;
            this.strides = strides;
        }

    }

    protected final int mInputChannels;
    protected final int mInputHeight;
    protected final int mInputWidth;
    private final byte[] inputBytes;
    private final byte[] outputBytes;
    protected final int mModelRes;
    protected final NeuralNetwork.Runtime mRuntime;
    protected Map<String, ByteBuffer> mInputBuffers;
    protected Map<String, ByteBuffer> mOutputBuffers;
    protected Map<String, TF8UserBufferTensor> mInputTensors;
    protected Map<String, TF8UserBufferTensor> mOutputTensors;
    protected NeuralNetwork mNeuralNetwork;

    /**
     * Converts the input Bitmap to Tf8 format and fills in the given byte array.
     *
     * @param input A Bitmap instance to run inference on.
     * @param buffer A byte array to copy the quantized data to.
     * @param command Whether the model is a mono model.
     * @param layout Defines the dimensions of the input.
     */
    private native void quantize(Bitmap input, byte[] buffer, boolean command,
                                 final BufferLayout layout);

    /**
     * Converts the given Tf8 data to a Bitmap.
     *
     * @param input A byte array containing the Tf8 data.
     * @param inputMin The minimum value as specified in the output UserBufferTensor.
     * @param inputStepSize The quantize step size as defined in the output UserBufferTensor.
     * @param command Whether the model is a mono model.
     * @param output A place to put the results of the tensor data.
     */
    private native void dequantize(byte[] input, float inputMin, float inputStepSize,
                                   boolean command, Bitmap output);

    /**
     * Calculates the appropriate stride and buffer size of the tensor.
     *
     * @param tensorAttributes The current tensor's attributes to be used in setting up the stride
     *                         and buffer size.
     * @return A ({@see BufferLayout}) class instance encapsulating information about the required
     * buffer.
     */
    private BufferLayout computeLayout(TensorAttributes tensorAttributes) {
        // Row-major strides with the last dimension innermost. Dims {1, 256, 320, 3} give strides
        // {245760, 960, 3, 1} and a size of 245760. TF8 uses one byte per element, so these are
        // byte counts too. At least one dimension is assumed.
        int length = tensorAttributes.getDims().length;
        int[] strides = new int[length];

        strides[length - 1] = 1;
        for (int i = length - 1; i > 0; i--) {
            strides[i - 1] = strides[i] * tensorAttributes.getDims()[i];
        }

        int bufferSize = 1;
        for (int size : tensorAttributes.getDims()) {
            bufferSize *= size;
        }

        return new BufferLayout(bufferSize, strides);
    }

    /**
     * Returns the channels associated with the Network input from this interface.
     *
     * @return The channels associated with the Network input from this interface.
     */
    public int getChannels() {
        return mInputChannels;
    }

    /**
     * Returns the height associated with the Network input from this interface.
     *
     * @return The height associated with the Network input from this interface.
     */
    public int getHeight() {
        return mInputHeight;
    }

    /**
     * Returns the width associated with the Network input from this interface.
     *
     * @return The width associated with the Network input from this interface.
     */
    public int getWidth() {
        return mInputWidth;
    }

    /**
     * Initialize buffer for input tensor.
     *
     * @param inputName Input tensor name.
     * @param inputBuffers Map keeping track of input buffers.
     */
    protected void prepareInput(String inputName, final Map<String, ByteBuffer> inputBuffers) {
        BufferLayout layout = computeLayout(
                mNeuralNetwork.getTensorAttributes(inputName));

        // Only the buffer is made here. The input tensor wrapping it is created on every upload in
        // uploadInput.
        ByteBuffer inputBuffer = ByteBuffer.allocateDirect(layout.size);
        inputBuffer = inputBuffer.order(ByteOrder.nativeOrder());
        inputBuffers.put(inputName, inputBuffer);
    }

    /**
     * Initialize buffer and tensor for the data output.
     *
     * @param name The name representing the tensor
     * @param outputTensors Map keeping track of the output tensors.
     * @param outputBuffers Map keeping track of output buffers.
     */
    protected void prepareOutput(String name, final Map<String, TF8UserBufferTensor> outputTensors,
                                 final Map<String, ByteBuffer> outputBuffers) {
        BufferLayout layout = computeLayout(mNeuralNetwork.getTensorAttributes(name));
        // These encoding values are fixed when the output tensor is created. updateOutput reads
        // min and step back from the tensor when dequantizing.
        layout.stepExactly0 = 0;
        layout.stepSize = 1.0f;

        ByteBuffer outputBuffer = ByteBuffer.allocateDirect(layout.size).order(
                ByteOrder.nativeOrder());
        outputBuffers.put(name, outputBuffer);
        // Unlike inputs, the output tensor is created once here and reused by every execute.
        outputTensors.put(name, mNeuralNetwork.createTF8UserBufferTensor(layout.size, layout.strides,
                layout.stepExactly0, layout.stepSize, outputBuffers.get(name)));
    }

    /**
     * Releases the loaded Network.
     */
    public synchronized void releaseNetwork() {
        // Clearing the field makes repeat calls do nothing and lets loadNetwork build again.
        if (mNeuralNetwork != null) {
            mNeuralNetwork.release();
            mNeuralNetwork = null;
        }
    }

    /**
     * Requests the resources be released, for the current UserBufferTensors.
     *
     * @param tensorMaps The hashmaps containing references to the UserBufferTensors to be
     *                   released.
     */
    @SafeVarargs
    protected final void releaseTensors(final Map<String, ? extends UserBufferTensor>... tensorMaps) {
        // Released tensors stay in their maps. Callers must replace them before the next execute,
        // as uploadInput does for inputs.
        for (final Map<String, ? extends UserBufferTensor> map : tensorMaps) {
            for (final UserBufferTensor tensor : map.values()) {
                tensor.release();
            }
        }
    }

    /**
     * Requests an implementation prepare the Buffers and tensors they require to run the execute
     * method.
     */
    protected abstract void initBuffers();

    /**
     * Requests an implementation to load the network in preparation for implementation specific
     * execution.
     *
     * @param context An instance of the app's context to be used for raw resource access or other
     *                relative operations.
     */
    public abstract void loadNetwork(Context context);

    /**
     * Uploads the input bitmap to the underlying implementation's input tensor.
     *
     * @param inputName The network input tensor name.
     * @param input     Bitmap instance to run inference on.
     */
    private void uploadInput(String inputName, Bitmap input) {
        // Get metadata of the input tensor
        BufferLayout layout = computeLayout(
                mNeuralNetwork.getTensorAttributes(inputName));

        // Fill out input buffers
        ByteBuffer inputBuffer = mInputBuffers.get(inputName);
        // Quantized pixels go into the shared inputBytes array first and are then copied into the
        // direct buffer.
        quantize(input, inputBytes, mIsMono, layout);
        // Without the rewind, the previous put leaves the position at the end, and a second upload
        // would throw BufferOverflowException.
        inputBuffer.rewind();
        inputBuffer.put(inputBytes, 0, inputBytes.length);

        // A new tensor is made on every upload, which is why execute releases the previous input
        // tensors first.
        mInputTensors.put(inputName,
                mNeuralNetwork.createTF8UserBufferTensor(layout.size, layout.strides,
                        layout.stepExactly0, layout.stepSize, mInputBuffers.get(inputName)));
    }

    /**
     * Prepares the input tensor for upload, scaling the input to the size defined by the
     * {@see ModelDef} if needed.
     *
     * @param inputName The name of the input tensor to be updated.
     * @param input Bitmap instance to run inference on.
     */
    protected void updateInput(String inputName, Bitmap input) {
        // Input of the exact size is uploaded as is. Any other size gets a temporary copy scaled
        // without bilinear filtering.
        if ((input.getWidth() == mInputWidth) && (input.getHeight() == mInputHeight)) {
            uploadInput(inputName, input);
        } else {
            Bitmap networkInput = Bitmap.createScaledBitmap(input, mInputWidth, mInputHeight,
                    false);
            uploadInput(inputName, networkInput);
            // Only the temporary copy is recycled; the caller's bitmap is left as it was.
            networkInput.recycle();
        }
    }

    /**
     * Copies the dequantized UserBuffer data to the output.
     *
     * @param outputName The name of the output tensor to be dequantized.
     * @param disparity A place to place the dequantized data.
     */
    protected void updateOutput(String outputName, Bitmap disparity) {
        TF8UserBufferTensor disparityTensor = mOutputTensors.get(outputName);
        ByteBuffer buffer = mOutputBuffers.get(outputName);
        // Reads the buffer's full capacity, so the output tensor's element count must not exceed
        // width times height, the length of outputBytes.
        int size = buffer.capacity();
        // The previous read left the position at the end.
        buffer.rewind();
        buffer.get(outputBytes, 0, size);
        dequantize(outputBytes, disparityTensor.getMin(), disparityTensor.getQuantizedStepSize(),
            mIsMono, disparity);
    }

}
