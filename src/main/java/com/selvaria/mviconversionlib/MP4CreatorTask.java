/*
 * Encodes a list of bitmaps into a temporary MP4 file on a background thread and reports the
 * outcome through the caller's CompletableFuture. After queuing all frames and stopping the
 * encoder, the task blocks on a second future until the encoder callback fires or 120 seconds
 * pass. Failures complete the caller's future exceptionally from the background thread. Success
 * reaches it through onPostExecute on the UI thread.
 */
package com.selvaria.mviconversionlib;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class MP4CreatorTask extends AsyncTask<Void, Void, File> {

  private final List<Bitmap> mBitmapList;
  private final CompletableFuture<File> mCompletableFuture;

  public MP4CreatorTask(List<Bitmap> bitmapList,
                        CompletableFuture<File> completableFuture) {
    mBitmapList = bitmapList;
    mCompletableFuture = completableFuture;
  }

  @Override
  protected File doInBackground(Void... voids) {
    // Completed only by the encoder callback. The get call below blocks on it and turns a missing
    // callback into a TimeoutException.
    CompletableFuture<Void> stopCompletableFuture = new CompletableFuture<>();
    MP4Encoder.IBitmapToVideoEncoderCallback callback = file -> stopCompletableFuture.complete(null);

    try {
      File file = File.createTempFile("temp", ".mp4");
      file.deleteOnExit();
      MP4Encoder encoder = new MP4Encoder(callback);
      // The list must hold at least one bitmap, because the first one sets the frame size. Odd
      // sizes drop by one, e.g. 1081x1921 becomes 1080x1920.
      int width = mBitmapList.get(0).getWidth();
      if (width % 2 == 1) width--;
      int height = mBitmapList.get(0).getHeight();
      if (height % 2 == 1) height--;
      encoder.startEncoding(width, height, file);
      Bitmap insurance = null;
      Bitmap insurance2 = null;
      for (int i = 0; i < mBitmapList.size(); i++) {
        Bitmap bitmap = mBitmapList.get(i);
        if (isCancelled()) return null;

        // Every frame is scaled to the first bitmap's even size, so later bitmaps of other sizes
        // are stretched to fit.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (i == mBitmapList.size() - 1) {
          // The copies are taken before scaledBitmap is queued, so they don't depend on what the
          // encoder does with it.
          insurance = scaledBitmap.copy(scaledBitmap.getConfig(), false);
          insurance2 = scaledBitmap.copy(scaledBitmap.getConfig(), false);
        }
        encoder.queueFrame(scaledBitmap);
      }
      // Queue two extra copies of the last frame.
      if (insurance != null) {
        encoder.queueFrame(insurance);
      }

      if (insurance2 != null) {
        encoder.queueFrame(insurance2);
      }

      encoder.stopEncoding();
      // Wait for the encoder to report that it finished.
      stopCompletableFuture.get(120_000, TimeUnit.MILLISECONDS);

      return file;
    } catch (InterruptedException | ExecutionException | IOException | TimeoutException e) {
      // All failures are passed to the caller's future.
      mCompletableFuture.completeExceptionally(e);
      // onPostExecute will still call complete(null), which has no effect on a future already
      // completed exceptionally.
      return null;
    }
  }

  // This is run on UI thread.
  @Override
  protected void onPostExecute(File file) {
    mCompletableFuture.complete(file);
  }
}
