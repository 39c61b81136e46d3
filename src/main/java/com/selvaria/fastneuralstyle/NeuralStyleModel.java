package com.selvaria.fastneuralstyle;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.qualcomm.qti.snpe.NeuralNetwork;
import com.qualcomm.qti.snpe.SNPE;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The private constructor makes MODEL_DEFAULT the only instance.
 */
public class NeuralStyleModel {
  private final Object mModelLock = new Object();
  private NeuralNetwork mModel;
  private final int mInputWidth;
  private final int mInputHeight;
  private static final String TAG = NeuralStyleModel.class.getSimpleName();

  private static final int DEFAULT_WIDTH = 512;
  private static final int DEFAULT_HEIGHT = 512;

  public static final NeuralStyleModel MODEL_DEFAULT =
      new NeuralStyleModel(DEFAULT_WIDTH, DEFAULT_HEIGHT);


  private NeuralStyleModel(int width, int height) {
    // Make sure our dimensions are what our model expects
    final boolean sizeIsCorrect = (width == DEFAULT_WIDTH && height == DEFAULT_HEIGHT);
    if (!sizeIsCorrect) {
      throw new IllegalArgumentException("Classifier dimensions mismatch, use " +
          "NeuralStyleModel.MODEL_DEFAULT");
    }
    mInputWidth = width;
    mInputHeight = height;
  }

  NeuralNetwork loadNetwork(Context context, Style style) {
    NeuralNetwork neuralNetwork;
    // Builds are serialized. mModel holds the most recently built network.
    synchronized (mModelLock) {
      InputStream modelStream = getModelStream(context, style);
      try {
        final SNPE.NeuralNetworkBuilder builder;
        try {
          final Map<String, int[]> layerInputs = new HashMap<>();
          // Input layer "0" has shape {1, 512, 512, 3}: a batch of one, then height, width and 3
          // per pixel.
          layerInputs.put("0", new int[]{1, mInputHeight, mInputWidth, 3});
          // Runs on the GPU runtime only. The stream's available() count is passed as the model
          // size.
          builder = new SNPE.NeuralNetworkBuilder((Application) context.getApplicationContext())
              .setDebugEnabled(false)
              .setInputDimensions(layerInputs)
              .setRuntimeOrder(NeuralNetwork.Runtime.GPU)
              .setModel(modelStream, modelStream.available());
        } catch (IOException e) {
          // I/O failures are rethrown unchecked, so callers get no checked exception.
          throw new RuntimeException(e);
        }
        mModel = builder.build();
        Log.i(TAG, "Neural Style network build successful");
        neuralNetwork = mModel;
      } finally {
        try {
          modelStream.close();
        } catch (IOException e) {
          Log.w(TAG, "Failed to close model stream", e);
        }
      }
    }
    return neuralNetwork;
  }

  private InputStream getModelStream(Context context, Style style) {
    try {
      InputStream modelStream;
      // The source is chosen by the static flag set in StyleTransfer's constructor. Cache files
      // use the same name that DownloadModelTask writes.
      if (StyleTransfer.isModelInAssets()) {
        modelStream = context.getAssets().open(new File(Constants.ASSET_DIRECTORY_NAME,
            style.getModel()).getPath());
      } else {
        modelStream = new FileInputStream(new File(context.getCacheDir(), style.getModel()));
      }
      return modelStream;
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public int getWidth() {
    return mInputWidth;
  }

  public int getHeight() {
    return mInputHeight;
  }
}
