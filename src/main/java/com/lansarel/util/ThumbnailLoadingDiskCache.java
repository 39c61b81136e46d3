package com.lansarel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import timber.log.Timber;

/**
 * A disk cache class only work on the non-ui thread, and has limited size.
 */
public class ThumbnailLoadingDiskCache {

  /**
   * Keeps one cache per directory, so two DiskLruCache objects never manage the same files. Access
   * goes through the synchronized getter.
   */
  private static HashMap<File, ThumbnailLoadingDiskCache> mCachedFileMap = new HashMap<>();

  private DiskLruCache diskLruCache;

  /**
   * Changing APP_VERSION makes DiskLruCache discard existing entries on open.
   */
  private static final int APP_VERSION = 1;
  /**
   * Each entry holds one value, which is why reads and writes use index 0.
   */
  private static final int VALUE_COUNT = 1;
  private static final int IO_BUFFER_SIZE = 8 * 1024;
  /**
   * 500 MiB is 524,288,000 bytes, which still fits in an int.
   */
  private static final int CACHE_SIZE = 500 * 1024 * 1024;

  private ThumbnailLoadingDiskCache(final File cacheFileDir) {
    try {
      // this method must run on non-UI thread.
      diskLruCache = DiskLruCache.open(cacheFileDir, APP_VERSION, VALUE_COUNT, CACHE_SIZE);
    } catch (IOException e) {
      Timber.e(e);
      // An unopenable cache fails here instead of returning an instance with no DiskLruCache.
      throw new IllegalStateException(
              "Thumbnail loading disk LRU cache is not opened correctly path:"
                      + cacheFileDir);
    }
  }

  /**
   * get Thumbnail loading disk cache, if not created then creates a new one
   * this step must run on non-ui thread.
   *
   * @param context Context
   * @param uniqueName a unique name used for generating the cache file
   * @return the ThumbnailLoadingDiskCache created or retrieved
   */
  public static synchronized ThumbnailLoadingDiskCache getThumbnailLoadingDiskCache(
          final Context context, final String uniqueName) {
    final File cacheFileDir = getDiskCacheDir(context, uniqueName);
    // The same uniqueName gives the same directory, and so the same instance.
    if (mCachedFileMap.containsKey(cacheFileDir)) {
      return mCachedFileMap.get(cacheFileDir);
    }

    final ThumbnailLoadingDiskCache cache = new ThumbnailLoadingDiskCache(cacheFileDir);
    mCachedFileMap.put(cacheFileDir, cache);
    return cache;
  }

  /**
   * Save bitmap to cache file
   *
   * @param key the key associated with this cache entry
   * @param value the image to store
   */
  public void pushBitmapToCacheWithKey(final String key, final Bitmap value) {
    DiskLruCache.Editor editor = null;
    try {
      editor = diskLruCache.edit(convertToUniqueString(key));
      // edit returns null while another edit of the same key is open, and the write is then
      // skipped.
      if (editor == null) {
        return;
      }

      // A failed compress aborts the edit, so no partial entry is kept.
      if (writeBitmapToFile(value, editor)) {
        diskLruCache.flush();
        editor.commit();
      } else {
        editor.abort();
      }
    } catch (final IOException e) {
      // Write errors are swallowed, and the entry is simply absent.
      if (editor != null) {
        try {
          editor.abort();
        } catch (final IOException ignored) {
          /* ignore */
        }
      }
    }
  }

  private boolean writeBitmapToFile(final Bitmap bitmap, final DiskLruCache.Editor editor)
          throws IOException {
    OutputStream out = null;
    try {
      out = new BufferedOutputStream(editor.newOutputStream(0), IO_BUFFER_SIZE);
      // Writes JPEG at quality 95, so any transparency in the bitmap is not kept.
      return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
    } finally {
      if (out != null) {
        out.close();
      }
    }
  }

  /**
   * Retrieve bitmap from cache by key.
   *
   * @return null when no cache found, or bitmap
   */
  @Nullable
  public Bitmap getBitmapFromDiskCache(final String key) {
    String filename = convertToUniqueString(key);
    Bitmap bitmap = null;
    try {
      DiskLruCache.Snapshot snapshot = diskLruCache.get(filename);
      if (snapshot != null) {
        final InputStream in = snapshot.getInputStream(0);
        // decodeStream returns null for undecodable data, so a corrupt entry looks like a cache
        // miss.
        bitmap = BitmapFactory.decodeStream(in);
        in.close();
        snapshot.close();
      }
    } catch (final IOException e) {
      Timber.d("read disk lru cache error with key : %s", e.toString());
    }
    return bitmap;
  }

  /**
   * Convert a string key into an unique string key to be used for the filename.
   *
   * @return unique string of the key
   */
  private static String convertToUniqueString(final String name) {
    try {
      final MessageDigest mDigest = MessageDigest.getInstance("MD5");
      mDigest.update(name.getBytes(StandardCharsets.UTF_8));

      // Signum 1 keeps the number positive. Leading zero digits are dropped, so names are up to 32
      // hex digits and may be shorter. The same key always gives the same name.
      return new BigInteger(1, mDigest.digest()).toString(16);
    } catch (final NoSuchAlgorithmException e) {
      Timber.e(e, "Failed to convert file name to an unique string : %s", name);
      // Every Java platform must provide MD5, so this branch is not expected to run.
      throw new AssertionError();
    }
  }

  /**
   * Gets a directory to use to store the cache files.
   *
   * @param context Context
   * @param uniqueName a String specifying a unique name which is used to store the cache file
   * @return the File directory to use for cache files
   */
  private static File getDiskCacheDir(final Context context, final String uniqueName) {
    final String cachePath;
    // Uses the external cache when it is mounted or built in. Only removable, unmounted storage
    // falls back to the internal cache.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            || !Environment.isExternalStorageRemovable()) {
      cachePath = context.getExternalCacheDir().getPath();
    } else {
      cachePath = context.getCacheDir().getPath();
    }

    // For example, uniqueName "thumbs" gives "<cache path>/thumbs".
    return new File(cachePath + File.separator + uniqueName);
  }
}
