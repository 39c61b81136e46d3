package com.lansarel.mediaplayer.sharing;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

/**
 * Writes a side-by-side bitmap as a JPEG temp file and completes the future with its content Uri,
 * or null if the context is gone or the file cannot be written.
 */
public class StereoImageSaver extends AsyncTask<Void, Void, Uri> {

    private final Bitmap mBitmap;

    private final WeakReference<Context> mContext;
    private final CompletableFuture<Uri> mFuture;

    /**
     * JPEG quality on Bitmap.compress's 0-100 scale.
     */
    private final int DEFAULT_QUALITY = 85;

    StereoImageSaver(Context context, Bitmap stereoBitmap, CompletableFuture<Uri> future) {
        mContext = new WeakReference<>(context);
        mBitmap = Objects.requireNonNull(stereoBitmap);
        mFuture = Objects.requireNonNull(future);
    }

    @Override
    protected Uri doInBackground(Void... voids) {
        Context context = mContext.get();
        if (context == null) {
            return null;
        }

        return createStereoUri(context);
    }

    private Uri createStereoUri(Context context) {
        try {
            // Goes in the app's cache directory (Android's temp directory) with a generated middle
            // part, for example stereo1234_2X1.jpg.
            File outFile = File.createTempFile("stereo", "_2X1.jpg", context.getCacheDir());

            try (OutputStream outputStream = new FileOutputStream(outFile)) {
                Objects.requireNonNull(outputStream);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, DEFAULT_QUALITY, outputStream);

                // The authority must match a FileProvider declared in the manifest whose paths
                // cover outFile's directory. Otherwise getUriForFile throws
                // IllegalArgumentException.
                return FileProvider.getUriForFile(context, "com.lansarel.redmediaplayer.provider", outFile);
            }
        } catch (IOException e) {
            // The future is completed with null when the file cannot be written.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri stereoUri) {
        mFuture.complete(stereoUri);
    }
}
