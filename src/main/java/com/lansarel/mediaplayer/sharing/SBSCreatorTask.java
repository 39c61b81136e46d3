/*
 * Joins the albedo bitmaps of the two view points side by side into one new ARGB_8888 bitmap on a
 * background thread. The future is completed on the main thread with that bitmap, or with null
 * when the image does not have exactly two view points.
 */
package com.lansarel.mediaplayer.sharing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

import com.welterex.androidsdk.photoformat.MultiviewImage;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;

public class SBSCreatorTask extends AsyncTask<Void, Void, Bitmap> {

    private final MultiviewImage mMultiviewImage;
    private final CompletableFuture<Bitmap> mFuture;

    SBSCreatorTask(MultiviewImage mvi, CompletableFuture<Bitmap> future) {
        mMultiviewImage = Objects.requireNonNull(mvi);
        mFuture = Objects.requireNonNull(future);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // With one view point, or with three, the result is null and no bitmap is created.
        if (mMultiviewImage.getViewPoints().size() != 2) {
            return null;
        }

        // grab the pieces that we need
        Bitmap leftBitmap = mMultiviewImage.getViewPoints().get(0).getAlbedo();
        Bitmap rightBitmap = mMultiviewImage.getViewPoints().get(1).getAlbedo();

        // quickly create a big bitmap and draw components on it
        int height = leftBitmap.getHeight();
        int width = leftBitmap.getWidth();

        // Example: a 640x480 left and a 640x480 right give a 1280x480 bitmap; with a
        // 400-pixel-high right image the height stays 480, and its lower rows remain transparent.
        Bitmap thumbnail = Bitmap.createBitmap(width + rightBitmap.getWidth(), Math.max(height, rightBitmap.getHeight()), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(thumbnail);

        // draw left and right onto the bitmap
        canvas.drawBitmap(leftBitmap, 0, 0, null);
        // Starts the right image at x = 640 in that example, just past the left one.
        canvas.drawBitmap(rightBitmap, width, 0, null); // width offset for SBS

        return thumbnail;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread and passes on a null result unchanged.
        mFuture.complete(bitmap);
    }
}
