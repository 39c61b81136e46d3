/*
 * Decodes a JPEG that carries a second, embedded depth JPEG. It searches backwards near the end of
 * the file for a marker and copies everything from a fixed offset after it to the end. It puts a
 * JPEG header in front of those bytes and decodes them as the depth bitmap. The color image is
 * decoded from the full array. Both bitmaps are rotated by the same EXIF orientation. getFileType
 * uses the depth search only as a detector. unsafeDecode pairs color and depth into one
 * zero-offset ViewPoint marked IPHONE_MONO.
 */
package com.selvaria.iphoneheic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.welterex.androidsdk.photoformat.BitmapUtil;
import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;

class XS11ImageDecoder extends MultiviewImageDecoder {
  /**
   * Compared against bytes read from the end towards the start, so in the file these bytes appear
   * in the opposite order.
   */
  private static final byte[] SEARCH_SEQUENCE_REVERSED = {'M', 'M', 0, 'F', 'P', 'M', ','};
  /**
   * Counted from i, the index where the last element of the reversed sequence matched, which is
   * the lowest-addressed byte of the marker.
   */
  private static final int DATA_OFFSET = 45;
  // Header prepended to the extracted depth data so it can be decoded as a jpeg.
  private static final byte[] JPEG_HEADER = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 0x10, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0, (byte) 0xff, (byte) 0xdb};

  /**
   * Returns 0 when the tag is missing or reading fails. decodeWithRotation treats 0 as no
   * rotation.
   */
  private int getExifOrientation(byte[] rawBytes) {
    ByteArrayInputStream stream = new ByteArrayInputStream(rawBytes);
    try {
      ExifInterface interf = new ExifInterface(stream);
      return interf.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    } catch (IOException e) {
      e.printStackTrace();
    }

    return 0;
  }

  private Bitmap decodeWithRotation(byte[] jpegBytes, int orientation) {
    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
    Matrix toView;

    // Only the three rotation values change degrees. Any other nonzero value still makes a copy
    // through a 0-degree matrix.
    if (orientation != 0) {
      toView = new Matrix();
      int degrees = 0;
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degrees = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degrees = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degrees = 270;
          break;
      }

      toView.postRotate(degrees);
      bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), toView, true);
    }

    return bitmap;
  }

  private Bitmap getColor(byte[] rawBytes, int maxResolution, int orientationInfo) {
    //Decode the bounds to compute a sample size, then decode and rescale the image
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length, options);
    // A maxResolution of zero or less skips the sample-size computation.
    if (maxResolution > 0) {
      options.inSampleSize = getDecodeScalar(options.outWidth * options.outHeight, maxResolution);
    }
    options.inJustDecodeBounds = false;

    // The color bitmap is decoded in full and rotated, then BitmapUtil.rescaleForResolution
    // receives it together with maxResolution.
    return BitmapUtil.rescaleForResolution(decodeWithRotation(rawBytes, orientationInfo), maxResolution);
  }

  private Bitmap getDepth(byte[] rawBytes, int orientationInfo) {
    // Search the last million bytes of the jpeg backwards for the reversed marker sequence.
    int minForIndex = Math.max((rawBytes.length - 1) - 1000000, 0);
    int indexInSequence = 0;
    for (int i = rawBytes.length - 1; i > minForIndex; i--) {
      byte c = rawBytes[i];
      if (c == SEARCH_SEQUENCE_REVERSED[indexInSequence]) {
        indexInSequence++;
        if (indexInSequence == SEARCH_SEQUENCE_REVERSED.length) {
          // Detection succeeded, we can now extract into new contiguous buffer and make the bitmap
          int startOfData = i + DATA_OFFSET;
          // Data starting exactly at the end yields a buffer holding only the header. Example:
          // length 1000 with the match at 900 gives 55 data bytes plus the 22 header bytes.
          if (startOfData > rawBytes.length) {
            return null;
          }
          int lengthOfData = rawBytes.length - startOfData;

          byte[] correctedBuffer = new byte[lengthOfData + JPEG_HEADER.length];

          System.arraycopy(JPEG_HEADER, 0, correctedBuffer, 0, JPEG_HEADER.length);
          System.arraycopy(rawBytes, startOfData, correctedBuffer, JPEG_HEADER.length, lengthOfData);

          return decodeWithRotation(correctedBuffer, orientationInfo);
        }
      } else {
        // We failed, saw something other than expected, start from top again
        indexInSequence = 0;
      }
    }

    return null;
  }

  @Override
  public MultiviewFileType getFileType(byte[] rawBytes) {
    // Fully decodes the depth bitmap just to test for it. Any array without the marker gives null.
    Bitmap depth = getDepth(rawBytes, 0);
    if (depth != null) {
      return MultiviewFileType.IPHONE_MONO;
    }

    return null;
  }

  @Override
  public MultiviewImage unsafeDecode(byte[] rawBytes, int maxResolution) {
    // Orientation is read once and passed to both decodes, so depth and color are rotated alike.
    int orientationInfo = getExifOrientation(rawBytes);

    Bitmap bitmap = getDepth(rawBytes, orientationInfo);

    if (bitmap != null) {
      MultiviewImage multiviewImage = new MultiviewImage();
      ViewPoint viewPoint = new ViewPoint(getColor(rawBytes, maxResolution, orientationInfo), bitmap, 0.0f, 0.0f);
      multiviewImage.getViewPoints().add(viewPoint);
      multiviewImage.setDisparitySource(DisparitySource.IPHONE_MONO);
      return multiviewImage;
    }

    // Without a depth bitmap no color decode happens and the result is null.
    return null;
  }
}
