/*
 * Checks whether a byte array is a HEIC photo with a depth image, pulls that depth image out as
 * raw HEVC bytes, decodes the whole array as a bitmap, and posts HEVC bytes to a server. Both the
 * check and the extraction call getPhoneModel, which finds the text "iPhone " in the raw bytes and
 * reads the characters after it. The detected model decides which image item in the HEIF list
 * holds depth: second to last for iPhone12 and iPhone10, last for iPhone11. isValidHeicWithDepth
 * reports problems as false, while getDepthHEVC throws IllegalArgumentException for bad input and
 * returns null when the HEIF library or stream fails.
 */
package com.selvaria.iphoneheic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvaria.network.MultipartForm;
import com.selvaria.network.Response;
import com.nokia.heif.HEIF;
import com.nokia.heif.HEVCImageItem;
import com.nokia.heif.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

class HeicUtil {
  /**
   * Model taken from the characters after "iPhone " in the file. Unknown makes
   * isValidHeicWithDepth return false and getDepthHEVC throw.
   */
  enum PhoneModel {
    iPhone12,
    iPhone11,
    iPhone10,
    Unknown
  }

  /**
   * Takes the byte[] from a photo and checks if it is a valid Heic photo with a depth item.
   * @param heic The photo.
   * @return True if it is valid, false if not.
   */
  public static boolean isValidHeicWithDepth(byte[] heic) {
    // Check for proper magic numbers.
    if (heic.length < 6) {
      return false;
    }

    // Fixed leading bytes are compared before any parsing, so arrays that don't match are rejected
    // without loading the HEIF library; the fourth byte may take either of two values.
    if (heic[0] != 0 || heic[1] != 0 || heic[2] != 0 ||
        (heic[3] != 0x24 && heic[3] != 0x18) ||
        heic[4] != 0x66 || heic[5] != 0x74) {
      return false;
    }

    HEIF heif = new HEIF();

    // The model is detected before loading, so an Unknown model returns false without a HEIF
    // parse.
    PhoneModel phoneModel = getPhoneModel(heic);
    if (phoneModel == PhoneModel.Unknown) {
      return false;
    }

    ImageItem depthItem = null;
    try {
      heif.load(new HeifInputStream(heic));
      List<ImageItem> imageItems = heif.getImages();

      // Expect at least 2 image items.
      if (imageItems.size() < 2) {
        return false;
      }

      // Read based on phone type.
      if (phoneModel == PhoneModel.iPhone12 || phoneModel == PhoneModel.iPhone10) {
        // For these models depth is the second-to-last item, e.g. index 3 of 5 items.
        depthItem = imageItems.get(imageItems.size() - 2);
      } else if (phoneModel == PhoneModel.iPhone11) {
        depthItem = imageItems.get(imageItems.size() - 1);
      }

      // depthItem stays null only for a model without a branch; instanceof is false for null, so
      // that case falls through to false.
      if (depthItem instanceof HEVCImageItem) {
        return true;
      }
    } catch (com.nokia.heif.Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }

  /**
   * Naive forward search that returns the index of the first byte of sequence in rawImage, or -1.
   * Tracing "ab" in "aab": index 0 matches, index 1 fails and the scan restarts, and the match is
   * found at start 1.
   */
  private static int findSequenceStart(byte[] rawImage, byte[] sequence) {
    int start = 0;
    int indexInSequence = 0;
    for (int i = 0; i < rawImage.length; i++) {
      if (rawImage[i] == sequence[indexInSequence]) {
        if (indexInSequence == 0) {
          start = i;
        }
        else if (indexInSequence == sequence.length - 1) {
          return start;
        }
        indexInSequence++;
      }
      else {
        if (indexInSequence > 0) {
          // After a partial match, i goes back to start and the loop increment resumes at start +
          // 1, so overlapping candidates are retried.
          i = start;
        }
        indexInSequence = 0;
      }
    }

    return -1;
  }

  private static PhoneModel getPhoneModel(byte[] rawImage) {
    String citrusSequence = "iPhone ";
    byte[] citrusSequenceBytes = citrusSequence.getBytes();

    int i = findSequenceStart(rawImage, citrusSequenceBytes);
    if (i < 0) {
      return PhoneModel.Unknown;
    }

    // Both bytes after the 7-byte "iPhone " must exist, i.e. indices i+7 and i+8. The check needs
    // both even for the X case, which reads only one.
    if (rawImage.length < i + 8 + 1) {
      return PhoneModel.Unknown;
    }

    byte deviceByte = rawImage[i + 7];
    byte modelByte = rawImage[i + 8];

    // "iPhone X…" maps to iPhone10 from i+7 alone. "iPhone 11…" and "iPhone 12…" need both i+7 and
    // i+8 to be digits.
    if (deviceByte == 'X') {
      return PhoneModel.iPhone10;
    }

    if (deviceByte == '1' && modelByte == '1') {
      return PhoneModel.iPhone11;
    }

    if (deviceByte == '1' && modelByte == '2') {
      return PhoneModel.iPhone12;
    }

    return PhoneModel.Unknown;
  }

  public static byte[] getDepthHEVC(byte[] heic) throws IllegalArgumentException {
    // Arrays starting with the JPEG start-of-image bytes are rejected before any parsing.
    if (heic[0] == (byte) 0xFF && heic[1] == (byte) 0xD8) {
      throw new IllegalArgumentException("Source points to a jpeg file.");
    }

    try {
      // Load the heic file.
      HEIF heif = new HEIF();
      ImageItem depthItem = null;
      heif.load(new HeifInputStream(heic));
      List<ImageItem> imageItems = heif.getImages();

      // Unlike isValidHeicWithDepth, the file is loaded before the model is checked. An Unknown
      // model throws rather than returning false.
      PhoneModel phoneModel = getPhoneModel(heic);
      // Expect at least 2 image items.
      if (imageItems.size() < 2) {
        throw new IllegalArgumentException("Invalid file: unexpected amount of image items.");
      }

      if (phoneModel == PhoneModel.iPhone12 || phoneModel == PhoneModel.iPhone10) {
        depthItem = imageItems.get(imageItems.size() - 2);
      } else if (phoneModel == PhoneModel.iPhone11) {
        depthItem = imageItems.get(imageItems.size() - 1);
      } else {
        throw new IllegalArgumentException("Unsupported iPhone model.");
      }

      if (!(depthItem instanceof HEVCImageItem)) {
        throw new IllegalArgumentException("This HEIC file has no depth item.");
      }

      HEVCImageItem depth = (HEVCImageItem) depthItem;
      byte[] segments = depth.getDecoderConfig().getConfig();
      byte[] frames = depth.getItemDataAsArray();

      // The result is the decoder configuration bytes followed directly by the item's data in one
      // buffer.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      bytes.write(segments);
      bytes.write(frames);

      return bytes.toByteArray();
    } catch (com.nokia.heif.Exception | IOException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Decodes the whole array with BitmapFactory and gives null when it cannot be decoded.
   */
  public static Bitmap getAlbedoBitmap(byte[] heic) throws IllegalArgumentException {
    return BitmapFactory.decodeByteArray(heic, 0, heic.length);
  }

  /**
   * Builds a form sized by photoMaxDimension with one part named "hevc" and returns the post's
   * Response unchanged.
   */
  public static Response tryNetworkDecodeHEVC(byte[] hevcFrames, String baseURL, int photoMaxDimension) {
    MultipartForm form = MultipartForm.create(photoMaxDimension);
    form.addJpegImage("hevc", hevcFrames);
    return form.post(baseURL);
  }
}
