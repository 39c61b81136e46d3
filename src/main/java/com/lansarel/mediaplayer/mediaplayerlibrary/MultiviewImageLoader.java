package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;
import com.lansarel.util.MVISTConvUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;

import timber.log.Timber;

/**
 * Decodes off the UI thread. The result holds the stereo grid at [0] and the quad at [1], or is
 * null on failure.
 */
public class MultiviewImageLoader extends AsyncTask<Void, Void, Bitmap[]> {

    /** This literal represents how many pixels the decoder will attempt to load. */
    private static final int DECODER_PIXELS = 1280 * 720;

    /**
     * Weak, so a pending task does not hold the context; once it is collected the decode returns
     * null.
     */
    private final WeakReference<Context> mContext;
    private final MultiviewImageLoader.MultiviewLoaderListener mCallback;
    private final Uri mUri;

    /**
     * Constructor for {@link MultiviewImageLoader}
     * @param context is a non-null reference to a {@link Context}
     * @param uri is the {@link Uri} referencing the image to be loaded
     * @param callback is the listener tied to the loaded image
     */
    public MultiviewImageLoader(Context context, Uri uri, MultiviewImageLoader.MultiviewLoaderListener callback) {
        mContext = new WeakReference<>(context);
        mUri = Objects.requireNonNull(uri);
        mCallback = Objects.requireNonNull(callback);
    }

    /**
     * Performs the decode asynchronously and passes the new images to the registered callback. If
     * the asynchronous task is cancelled before it is complete, then the registered callback
     * {#link MultiviewLoaderListener#on4VImageLoaded} will never be called.
     * @param voids is unused
     * @return A {@link Bitmap} array containing the decoded image
     */
    @Override
    protected Bitmap[] doInBackground(Void... voids) {
        Bitmap[] result = null;
        // Any exception is logged and null is passed on, so the callback must accept a null array.
        try {
            result = unsafeDecode();
        } catch(Exception e) {
            Timber.i("Exception thrown while attempting to decode image: %s", mUri);
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Decodes the image data on the same thread.
     * @return A bitmap array containng the decoded image data
     */
    private Bitmap[] unsafeDecode() {
        final Context context = mContext.get();
        if (null == context) {
            return null;
        }
        final MultiviewImage multiviewImage = MultiviewImageDecoder.getDefault().decode(context, mUri, DECODER_PIXELS);
        if (null == multiviewImage) {
            return null;
        }
        // Cancellation is checked only once, after the decode; the conversions below run to the
        // end.
        if (isCancelled()) {
            return null;
        }
        Bitmap[] intermediateBitmaps = new Bitmap[2];

        // Only the stereo bitmap uses the ST-converted copy; the quad is always built from the
        // decoded image.
        if (multiviewImage.getViewPoints().size() == 2) {
            // We were given a 2 viewpoint image. Do the ST conversion here.
            MultiviewImage stConvImage = MVISTConvUtil.createSTConvCopy(multiviewImage, context);
            intermediateBitmaps[0] = createStereoBitmap(stConvImage);
        } else {
            intermediateBitmaps[0] = createStereoBitmap(multiviewImage);
        }
        intermediateBitmaps[1] = createQuadBitmap(context, multiviewImage);
        return intermediateBitmaps;
    }

    private Bitmap createQuadBitmap(Context context, MultiviewImage multiviewImage) {
        MultiviewSynthesizer2 synth = MultiviewSynthesizer2.createMultiviewSynthesizer(context);
        // Sets the flag either way, so each synthesizer follows the current remote config value.
        if (FirebaseRemoteConfig.getInstance().getBoolean("use_neural_network_disparity")) {
            synth.setUsingNeuralDisparity(true);
        } else {
            synth.setUsingNeuralDisparity(false);
        }
        return synth.toQuadBitmap(multiviewImage);
    }

    private Bitmap createStereoBitmap(MultiviewImage multiviewImage) {
        // Fewer than two viewpoints leave [0] null while [1] still gets a quad.
        if (multiviewImage.getViewPoints().size() < 2) {
            return null;
        }
        Bitmap leftBitmap = multiviewImage.getViewPoints().get(0).getAlbedo();
        Bitmap rightBitmap = multiviewImage.getViewPoints().get(1).getAlbedo();
        // Builds a 2x2 grid: two 640x360 views give 1280x720, left view on the top row and right
        // view on the bottom row.
        final int totalWidth= leftBitmap.getWidth() + rightBitmap.getWidth();
        final int totalHeight = leftBitmap.getHeight() + rightBitmap.getHeight();
        final Bitmap combinedImage = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(combinedImage);
        canvas.drawBitmap(leftBitmap, 0, 0, null);
        // Top right is also the left bitmap.
        canvas.drawBitmap(leftBitmap, leftBitmap.getWidth(), 0, null);
        canvas.drawBitmap(rightBitmap, 0, leftBitmap.getHeight(), null);
        // Bottom right is the right bitmap.
        canvas.drawBitmap(rightBitmap, rightBitmap.getWidth(), leftBitmap.getHeight(), null);
        return combinedImage;
    }

    /**
     * Passes the loaded images to the registered callback.
     * @param intermediateBitmaps is the bitmap array containing the already loaded images
     */
    @Override
    protected void onPostExecute(Bitmap[] intermediateBitmaps) {
        // Runs on the UI thread and is skipped if the task was cancelled; a null array means no
        // context, no image or a failed decode.
        mCallback.on4VImageLoaded(intermediateBitmaps);
    }

    public interface MultiviewLoaderListener {
        void on4VImageLoaded(Bitmap[] intermediateBitmaps);
    }
}
