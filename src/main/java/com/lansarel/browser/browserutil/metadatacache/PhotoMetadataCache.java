/*
 * Resolves the media type of a photo Uri, first from a Room table keyed by the Uri string and, on
 * a miss, by probing the file itself. The database read runs on a CompletableFuture worker thread.
 * A miss hands off to an AsyncTask, which tries the multiview decoder and then the HEIC decoder,
 * stores the result and completes the caller's future from onPostExecute on the main thread. Both
 * the hit and the miss path complete the same future, which is returned before either has
 * finished.
 */
package com.lansarel.browser.browserutil.metadatacache;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.selvaria.iphoneheic.HeicDecoder;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.lansarel.db.AppDatabase;
import com.lansarel.db.PhotoMetadata;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.MediaTypeUtil;

import java.util.concurrent.CompletableFuture;

import timber.log.Timber;

public class PhotoMetadataCache {
    private PhotoMetadataCache() { }

    /**
     * Look up cached photo metadata if it exists and decode it from the photo if it doesn't exist.
     * @param context Android context
     * @param photoUri Uri of photo
     * @return CompletableFuture containing PhotoMetaData
     */
    public static CompletableFuture<PhotoMetadata> getMetadata(Context context, Uri photoUri) {
        // The key is uri.toString(), the same string the decode path stores under, so a photo
        // decoded once is found here on later calls.
        CompletableFuture<PhotoMetadata> metaDataFromDB = CompletableFuture.supplyAsync(() ->
                AppDatabase.getInstance(context).photoMetadataDao().findByName(photoUri.toString()));
        CompletableFuture<PhotoMetadata> returnValue = new CompletableFuture<>();
        metaDataFromDB.thenAccept(mediaMD -> {
            if (mediaMD == null) {
                Timber.d("Cache for photo uri not found: %s", photoUri.toString());
                // The application context is handed to the background task, so the task keeps no
                // reference to a shorter-lived context such as an Activity.
                decodePhotoAndCacheResult(context.getApplicationContext(), photoUri, returnValue);
            } else {
                returnValue.complete(mediaMD);
            }
        }).exceptionally(new ExceptionRaiser<>());
        return returnValue;
    }

    /**
     * The third parameter is the caller's future. It is completed only from onPostExecute.
     */
    private static void decodePhotoAndCacheResult(Context context, Uri uri,  CompletableFuture<PhotoMetadata> CompletableFuture) {
        AsyncTask<Void, Void, PhotoMetadata> task = new AsyncTask<Void, Void, PhotoMetadata>() {

            @Override
            protected PhotoMetadata doInBackground(Void... voids) {
                MultiviewImageDecoder decoder = MultiviewImageDecoder.getDefault();
                PhotoMetadata tempMetaData;
                MultiviewFileType type;
                try {
                    Timber.d("PhotoMetadataCache, the uri pass in decoder is : %s", uri);
                    // A non-null file type from the multiview decoder marks the photo as IMAGE_3D.
                    // If it throws a RuntimeException, IMAGE_2D is returned without being
                    // inserted, so the next call for the same Uri decodes again.
                    type = decoder.getFileType(context, uri);
                } catch (RuntimeException e) {
                    Timber.w(e);
                    tempMetaData = new PhotoMetadata(uri.toString(), MediaTypeUtil.MediaType.IMAGE_2D);
                    return tempMetaData;
                }
                // The HEIC decoder is consulted only when the multiview type is null. For example,
                // null there and non-null from HEIC gives IPHONE_2D, and null from both gives
                // IMAGE_2D.
                if (type != null) {
                    tempMetaData = new PhotoMetadata(uri.toString(), MediaTypeUtil.MediaType.IMAGE_3D);
                } else {
                    HeicDecoder decoderHEIC = new HeicDecoder();
                    if (decoderHEIC.getFileType(context, uri) != null) {
                        tempMetaData = new PhotoMetadata(uri.toString(), MediaTypeUtil.MediaType.IPHONE_2D);
                    } else {
                        tempMetaData = new PhotoMetadata(uri.toString(), MediaTypeUtil.MediaType.IMAGE_2D);
                    }
                }
                // The insert runs here on the background thread, before the future completes.
                AppDatabase.getInstance(context).photoMetadataDao().insert(tempMetaData);
                return tempMetaData;
            }

            @Override
            protected void onPostExecute(PhotoMetadata PhotoMetadata) {
                super.onPostExecute(PhotoMetadata);
                CompletableFuture.complete(PhotoMetadata);
            }
        };

        // THREAD_POOL_EXECUTOR lets several lookups decode in parallel instead of queuing on
        // AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
