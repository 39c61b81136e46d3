package com.lansarel.mediaplayer.sharing;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

/**
 * Encodes a multiview image to bytes, writes them to a temp .jpg and completes the future with a
 * content Uri, or null if the context is gone or the file cannot be written.
 */
public class StillImageSaver extends AsyncTask<Void, Void, Uri> {

    private final MultiviewImage mMVI;

    private final WeakReference<Context> mContext;
    private final CompletableFuture<Uri> mFuture;

    StillImageSaver(Context context, MultiviewImage mvi, CompletableFuture<Uri> future) {
        mContext = new WeakReference<>(context);
        mMVI = Objects.requireNonNull(mvi);
        mFuture = Objects.requireNonNull(future);
    }

    @Override
    protected Uri doInBackground(Void... voids) {
        Context context = mContext.get();
        if (context == null) {
            return null;
        }

        return createStillUri(context);
    }

    private Uri createStillUri(Context context) {
        // Encoding runs before the file is created, so an encoder failure leaves no temp file
        // behind.
        byte[] fileBytes = MultiviewImageEncoder.getDefault().encode(mMVI);

        try {
            // Goes in the app's cache directory (Android's temp directory) with a generated middle
            // part, for example still1234.jpg.
            File outFile = File.createTempFile("still", ".jpg", context.getCacheDir());

            try (OutputStream outputStream = new FileOutputStream(outFile)) {
                Objects.requireNonNull(outputStream);

                outputStream.write(fileBytes);

                // Same authority as StereoImageSaver. It must match a manifest FileProvider
                // covering the temp directory, or getUriForFile throws.
                return FileProvider.getUriForFile(context, "com.lansarel.redmediaplayer.provider", outFile);
            }
        } catch (IOException e) {
            // The future is completed with null when the file cannot be written.
            return null;
        }
    }

    /**
     * Runs on the main thread and is skipped after cancel().
     */
    @Override
    protected void onPostExecute(Uri stereoUri) {
        mFuture.complete(stereoUri);
    }
}
