/*
 * Shows quad bitmaps in one QuadView and forwards each bitmap to a DepthViewTransformHandler. A
 * bitmap can arrive through updateQuad or from an ImageBundle listener callback, and both paths
 * write the same bitmap to the view and then to the handler. setDepthView and
 * setDepthViewTransformHandler must be called before either path runs, because neither path checks
 * the fields for null. getQuadDepthView and getDepthView return the same view, and release does
 * nothing.
 */
package com.lansarel.mediaplayer.imageediting;

import android.graphics.Bitmap;

import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.transform.DepthViewTransformHandler;

public class GLViewSynthImageViewer implements QuadPreview,
    ImageBundle.ImageBundleListener {

  private QuadView mPrimaryQuadView;
  private DepthViewTransformHandler mDepthViewTransformHandler;

  @Override
  public void release() {
  }

  @Override
  public void updateQuad(Bitmap bitmap) {

    mPrimaryQuadView.setQuadBitmap(bitmap);
    mDepthViewTransformHandler.setQuadBitmap(bitmap);
  }

  @Override
  public QuadView getQuadDepthView() {
    return mPrimaryQuadView;
  }

  @Override
  public void setDepthView(QuadView depthView) {
    mPrimaryQuadView = depthView;
    // Every view passed in is switched to FIT_CENTER scaling, so a view given by the caller loses
    // its earlier scale type.
    mPrimaryQuadView.setScaleType(ScaleType.FIT_CENTER);
  }

  @Override
  public void onResourcesLoaded(Bitmap qiBitmap, Bitmap disparityQiBitmap,
      MultiviewImage mvi, MultiviewImage hi) {
    // Only the low-resolution quad bitmap is shown; the disparity bitmap and both multiview images
    // from the bundle are ignored here.
    mPrimaryQuadView.setQuadBitmap(qiBitmap);
    mDepthViewTransformHandler.setQuadBitmap(qiBitmap);
  }

  @Override
  public QuadView getDepthView() {
    return mPrimaryQuadView;
  }


  @Override
  public DepthViewTransformHandler getDepthViewTransformHandler() {
    return mDepthViewTransformHandler;
  }

  @Override
  public void setDepthViewTransformHandler(
      DepthViewTransformHandler createDepthViewTransformHandler) {
    mDepthViewTransformHandler = createDepthViewTransformHandler;
  }
}
