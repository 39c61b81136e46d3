/*
 * Loads four results for one content Uri: a low-resolution quad bitmap, a low-resolution disparity
 * quad bitmap, and low- and high-resolution multiview images. loadImages starts two
 * ImageBundleLoadingAsyncTask runs on the thread pool and stores each result in a field as it
 * arrives. Both runs share one bitmask tracker, and each callback sets its own bit. When all four
 * bits are set, every registered ImageBundleListener receives the stored values. A listener added
 * after that point is not called for the load. The update methods overwrite fields directly and do
 * not notify listeners.
 */
package com.lansarel.mediaplayer.imageediting;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.welterex.androidsdk.photoformat.MultiviewImage;

import java.util.ArrayList;
import java.util.List;

public class ImageBundle {
  private final Uri mUri;
  private final Context mContext;
  private MultiviewImage mLowResolutionMultiviewImage;
  private MultiviewImage mHighResolutionMultiviewImage;
  private Bitmap mLowResolutionQuadBitmap;
  private Bitmap mLowResolutionDisparityQuadImage;
  private List<ImageBundleListener> mImageBundleListenerList;

  public ImageBundle(Context context, Uri uri) {
    mContext = context;
    mUri = uri;
    mImageBundleListenerList = new ArrayList<>();
  }

  /**
   * Copies only the context and Uri, so the new bundle starts with no loaded images and an empty
   * listener list.
   */
  public ImageBundle(ImageBundle imageBundle) {
    mContext = imageBundle.mContext;
    mUri = imageBundle.mUri;
    mImageBundleListenerList = new ArrayList<>();
  }

  public void loadImages(int previewWidth, int previewHeight) {
    ImageBundleListenerInternal listenerInternal = new ImageBundleListenerInternal() {
      // Bitmask of results received so far. Using OR means a repeated callback sets no new bit,
      // and the mask does not depend on the order the callbacks arrive in.
      int loadedItems = 0;

      @Override
      public void onLowResQuadImageLoaded() {
        loadedItems |= LOW_RES_BITMAP;
        loadCompleted();
      }

      @Override
      public void onLowResDisparityQuadImageLoaded() {
        loadedItems |= LOW_RES_DISPARITY;
        loadCompleted();
      }

      @Override
      public void onLowResMultiviewImageLoaded() {
        loadedItems |= LOW_RES_MULTI_VIEW;
        loadCompleted();
      }

      @Override
      public void onHighResMultiviewImageLoaded() {
        loadedItems |= HIGH_RES_MULTI_VIEW;
        loadCompleted();
      }

      // Fires only when all four bits (1|2|4|8 = 15) are set. Every result is delivered on the
      // main thread, so listeners run there and read the fields as they are then.
      void loadCompleted() {
        int allLoadedItems = LOW_RES_BITMAP | LOW_RES_DISPARITY | LOW_RES_MULTI_VIEW
            | HIGH_RES_MULTI_VIEW;
        if (loadedItems == allLoadedItems) {
          for (ImageBundleListener listener : mImageBundleListenerList) {
            listener.onResourcesLoaded(mLowResolutionQuadBitmap,
                mLowResolutionDisparityQuadImage,
                mLowResolutionMultiviewImage,
                mHighResolutionMultiviewImage);
          }
        }
      }
    };
    // Both loads run at the same time, so either one may finish first. The high-resolution one
    // decodes at full size and is usually slower.
    loadLowResolutionImage(previewWidth, previewHeight, listenerInternal);
    loadHighResolutionImage(listenerInternal);
  }

  public final MultiviewImage getLowResolutionMultiViewImage() {
    return mLowResolutionMultiviewImage;
  }

  public final MultiviewImage getHighResolutionMultiViewImage() {
    return mHighResolutionMultiviewImage;
  }

  public void addImageBundleListener(ImageBundleListener imageBundleListener) {
    mImageBundleListenerList.add(imageBundleListener);
  }

  public void updateLowResolutionMultiviewImage(MultiviewImage multiviewImage) {
    mLowResolutionMultiviewImage = multiviewImage;
  }

  public void updateHighResolutionMultiviewImage(MultiviewImage multiviewImage) {
    mHighResolutionMultiviewImage = multiviewImage;
  }

