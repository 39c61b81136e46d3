/*
 * Decodes a multiview image from a Uri on a background thread and completes the future on the main
 * thread with the image. The future gets null if the context has been collected, if the decoder
 * returns null, if the task was cancelled during decoding or if decoding throws. The context is
 * held weakly, so a pending decode does not keep it alive.
 */
package com.lansarel.mediaplayer.sharing;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import timber.log.Timber;

public class MVIDecoderTask extends AsyncTask<Void, Void, MultiviewImage> {

    /**
     * 900 * 1024 = 921,600, passed to the decoder as its pixel argument.
     */
    private static final int DECODER_PIXELS = 900 * 1024;

    private final WeakReference<Context> mContext;
    private final Uri mUri;
    private final CompletableFuture<MultiviewImage> mFuture;

    MVIDecoderTask(Context context, Uri uri, CompletableFuture<MultiviewImage> future) {
        mContext = new WeakReference<>(context);
        mUri = Objects.requireNonNull(uri);
        mFuture = Objects.requireNonNull(future);
    }

    @Override
    protected MultiviewImage doInBackground(Void... voids) {
        try {
            return unsafeDecode();
        } catch (Exception e) {
            Timber.i("Exception thrown while attempting to decode image: %s", mUri);
            e.printStackTrace();
            return null;
        }
    }

    private MultiviewImage unsafeDecode() {
        Context context = mContext.get();
        if (context == null) {
            return null;
        }

        MultiviewImage mvi = MultiviewImageDecoder.getDefault().decode(context, mUri, DECODER_PIXELS);

        if (mvi == null) {
            return null;
        }

        // Cancellation is checked only after decode returns, so a cancel request does not stop a
        // decode that is already running.
        if (isCancelled()) {
            return null;
        }

        return mvi;
    }

    @Override
    protected void onPostExecute(MultiviewImage mvi) {
        // Runs on the main thread, so the future's non-async dependent stages run there too.
        mFuture.complete(mvi);
    }
}
