// Stand-in for the outside mviconversionlib's MultiviewImageConverter (not served): it turns the
// views of a multiview photo into a looping MP4 (through the app's MP4CreatorTask and MP4Encoder)
// or an animated GIF (Square's gifencoder), written in the app's cache folder where the
// FileProvider can share them. Futures complete on the main thread.
package com.selvaria.mviconversionlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class MultiviewImageConverter {

    private static final int DECODER_PIXELS = 900 * 1024;
    private static final int GIF_MAX_DIMENSION = 480;
    private static final int GIF_FRAME_DELAY_MS = 125;
    private static final int MP4_LOOPS = 3;

    private final Context mContext;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public MultiviewImageConverter(Context context) {
        mContext = context.getApplicationContext();
    }

    public CompletableFuture<File> convertToMP4(Uri uri) {
        CompletableFuture<File> result = new CompletableFuture<>();
        mExecutor.execute(() -> {
            List<Bitmap> views = decodeViews(uri);
            if (views == null) {
                mMainHandler.post(() -> result.complete(null));
                return;
            }
            List<Bitmap> frames = new ArrayList<>();
            for (int i = 0; i < MP4_LOOPS; i++) {
                frames.addAll(views);
            }
            CompletableFuture<File> mp4 = new CompletableFuture<>();
            mp4.thenAccept(file -> result.complete(moveToCache(file)));
            mMainHandler.post(() -> new MP4CreatorTask(frames, mp4)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        });
        return result;
    }

    public CompletableFuture<File> convertToGIF(Uri uri) {
        CompletableFuture<File> result = new CompletableFuture<>();
        mExecutor.execute(() -> {
            File gif = null;
            List<Bitmap> views = decodeViews(uri);
            if (views != null) {
                try {
                    gif = writeGif(views);
                } catch (IOException e) {
                    Timber.e(e, "Unable to write GIF for %s", uri);
                }
            }
            File file = gif;
            mMainHandler.post(() -> result.complete(file));
        });
        return result;
    }

    public void release() {
        mExecutor.shutdown();
    }

    /** The views in order and back again, so the animation sways between the outer views. */
    private List<Bitmap> decodeViews(Uri uri) {
        MultiviewImage mvi = MultiviewImageDecoder.getDefault().decode(mContext, uri, DECODER_PIXELS);
        if (mvi == null || mvi.getViewPoints().isEmpty()) {
            return null;
        }
        List<Bitmap> views = new ArrayList<>();
        for (int i = 0; i < mvi.getViewPoints().size(); i++) {
            views.add(mvi.getViewPoints().get(i).getAlbedo());
        }
        for (int i = views.size() - 2; i > 0; i--) {
            views.add(views.get(i));
        }
        return views;
    }

    private File writeGif(List<Bitmap> views) throws IOException {
        Bitmap first = views.get(0);
        float scale = Math.min(1f, (float) GIF_MAX_DIMENSION / Math.max(first.getWidth(), first.getHeight()));
        int width = Math.max(1, Math.round(first.getWidth() * scale));
        int height = Math.max(1, Math.round(first.getHeight() * scale));
        File file = File.createTempFile("animation", ".gif", mContext.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            GifEncoder encoder = new GifEncoder(out, width, height, 0);
            ImageOptions options = new ImageOptions().setDelay(GIF_FRAME_DELAY_MS, TimeUnit.MILLISECONDS);
            int[] pixels = new int[width * height];
            for (Bitmap view : views) {
                Bitmap frame = Bitmap.createScaledBitmap(view, width, height, true);
                frame.getPixels(pixels, 0, width, 0, 0, width, height);
                encoder.addImage(pixels, width, options);
            }
            encoder.finishEncoding();
        }
        return file;
    }

    private File moveToCache(File file) {
        if (file == null || mContext.getCacheDir().equals(file.getParentFile())) {
            return file;
        }
        File target = new File(mContext.getCacheDir(), file.getName());
        try {
            Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target;
        } catch (IOException e) {
            Timber.e(e, "Unable to move %s to the cache folder", file);
            return null;
        }
    }
}
