/*
 * Decodes a multiview image from a Uri in the background, fills in its disparity maps with
 * MultiviewSynthesizer2, and reports results in a fixed order. First, the disparity-filled image
 * goes out through publishProgress, so onMultiViewImageLoaded runs on the main thread. Next, a
 * quad bitmap that renders the disparity maps is passed to the optional
 * DisparityQuadImageListener, directly on the worker thread. Last, onPostExecute passes the quad
 * bitmap of the image itself. That value is null when the quad was not requested or when the work
 * exits early. The context is held weakly.
 */
package com.lansarel.mediaplayer.imageediting;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;
import com.lansarel.util.ImageUtil;
import com.lansarel.util.MultiviewImageSizesUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Objects;

public class ImageBundleLoadingAsyncTask extends AsyncTask<Void, MultiviewImage, Bitmap> {

  private final Uri mUri;
  /**
   * Held weakly so a pending task does not keep the context alive; if the context has been
   * collected, doInBackground exits with null.
   */
  private final WeakReference<Context> mContext;
  private final int mWidth;
  private final int mHeight;
  private final boolean mLoadQuad;
  private final ImageBundleLoadingListener mCallback;
  private final DisparityQuadImageListener mDisparityQuadCallback;

  ImageBundleLoadingAsyncTask(Context context, Uri uri, int width, int height, boolean loadQuad,
      ImageBundleLoadingListener callback,
      DisparityQuadImageListener disparityQuadCallback) {
    mContext = new WeakReference<>(context);
    // The Uri and the main callback are required, while the disparity quad callback may be null.
    mUri = Objects.requireNonNull(uri);
    mWidth = width;
    mHeight = height;
    mLoadQuad = loadQuad;
    mCallback = Objects.requireNonNull(callback);
    mDisparityQuadCallback = disparityQuadCallback;
  }

  @Override
  protected Bitmap doInBackground(Void... params) {
    Context context = mContext.get();
    if (context == null) {
      return null;
    }
    MultiviewImageDecoder decoder = MultiviewImageDecoder.getDefault();
    int maxPixels;
    int width = mWidth;
    int height = mHeight;
    // If either dimension is zero or negative, the cap comes from the image's own resolution.
    if (width <= 0 || height <= 0) {
      // decode image at its original size, or capped at a maximum pixel count if too big
      int resolution = ImageUtil.getImageResolution(mUri);
      maxPixels = resolution > ImageResolution.MAX_VIEW_PIXELS ?
          ImageResolution.MAX_VIEW_PIXELS
          : -1;
    } else {
      // For example, an 800 by 600 preview size caps decoding at 480000 pixels.
      maxPixels = width * height;
    }

    MultiviewImage localInputMVI = decoder.decode(context, mUri, maxPixels);
    if (localInputMVI == null) {
      return null;
    }

    // Get the number of views of the image.
    int srcViewNum = localInputMVI.getViewPoints().size();

    // Only one- or two-view inputs are accepted. Any other view count fails the load with null.
    if (srcViewNum != 1 && srcViewNum != 2) {
      return null;
    }

    // Views of different sizes are scaled to match before synthesis, and again after disparity
    // population below.
    if (!MultiviewImageSizesUtil.sameMVISizes(localInputMVI)) {
      localInputMVI = MultiviewImageSizesUtil.scaleMVISizes(localInputMVI);
    }

    MultiviewSynthesizer2 synthesizer = MultiviewSynthesizer2.createMultiviewSynthesizer(context);

    // A remote config flag chooses between neural and non-neural disparity estimation.
    boolean useNeuralNetwork = FirebaseRemoteConfig.getInstance().
        getBoolean("use_neural_network_disparity");
    synthesizer.setUsingNeuralDisparity(useNeuralNetwork);

    MultiviewImage disparityMVI = synthesizer.populateDisparityMaps(localInputMVI);

    if (!MultiviewImageSizesUtil.sameMVISizes(disparityMVI)) {
      disparityMVI = MultiviewImageSizesUtil.scaleMVISizes(disparityMVI);
    }

    // Published before the quad bitmaps are built, so the caller gets the multiview image without
    // waiting for that rendering.
    publishProgress(disparityMVI);

    // Builds a copy whose view list holds copied views with albedo replaced by the disparity map;
    // views without one keep their albedo. toQuadBitmap then draws the disparity maps as the
    // image.
    MultiviewImage disparityQuad = new MultiviewImage(disparityMVI);
    disparityQuad.getViewPoints().clear();
    Iterator it = disparityMVI.getViewPoints().iterator();
    while (it.hasNext()) {
      ViewPoint viewPoint = (ViewPoint) it.next();
      Bitmap disparity = viewPoint.getDisparity();
      ViewPoint newViewPoint = new ViewPoint(viewPoint);
      if (disparity != null) {
        newViewPoint.setAlbedo(disparity);
      }
      disparityQuad.getViewPoints().add(newViewPoint);
    }

    Bitmap disparityQuadBitmap = synthesizer.toQuadBitmap(disparityQuad);
    if (mDisparityQuadCallback != null) {
      // Runs on the worker thread, so the receiver must move the result to the main thread itself.
      mDisparityQuadCallback.onDisparityQuadImageLoaded(disparityQuadBitmap);
    }

    // When mLoadQuad is false, onQuadBitmapLoaded still fires, with null.
    if (mLoadQuad) {
      return synthesizer.toQuadBitmap(disparityMVI);
    } else {
      return null;
    }
  }

  @Override
  protected void onPostExecute(Bitmap quad) {
    mCallback.onQuadBitmapLoaded(quad);
  }

  @Override
  protected void onProgressUpdate(MultiviewImage... values) {
    super.onProgressUpdate(values);
    // Only the first value is read, because publishProgress is called with a single image.
    mCallback.onMultiViewImageLoaded(values[0]);
  }

  public interface ImageBundleLoadingListener {
    void onMultiViewImageLoaded(MultiviewImage multiviewImage);

    void onQuadBitmapLoaded(Bitmap bitmap);
  }

  public interface DisparityQuadImageListener {
    void onDisparityQuadImageLoaded(Bitmap quadBitmap);
  }

}
