/*
 * Turns same-sized bitmaps into an MP4 video by running each call's work as a task on one
 * single-threaded executor, so opening the file, encoding frames and finishing happen one at a
 * time in call order. startEncoding comes first, then any number of queueFrame calls, then
 * stopEncoding, which reports to the callback and shuts the executor down. Any IOException sets a
 * shared flag that turns the callback's file into null.
 */
package com.selvaria.mviconversionlib;

import android.graphics.Bitmap;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Encodes queued bitmaps as H.264 frames of an MP4 file (jcodec, pure Java) on its own thread.
 * The callback gets the file once stopEncoding has written the last frame, or null if encoding failed.
 */
public class MP4Encoder {

    /**
     * Each frame lasts 1/8 s, so 40 queued frames make a 5-second video.
     */
    private static final int FRAME_RATE = 8;

    private final IBitmapToVideoEncoderCallback mCallback;
    /**
     * Only the worker thread touches mSequenceEncoder and mChannel, and it runs tasks in
     * submission order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private SequenceEncoder mSequenceEncoder;
    private FileChannelWrapper mChannel;
    private File mOutputFile;
    /**
     * Never cleared once set, so a failure in any task makes the callback receive null.
     */
    private boolean mFailed;
    private int mWidth;
    private int mHeight;

    public interface IBitmapToVideoEncoderCallback {
        void onEncodingComplete(File outputFile);
    }

    public MP4Encoder(IBitmapToVideoEncoderCallback callback) {
        mCallback = callback;
    }

    public void startEncoding(int width, int height, File outputFile) {
        mWidth = width;
        mHeight = height;
        mOutputFile = outputFile;
        mExecutor.execute(() -> {
            try {
                mChannel = NIOUtils.writableChannel(outputFile);
                mSequenceEncoder = SequenceEncoder.createWithFps(mChannel, Rational.R(FRAME_RATE, 1));
            } catch (IOException e) {
                Timber.e(e, "Unable to start encoding to %s", outputFile);
                mFailed = true;
            }
        });
    }

    public void queueFrame(Bitmap bitmap) {
        mExecutor.execute(() -> {
            // Reached when opening the file failed or startEncoding was never called; the frame is
            // dropped and only the callback shows the failure.
            if (mSequenceEncoder == null) {
                return;
            }
            int[] pixels = new int[mWidth * mHeight];
            // The bitmap must be at least mWidth by mHeight, or getPixels throws on the worker
            // thread.
            bitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
            Picture picture = Picture.create(mWidth, mHeight, ColorSpace.RGB);
            byte[] rgb = picture.getPlaneData(0);
            // Example: 0xFF336699 gives bytes -77, -26, 25 (51, 102, 153 less 128); alpha is
            // dropped.
            for (int i = 0; i < pixels.length; i++) {
                // jcodec keeps samples as signed bytes centred on 0.
                rgb[3 * i] = (byte) (((pixels[i] >> 16) & 0xFF) - 128);
                rgb[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xFF) - 128);
                rgb[3 * i + 2] = (byte) ((pixels[i] & 0xFF) - 128);
            }
            try {
                mSequenceEncoder.encodeNativeFrame(picture);
            } catch (IOException e) {
                Timber.e(e, "Unable to encode frame");
                mFailed = true;
            }
        });
    }

    public void stopEncoding() {
        mExecutor.execute(() -> {
            try {
                if (mSequenceEncoder != null) {
                    mSequenceEncoder.finish();
                    mChannel.close();
                }
            } catch (IOException e) {
                Timber.e(e, "Unable to finish %s", mOutputFile);
                mFailed = true;
            }
            // Called on the worker thread, not the caller's.
            mCallback.onEncodingComplete(mFailed ? null : mOutputFile);
        });
        // Queued tasks still run; later calls are rejected by the executor, so each encoder is
        // used once.
        mExecutor.shutdown();
    }
}