  public final Bitmap getLowResolutionQuadBitmap() {
    return mLowResolutionQuadBitmap;
  }

  public void updateLowResolutionQuadBitmap(Bitmap quadBitmap) {
    mLowResolutionQuadBitmap = quadBitmap;
  }

  public Uri getUri() {
    return mUri;
  }

  public Bitmap getLowResolutionDisparityQuadBitmap() {
    return mLowResolutionDisparityQuadImage;
  }

  public void updateLowResolutionDisparityQuadBitmap(Bitmap disparityQuadBitmap) {
    mLowResolutionDisparityQuadImage = disparityQuadBitmap;
  }

  private void loadLowResolutionImage(int previewWidth, int previewHeight,
      ImageBundleListenerInternal listenerInternal) {
    final ImageBundleLoadingAsyncTask.ImageBundleLoadingListener callback =
        new ImageBundleLoadingAsyncTask.ImageBundleLoadingListener() {
          @Override
          public void onMultiViewImageLoaded(MultiviewImage multiviewImage) {
            mLowResolutionMultiviewImage = multiviewImage;
            // A null image is still stored, but its bit stays unset, so onResourcesLoaded never
            // fires for this load.
            if (multiviewImage == null) {
              return;
            }
            listenerInternal.onLowResMultiviewImageLoaded();
          }

          @Override
          public void onQuadBitmapLoaded(Bitmap bitmap) {
            mLowResolutionQuadBitmap = bitmap;
            // The bit is set even for a null bitmap, which the task passes on any early exit. The
            // missing multiview bit then still blocks notification.
            listenerInternal.onLowResQuadImageLoaded();
          }
        };

    final ImageBundleLoadingAsyncTask.DisparityQuadImageListener disparityQuadListener =
        mLowResolutionDisparityQuadImage -> new Handler(Looper.getMainLooper()).post(() -> {
          this.mLowResolutionDisparityQuadImage = mLowResolutionDisparityQuadImage;
          listenerInternal.onLowResDisparityQuadImageLoaded();
        });

    // true asks the task for the quad bitmap. The preview size caps decoding at width times height
    // pixels.
    new ImageBundleLoadingAsyncTask(mContext, mUri, previewWidth, previewHeight, true, callback,
        disparityQuadListener)
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  private void loadHighResolutionImage(ImageBundleListenerInternal listenerInternal) {
    final ImageBundleLoadingAsyncTask.ImageBundleLoadingListener callback =
        new ImageBundleLoadingAsyncTask.ImageBundleLoadingListener() {
          @Override
          public void onMultiViewImageLoaded(MultiviewImage multiviewImage) {
            // Unlike the low-resolution path, a null image here still stores null and sets its
            // bit.
            mHighResolutionMultiviewImage = multiviewImage;
            listenerInternal.onHighResMultiviewImageLoaded();
          }

          @Override
          public void onQuadBitmapLoaded(Bitmap bitmap) {
          }
        };
    // Passing -1 for both sizes makes the task decode at original size, capped at MAX_VIEW_PIXELS.
    // false skips the quad bitmap, and null means no disparity quad is delivered.
    new ImageBundleLoadingAsyncTask(mContext, mUri, -1, -1, false, callback, null)
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Receives the stored low-resolution quad, the low-resolution disparity quad, the low-resolution
   * multiview image and the high-resolution multiview image, in that order.
   */
  public interface ImageBundleListener {
    void onResourcesLoaded(Bitmap qiBitmap, Bitmap depthQiBitmap,
        MultiviewImage mvi,
        MultiviewImage hi);
  }

  private interface ImageBundleListenerInternal {

    /**
     * Each constant is a distinct single bit, so their OR (15) marks a complete load.
     */
    int LOW_RES_BITMAP = 1;
    int LOW_RES_DISPARITY = 2;
    int LOW_RES_MULTI_VIEW = 4;
    int HIGH_RES_MULTI_VIEW = 8;

    void onLowResQuadImageLoaded();

    void onLowResDisparityQuadImageLoaded();

    void onLowResMultiviewImageLoaded();

    void onHighResMultiviewImageLoaded();
  }
}
