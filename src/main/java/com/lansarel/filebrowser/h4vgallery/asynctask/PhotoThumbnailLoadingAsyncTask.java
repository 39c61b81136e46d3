/*
 * Builds a photo thumbnail off the main thread. It checks the shared disk cache first. On a miss
 * it decodes the file as a multiview image and records in the app database whether decoding
 * succeeded (3D) or not (2D). It then renders a four-view bitmap and writes it back to the cache.
 * For images with exactly two viewpoints, disparity maps and depth of field are computed before
 * rendering and the gain is doubled.
 */
package com.lansarel.filebrowser.h4vgallery.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;
import com.lansarel.browser2.ThumbnailCallback;
import com.lansarel.db.AppDatabase;
import com.lansarel.db.PhotoMetadata;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.URIHelper;

import java.util.Objects;

public class PhotoThumbnailLoadingAsyncTask extends ThumbnailLoadingAsyncTask {

    /**
     * Applied only to two-viewpoint images, e.g. a gain of 0.5 is rendered as 1.0 in the
     * thumbnail.
     */
    private static final float THUMBNAIL_GAIN_MULTIPLIER = 2.0f;

    public PhotoThumbnailLoadingAsyncTask(Uri uri, ThumbnailCallback thumbnailCallback, Context context) {
        super(uri, thumbnailCallback, context);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {

        // A cache hit skips decoding and the database write entirely.
        Bitmap bitmap = retrieveFromCache();

        if (bitmap != null) {
            return bitmap;
        }

        Context context = mContext.get();

        if (context == null) {
            return null;
        }

        MultiviewImage multiviewImage = MultiviewImageDecoder.getDefault().decode(context, mUri,
                65536);

        boolean successfullyDecoded = multiviewImage != null;

        // Runs before the null and cancel checks, so files that fail to decode are still recorded,
        // as 2D, and a cancelled task still writes its row.
        addToDatabase(context, mUri, successfullyDecoded);

        if (multiviewImage == null) {
            return null;
        }

        if (isCancelled()) {
            return null;
        }

        MultiviewSynthesizer2 multiviewSynthesizer = MultiviewSynthesizer2.createMultiviewSynthesizer(context);

        // Images with any other viewpoint count go straight to rendering with their decoded gain.
        if (multiviewImage.getViewPoints().size() == 2) {
            // Process disparities with the default depth of field.
            multiviewImage = multiviewSynthesizer.populateDisparityMaps(multiviewImage);
            multiviewImage = multiviewSynthesizer.applyDepthOfField(multiviewImage);

            Float gain = multiviewImage.getGain();
            // Throws NullPointerException, failing the task, if the synthesizer leaves no gain
            // set.
            Objects.requireNonNull(gain);
            multiviewImage.setGain(gain * THUMBNAIL_GAIN_MULTIPLIER);
        }

        bitmap = multiviewSynthesizer.toQuadBitmap(multiviewImage);

        saveBitmapToCache(bitmap);

        return bitmap;
    }

    /**
     * Stores the file path resolved from the URI with IMAGE_3D when decoding succeeded, otherwise
     * IMAGE_2D.
     */
    private static void addToDatabase(Context context, Uri uri, boolean is3d) {
        String filePath = URIHelper.filePathFromUri(context, uri);
        MediaTypeUtil.MediaType mediaType = is3d ? MediaTypeUtil.MediaType.IMAGE_3D : MediaTypeUtil.MediaType.IMAGE_2D;

        PhotoMetadata photoMetadata = new PhotoMetadata(filePath, mediaType);

        AppDatabase.getInstance(context).photoMetadataDao().insert(photoMetadata);
    }
}
