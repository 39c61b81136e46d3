package com.selvaria.fastneuralstyle;

import android.graphics.Bitmap;

/*
* Native helpers for converting an Android Bitmap to a float array and vice versa
 */
class BitmapConverter {

  static {
    // Loaded once at class initialization. The native methods below depend on this library.
    System.loadLibrary("bitmapconverterneuralstyle");
  }

  /**
   * Static helpers only, so no instances are made.
   */
  private BitmapConverter() {
  }

  static native void convertBitmapToFloatArray(Bitmap bmp, float[] data);

  static native void convertFloatArrayToBitmap(float[] data, Bitmap bmp);
}
