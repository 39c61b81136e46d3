/*
 * Wraps a neural style-transfer network and a multiview synthesizer, used to stylize images and to
 * assemble MultiviewImage objects. A caller picks a network with loadNeuralStyleModel, and this
 * must happen before style runs, because style reads the network field that loading sets. style
 * scales the input to the model's fixed size and writes it into a float tensor. It then executes
 * the network while locking that network object and turns the single output tensor back into a new
 * bitmap. processGuidedFilter passes a stylized bitmap and a guide image to a native filter, and
 * the remaining helpers build MultiviewImage values from viewpoints or bitmaps.
 */
package com.selvaria.fastneuralstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.ArrayMap;
import android.util.Log;

import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;
import com.qualcomm.qti.snpe.FloatTensor;
import com.qualcomm.qti.snpe.NeuralNetwork;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class StyleTransferInternal {

    private static final String TAG = "StyleTransferInternal";

    private final NeuralStyleModel mModelDef;
    private NeuralNetwork mNeuralNetwork;
    /**
     * Static, so every instance shares it. Once any instance loads a Style, later loads of that
     * Style reuse the same network object.
     */
    private static Map<Style, NeuralNetwork> modelsCache = new HashMap<>();
    private final android.content.Context context;
    private final MultiviewSynthesizer2 mMultiviewSynthesizer2;

    public interface StyleTransferInternalListener {
        void onImageStylized(Style style, MultiviewImage image);

        void onProgressUpdate(Style style, int progressValueStat);

        void onError(Error errorCode);
    }


    /**
     * Construct a {@link StyleTransferInternal} object using the
     * default style model definition.
     *
     * @param context The android context, required for loading SDK models
     */
    public StyleTransferInternal(android.content.Context context) {
        this.context = context;
        mModelDef = NeuralStyleModel.MODEL_DEFAULT;
        // Created once per instance and exposed through getMultiviewSynthesizer2, which the task
        // uses to populate disparity and to synthesize views.
        mMultiviewSynthesizer2= MultiviewSynthesizer2.createMultiviewSynthesizer(context);
    }

    /**
     * Converts the specified {@link Bitmap} to a new stylized {@link Bitmap}
     * using the currently loaded neural style transfer network
     *
     * @param rgb Input image to be stylized
     * @return new stylized {@link Bitmap}
     */
    protected Bitmap style(Bitmap rgb) {
        // The result always has the model's width and height rather than the input's, so callers
        // resize it back themselves.
        Bitmap stylizedBitmap = Bitmap.createBitmap(mModelDef.getWidth(), mModelDef.getHeight(), Bitmap.Config.ARGB_8888);

        // Create the input tensor and map it to its layer name
        Map<String, FloatTensor> inputs = new ArrayMap<>();
        // Layer name "0" with shape 1 x height x width x 3 holds one three-channel image in
        // height-width-channel order.
        inputs.put("0", mNeuralNetwork.createFloatTensor(1, mModelDef.getHeight(), mModelDef.getWidth(), 3));
        final Map<String, FloatTensor> inputMap = Collections.unmodifiableMap(inputs);

        // write the bitmap into the input FloatTensor
        Bitmap scaledRGB = Bitmap.createScaledBitmap(rgb, mModelDef.getWidth(), mModelDef.getHeight(), true);
        // rgb was already scaled to the model size above, so writeBitmapToTensor takes its
        // no-rescale branch here.
        writeBitmapToTensor(scaledRGB, inputMap.get("0"), mModelDef);
        // Run the network

        final Map<String, FloatTensor> outputMap;
        // The lock is on the network object itself because cached networks are shared between
        // instances, so two calls for the same style do not execute it at once.
        synchronized (mNeuralNetwork) {
            outputMap = mNeuralNetwork.execute(inputMap);
        }
        // The input tensor is released right after execution and is never reused across calls.
        inputMap.get("0").release();

        // Exactly one output tensor is expected, and any other count aborts with an unchecked
        // exception before any conversion happens.
        if (outputMap.size() != 1) {
            throw new RuntimeException();
        }

        Log.i(TAG, "stylize: run network success");
        FloatTensor tensor = outputMap.values().iterator().next();
        // Holds width x height x 3 floats. For example, a 512 by 384 model needs 589,824 values.
        float[] output = new float[mModelDef.getWidth() * mModelDef.getHeight() * 3];
        writeTensorToBitmap(tensor, stylizedBitmap, output, mModelDef);

        // Release the output tensor
        try {
            // A failing release is only logged, so the stylized bitmap is still returned.
            tensor.release();
        } catch (IllegalStateException e) {
            Log.w(TAG, e);
        }

        return stylizedBitmap;
    }

    /**
     * The image contains exactly the one given viewpoint, and gain, convergence and disparity
     * source are copied unchanged.
     */
    public MultiviewImage createMonoMultiviewImage(ViewPoint viewPoint, Float gain, Float convergence, DisparitySource disparitySource) {
        MultiviewImage image = new MultiviewImage();
        image.getViewPoints().add(viewPoint);
        image.setGain(gain);
        image.setConvergence(convergence);
        image.setDisparitySource(disparitySource);
        return image;
    }

    /**
     * Viewpoint order is kept: the left viewpoint goes to index 0 and the right to index 1.
     */
    protected MultiviewImage createStereoMultiviewImage(ViewPoint leftViewpoint, ViewPoint rightViewpoint, Float gain, Float convergence, DisparitySource disparitySource) {
        MultiviewImage image = new MultiviewImage();
        image.getViewPoints().add(leftViewpoint);
        image.getViewPoints().add(rightViewpoint);
        image.setGain(gain);
        image.setConvergence(convergence);
        image.setDisparitySource(disparitySource);
        return image;
    }

    /**
     * On a cache miss the loaded network must be non-null. Otherwise requireNonNull throws and
     * nothing is cached.
     */
    protected void loadNeuralStyleModel(Style style) {
        if (modelsCache.containsKey(style)) {
            mNeuralNetwork = modelsCache.get(style);
        } else {
            mNeuralNetwork = Objects.requireNonNull(mModelDef.loadNetwork(context, style));
            modelsCache.put(style, mNeuralNetwork);
        }
    }

    /**
     * Gain is fixed at 1 and convergence at 0, and the albedo and disparity go into the image's
     * only viewpoint.
     */
    protected MultiviewImage createMultiviewWithSingleViewpoint(Bitmap albedo, Bitmap disparity, DisparitySource disparitySource) {
        ViewPoint viewPoint = new ViewPoint(albedo, null, disparity , 0.f, 0.f);
        MultiviewImage image = new MultiviewImage();
        image.getViewPoints().add(viewPoint);
        image.setGain(1.0f);
        image.setConvergence(0.f);
        image.setDisparitySource(disparitySource);
        return image;
    }

    private void writeBitmapToTensor(Bitmap bitmap, FloatTensor tensor, NeuralStyleModel model) {
        int tensorSize = model.getWidth() * model.getHeight() * 3;
        // Both tensorSize and this buffer are model width x height x 3, and the tensor write
        // copies exactly that many floats from offset 0.
        float[] tmpBuffer = new float[mModelDef.getWidth() * mModelDef.getHeight() * 3];
        if(bitmap.getWidth() == model.getWidth() && bitmap.getHeight() == model.getHeight()){
            BitmapConverter.convertBitmapToFloatArray(bitmap, tmpBuffer);
        }else{
            // This fallback scales without filtering, and the temporary bitmap is recycled once it
            // has been converted.
            Bitmap tmp = Bitmap.createScaledBitmap(bitmap, model.getWidth(), model.getHeight(), false);
            BitmapConverter.convertBitmapToFloatArray(tmp, tmpBuffer);
            tmp.recycle();
        }
        tensor.write(tmpBuffer, 0, tensorSize, new int[]{0});
    }

    /**
     * Reads exactly width x height x 3 floats, so outValues must be at least that long, which the
     * buffer style passes is.
     */
    private void writeTensorToBitmap(FloatTensor tensor, Bitmap bitmap, float[] outValues, NeuralStyleModel model) {
        // Copy the output FloatTensor into the float array
        tensor.read(outValues, 0, model.getWidth() * model.getHeight() * 3, new int[]{0});
        // Convert the float array to a bitmap
        BitmapConverter.convertFloatArrayToBitmap(outValues, bitmap);
    }

    protected static Bitmap processGuidedFilter(Bitmap source, Bitmap guide, int radius, float epsilon) {
        // The guide is resized with filtering to the source's dimensions so that both native
        // inputs match pixel for pixel.
        Bitmap guid = Bitmap.createScaledBitmap(guide, source.getWidth(), source.getHeight(), true);
        nativeGuidedFilter(source, guid, radius, epsilon);
        // Returns the same bitmap that was handed to the native filter, so the result has to land
        // in source and source must be mutable; the task passes a mutable copy.
        return source;
    }

    private native static void nativeGuidedFilter(Bitmap source, Bitmap guide, int radius, float epsilon);

    public MultiviewSynthesizer2 getMultiviewSynthesizer2() {
        return mMultiviewSynthesizer2;
    }
}
