package com.selvaria.lib2Dto3D;

import android.graphics.Bitmap;

/**
 * Static-only bridge to native code; the library loads when this class is first used, before any
 * native call.
 */
class BitmapConverter {
  // Loads the native bitmap conversion library.
  static {
    System.loadLibrary("bitmapconverter2d3d");
  }

  private BitmapConverter() {
  }

  // Native methods implemented by the loaded library
  static native void convertBitmapToFloatArray(Bitmap bitmap, float[] array);
  public static native void convertFloatArrayToBitmap(float[] imageArray, int image_width,
                                                        int image_height, Bitmap textSourceBitmap, Bitmap outputBitmap);
}
