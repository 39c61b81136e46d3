package com.lansarel.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lansarel.browser.browserutil.StoreLeiaLinkMediaUtilKt;
import com.lansarel.browser.model.LeiaLinkUser;

import java.io.File;
import java.util.Objects;

/**
 * Convenience class for all things storage related.
 */

public class StorageUtil {
  private StorageUtil() {
  }

  /**
   * Get SD card dir.
   *
   * @param context Context
   * @return the SDCard path for the first found microSD slot.
   */
  public static String getSDCardDir(final Context context) {
    // Entry 0 is primary storage. Later entries are secondary volumes such as an SD card, and an
    // entry may be null while its volume is unavailable.
    final File[] dirs = context.getExternalMediaDirs();
    if (dirs.length >= 2 && dirs[1] != null) {
      // Keeps the first two segments. For example, "/storage/1A2B-3C4D/Android/media/app" splits
      // into "", "storage", "1A2B-3C4D", ..., which gives "/storage/1A2B-3C4D".
      final String[] pathSegments = dirs[1].getAbsolutePath().split("/");
      if (pathSegments.length > 2 && pathSegments[1] != null && pathSegments[2] != null) {
        return "/" + pathSegments[1] + "/" + pathSegments[2];
      }
    }

    // Returns null when there is no second volume or its path is too short.
    return null;
  }

  /**
   * Is the file stored on the primary external storage
   *
   * @param context Context
   * @param uri file to check to see if on internal storage
   * @return true if the file is on internal storage
   */
  public static boolean isOnInternalStorage(final Context context, final Uri uri) {
    Objects.requireNonNull(context);
    Objects.requireNonNull(uri);

    final String path = URIHelper.filePathFromUri(context, uri);

    final File dir =Environment.getExternalStorageDirectory();
    // Uses a prefix match on the resolved file path. A URI that resolves to no path counts as not
    // internal.
    return (path != null && path.startsWith(dir.getPath()));
  }

  public static boolean isOnLeiaLinkStorage(final Context context, final Uri uri) {
    Objects.requireNonNull(context);
    Objects.requireNonNull(uri);
    LeiaLinkUser user = SharedPreferenceUtil.getLeialinkUser(context);
    if (user == null) {
      // Don't even bother checking the path if there's no one logged in.
      return false;
    }
    final String path = URIHelper.filePathFromUri(context, uri);
    final File dir = StoreLeiaLinkMediaUtilKt.getLeiaLinkDirectoryForUser(context, user.getId());
    // True only when the path lies under the logged-in user's own directory.
    return (path != null && path.startsWith(dir.getPath()));
  }

  /**
   * Does the file represented by uri reside on an sd card?
   *
   * @param context Context
   * @param uri     file to check for being on an SDCard
   * @return true if the uri represents a file that resides on an SDCard
   */
  public static boolean isOnSDCard(final Context context, final Uri uri) {
    Objects.requireNonNull(context);
    Objects.requireNonNull(uri);

    final String sdCardDir = getSDCardDir(context);
    // Matches with contains on the encoded path, so the SD root may appear anywhere in it, not
    // only at the start.
    final String path = uri.getEncodedPath();
    // check if path is on the SDCard
    return sdCardDir != null && path.contains(sdCardDir);
  }

}
