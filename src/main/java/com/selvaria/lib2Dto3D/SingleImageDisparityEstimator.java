/*
 * Estimates a single-channel disparity map for a bitmap with a pix2pix network and wraps it with
 * the image as a one-view MultiviewImage. The estimator starts on the shared 448 by 256 network.
 * Before each run it scales the input's shape to the current network's pixel count and rounds each
 * side to a multiple of 64. If the result no longer matches, it switches back to the default
 * network or builds a custom-sized one, then reallocates its tensors and buffers. The input is
 * scaled to the network size, converted to floats and run under a lock on the network. The native
 * converter turns the output into a reused bitmap of the input's size, which is copied before it
 * is returned.
 */
package com.selvaria.lib2Dto3D;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.ArrayMap;
import android.util.Log;

import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.qualcomm.qti.snpe.FloatTensor;
import com.qualcomm.qti.snpe.NeuralNetwork;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class SingleImageDisparityEstimator {
    // Log tag
    private static final String TAG = "SingleImageDisparityEstimator";

    // SNPE fields
    private final Pix2PixModel mDefaultModelDef;
    /**
     * The current definition and network change together in recreateNetwork. The default pair is
     * kept so the shared network is never released.
     */
    private Pix2PixModel mModelDef;
    private final NeuralNetwork mDefaultNetwork;
    private NeuralNetwork mNeuralNetwork;
    private Map<String, FloatTensor> mNetworkInputs;

    // Buffer allocations for float array to bitmap translation
    private Bitmap mOutputBitmap;
    private float[] mInputBuffer;
    private float[] mOutputBuffer;

    // Misc. fields
    private final WeakReference<Context> mContext;
    private static final int MIN_WIDTH_HEIGHT = 10;
    /**
     * Inputs wider than 2.58 times their height are rejected: 1000 by 380 (2.63) gets null, while
     * 1000 by 400 (2.5) passes. Only width over height is tested, so a tall image passes this
     * check.
     */
    private static final double ASPECT_RATIO = 2.58;

    public SingleImageDisparityEstimator(Context c) {
        // default landscape network
        mDefaultModelDef = Pix2PixModel.MODEL_448_256;
        // Loads or reuses the network cached in MODEL_448_256, which other estimators share.
        mDefaultNetwork = mDefaultModelDef.loadNetwork(c);

        mModelDef = Pix2PixModel.MODEL_448_256;
        mContext = new WeakReference<>(c);

        mNeuralNetwork = mDefaultNetwork;
        Objects.requireNonNull(mNeuralNetwork);

        // The first output bitmap is 448 by 256; estimateDisparity replaces it when the input size
        // differs.
        allocateBuffers(mModelDef.getWidth(), mModelDef.getHeight());
    }

    /**
     * Returns null when estimateDisparity gives no map. Otherwise the original bitmap and the
     * disparity map form view point 0, with gain and convergence left unset.
     */
    public MultiviewImage createMonoImageWithDepth(Bitmap bitmap) {
        Bitmap disparityEstimation = estimateDisparity(bitmap);
        if (disparityEstimation == null) {
            return null;
        }
        MultiviewImage image = new MultiviewImage();
        image.setDisparitySource(DisparitySource.NEURAL_2DTO3D);
        image.getViewPoints().add(new ViewPoint(bitmap, null, disparityEstimation, 0, 0));
        image.setGain(null);
        image.setConvergence(null);
        image.validateFields();
        return image;
    }

    /**
     * Create disparity estimation with current buffer size
     *
     * @param inputBitmap input image bitmap
     * @return estimated disparity bitmap, or null if no estimate is made
     */
    @Deprecated
    // Use createMonoImageWithDepth
    public Bitmap estimateDisparity(Bitmap inputBitmap) {
        if (mNeuralNetwork == null) {
            return null;
        }

        // If the width/height ratio of the image is > ASPECT_RATIO or a side is below
        // MIN_WIDTH_HEIGHT, no depth is estimated and null is returned.
        // We expect user code to check for bitmap == null.
        if ((((double) inputBitmap.getWidth()) / inputBitmap.getHeight()) > ASPECT_RATIO
                || inputBitmap.getWidth() < MIN_WIDTH_HEIGHT
                || inputBitmap.getHeight() < MIN_WIDTH_HEIGHT) {
            return null;
        }

        // If imageWidth and imageHeight do not fit network dimensions, recreate network.
        int[] new_w_h = new int[2];
        // networkAspectFit fills new_w_h with the target size even when it returns true; the
        // network is rebuilt only when that size differs from the current one.
        if (!networkAspectFit(inputBitmap, new_w_h)) {
            recreateNetwork(new_w_h, inputBitmap.getWidth(), inputBitmap.getHeight());
        }

        //------------------------------------------------------------------------------------------
        // Set-up input and output images
        //------------------------------------------------------------------------------------------
        if (mOutputBitmap.getWidth() != inputBitmap.getWidth()
                || mOutputBitmap.getHeight() != inputBitmap.getHeight()) {
            // Needed when the input size changes but the network shape stays, since
            // allocateBuffers resizes this bitmap only on a network switch.
            mOutputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        long t1 = System.currentTimeMillis();
        //------------------------------------------------------------------------------------------
        // Provide input to network
        //------------------------------------------------------------------------------------------
        Map<String, FloatTensor> networkOutputs;
        writeBitmapToTensor(inputBitmap, mNetworkInputs.get("0"));
        synchronized (mNeuralNetwork) {
            networkOutputs = mNeuralNetwork.execute(mNetworkInputs);
        }
        // Exactly one output tensor is expected; any other count throws.
        if (networkOutputs.size() != 1) {
            throw new RuntimeException();
        }

        //------------------------------------------------------------------------------------------
        // Extract output and convert to bitmap
        //------------------------------------------------------------------------------------------
        FloatTensor outputTensor = networkOutputs.values().iterator().next();
        // Reads the output into mOutputBuffer, then passes mOutputBitmap and the input bitmap to
        // the native converter.
        writeTensorToBitmap(outputTensor, mOutputBitmap, inputBitmap);
        // Release network tensor
        try {
            outputTensor.release();
        } catch (IllegalStateException ex) {
            Log.w(TAG, ex);
        }
        long t2 = System.currentTimeMillis();
        Log.i(TAG, "EstimateDisparity time: " + (t2 - t1) + " ms");

        // Final test and return
        if (mOutputBitmap.getWidth() != inputBitmap.getWidth()
                || mOutputBitmap.getHeight() != inputBitmap.getHeight()) {
            throw new RuntimeException("output bitmap size incorrect");
        }
        // Returns an immutable copy, so a later call that overwrites mOutputBitmap does not change
        // a map already handed out.
        return mOutputBitmap.copy(Bitmap.Config.ARGB_8888,false);
    }

    // recreate network with new width and height
    private void recreateNetwork(int[] network_wh, int inputWidth, int inputHeight) {
        long t1 = System.currentTimeMillis();
        // Reuse default landscape network if possible
        if (network_wh[0] == mDefaultModelDef.getWidth()
                && network_wh[1] == mDefaultModelDef.getHeight()) {
            NeuralNetwork previous = mNeuralNetwork;
            mModelDef = mDefaultModelDef;
            mNeuralNetwork = mDefaultNetwork;
            // allocateBuffers releases the old input tensors, which belong to the previous
            // network, so it must run before that network is released.
            allocateBuffers(inputWidth, inputHeight);
            // The default network is shared through MODEL_448_256 and is never released here.
            if (previous != mDefaultNetwork) {
                previous.release();
            }
            Log.i(TAG, "using default landscape network ");
            Log.i(TAG, "network switch time: " + (System.currentTimeMillis() - t1) + " ms");
            return;
        }

        Context c = mContext.get();
        // Throws NullPointerException if the context has been collected.
        Objects.requireNonNull(c);
        // Else create custom network
        Log.i(TAG, "recreate Network with custom dimensions w: " +
                network_wh[0] + " h: " + network_wh[1]);
        long t2 = System.currentTimeMillis();
        // A fresh definition has no cached network, so loadNetwork builds one reshaped to these
        // dimensions; each switch to a custom size costs a full build.
        mModelDef = new Pix2PixModel(network_wh[0], network_wh[1], Pix2PixModel.DEFAULT_CHANNELS,
                Pix2PixModel.NETWORK_DLC);
        NeuralNetwork previous = mNeuralNetwork;
        mNeuralNetwork = Objects.requireNonNull(mModelDef.loadNetwork(c));
        allocateBuffers(inputWidth, inputHeight);
        if (previous != mDefaultNetwork) {
            previous.release();
        }
        Log.i(TAG, "network recreate time: " + (System.currentTimeMillis() - t2) + " ms");
    }

    // returns true if network dimensions are correct for bitmap
    private boolean networkAspectFit(Bitmap bitmap, int[] new_w_h) {
        if (new_w_h == null) {
            new_w_h = new int[2];
        }

        // Scale factor that keeps the network's total number of pixels
        float inputBitmapSize = (float) bitmap.getHeight() * (float) bitmap.getWidth();
        float reSizeFactor = (float) Math.sqrt((float) (mModelDef.getHeight() * mModelDef.getWidth()) / inputBitmapSize);

        // resize input image and round to nearest multiple of NETWORK_RATIO
        new_w_h[0] = (Pix2PixModel.NETWORK_RATIO) * Math.round(bitmap.getWidth() * reSizeFactor / Pix2PixModel.NETWORK_RATIO);
        new_w_h[1] = (Pix2PixModel.NETWORK_RATIO) * Math.round(bitmap.getHeight() * reSizeFactor / Pix2PixModel.NETWORK_RATIO);

        return (new_w_h[0] == mModelDef.getWidth()) && (new_w_h[1] == mModelDef.getHeight());
    }

    //----------------------------------------------------------------------------------------------
    // Image translation functions
    //----------------------------------------------------------------------------------------------
    private void writeBitmapToTensor(Bitmap image, FloatTensor tensor) {
        int modelNumberPixels;
        if (image.getWidth() != mModelDef.getWidth()
                || image.getHeight() != mModelDef.getHeight()) {
            // Scaling here uses no filtering, unlike the classifier; the scaled copy is recycled
            // after conversion.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                    image, mModelDef.getWidth(), mModelDef.getHeight(),false);
            BitmapConverter.convertBitmapToFloatArray(scaledBitmap, mInputBuffer);
            modelNumberPixels = scaledBitmap.getWidth() * scaledBitmap.getHeight() * mModelDef.getChannels();
            scaledBitmap.recycle();
        } else {
            BitmapConverter.convertBitmapToFloatArray(image, mInputBuffer);
            modelNumberPixels = image.getWidth() * image.getHeight() * mModelDef.getChannels();
        }
        // For the default network this writes 448 * 256 * 3 = 344064 floats.
        tensor.write(mInputBuffer, 0, modelNumberPixels, new int[]{0});
    }

    private void writeTensorToBitmap(FloatTensor tensor, Bitmap dstBitmap, Bitmap textSourceBitmap) {
        // The output has a single channel, so there is one value per network pixel: 114688 for 448
        // by 256.
        int modelNumberPixels = mModelDef.getWidth() * mModelDef.getHeight();
        tensor.read(mOutputBuffer,0, modelNumberPixels, new int[] {0});
        BitmapConverter.convertFloatArrayToBitmap(mOutputBuffer, mModelDef.getWidth(),
                mModelDef.getHeight(), dstBitmap, textSourceBitmap);
    }

    private void allocateBuffers(int width, int height) {
        // The float buffers follow the network size, while the output bitmap follows the input
        // size the caller passes in.
        mInputBuffer = new float[mModelDef.getWidth() * mModelDef.getHeight() * mModelDef.getChannels()];
        mOutputBuffer = new float[mModelDef.getWidth() * mModelDef.getHeight()];
        mOutputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Generate tensors for all inputs.
        if (mNetworkInputs != null) {
            // Old tensors are released before new ones are made from mNeuralNetwork, which must
            // already be the network the new tensors are for.
            for (FloatTensor tensor : mNetworkInputs.values()) {
                tensor.release();
            }
        }
        Map<String, FloatTensor> inputMap = new ArrayMap<>();
        inputMap.put("0",
                mNeuralNetwork.createFloatTensor(1,
                        mModelDef.getHeight(),
                        mModelDef.getWidth(),
                        mModelDef.getChannels()));
        mNetworkInputs = Collections.unmodifiableMap(inputMap);
        Log.i(TAG, "Allocating SNPE buffers complete");
    }




}
