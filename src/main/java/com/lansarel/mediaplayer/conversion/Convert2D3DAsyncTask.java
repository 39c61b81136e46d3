/*
 * Converts one 2D image, given as a file Uri, into a multiview image and saves it as a new JPEG
 * next to the source, off the main thread. doInBackground loads the bitmap and then takes one of
 * two paths. The depth estimator runs on it directly, or, when the HEIC decoder recognises the
 * file type and the depth-map preference is on, HeicDecoder decodes it asynchronously. Both paths
 * complete one CompletableFuture, which is awaited for at most TIMEOUT ms. saveMultiviewImage
 * encodes the result, writes it under a fresh name, copies EXIF from the source and asks the media
 * scanner to index it. onPostExecute then hands the saved Uri, or null, and the last return code
 * to the listener.
 */
package com.lansarel.mediaplayer.conversion;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.selvaria.iphoneheic.HeicDecoder;
import com.selvaria.iphoneheic.HeicDecodingResultCallback;
import com.welterex.androidsdk.lib2dto3d.SingleImageDisparityEstimator;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder;
import com.lansarel.mediaplayer.imageediting.save.SaveAsyncTask;
import com.lansarel.util.MultiviewImageSizesUtil;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.URIHelper;
import com.lansarel.util.UniqueURIHelper;
import com.lansarel.util.glide.GlideUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import timber.log.Timber;

public class Convert2D3DAsyncTask extends AsyncTask<Void, Void, Uri> {

    /**
     * Appended to the source path once stripExtension has removed its extension, so a path reduced
     * to /x/photo becomes /x/photo_lightfield.jpg.
     */
    private static final String DEFAULT_EXTENSION = ".jpg";
    private static final String LEIA_BRANDING_NAME = "_lightfield";
    /**
     * Milliseconds, used both as the HeicDecoder timeout and as the bound on waiting for the
     * future, so a result that takes longer than 5000 ms ends the task with a null Uri.
     */
    private static final Integer TIMEOUT = 5000;
    /**
     * Reset at the start of each run, and written both by doInBackground and by the decoder
     * callbacks.
     */
    private MultiviewImage mResultMultiviewImage = null;
    /**
     * Reported to the listener even when no file is saved. It stays 0 unless a path sets it: -10
     * after the estimator path, or whatever code a decoder callback passes.
     */
    private Integer returnCode = 0;
    /**
     * Held weakly so the task does not keep the Context alive; if the reference has been cleared
     * when the task runs, nothing is converted.
     */
    private final WeakReference<Context> mContextWeakRef;
    private final Uri mUri;
    private final ConversionProgressListener mConversionProgressListener;

    public Convert2D3DAsyncTask(Context context, Uri uri, ConversionProgressListener conversionProgressListener) {
        mContextWeakRef = new WeakReference<>(Objects.requireNonNull(context));
        mUri = Objects.requireNonNull(uri);
        mConversionProgressListener = conversionProgressListener;
    }

    @Override
    protected Uri doInBackground(Void... voids) {

        // Single hand-off point for both paths; only its first completion counts, and later
        // complete calls are ignored.
        CompletableFuture<MultiviewImage> multiviewImageFuture = new CompletableFuture<>();

        mResultMultiviewImage = null;

        Context context = mContextWeakRef.get();
        if (context == null)
            return null;

        // Both paths need the bitmap, so a failed load ends the task with null before the file
        // check.
        final Bitmap loadedImage = GlideUtil.loadBitmapFromUri(context, mUri);
        if (loadedImage == null)
            return null;

        File file = null;
        try {
            // The Uri path is treated as a local file path; if no file exists there, the exception
            // is caught below and the result is null.
            file = new File(mUri.getPath());
            if (!file.exists())
                throw new FileNotFoundException(String.format("Unable to delete file %s. File is absent", mUri.toString()));

            HeicDecoder fileTypeHeicDecoder = new HeicDecoder();
            // A null type means the decoder did not recognise the file, which sends it to the
            // estimator path whatever the preference says.
            MultiviewFileType mimeType = fileTypeHeicDecoder.getFileType(context, mUri);
            if (mimeType == null || !SharedPreferenceUtil.getUseIosDepthMapOption(context)) {
                SingleImageDisparityEstimator generator = new SingleImageDisparityEstimator(context);
                // Runs synchronously, so the future is already complete by the time get is reached
                // below.
                mResultMultiviewImage = generator.createMonoImageWithDepth(loadedImage, false);
                multiviewImageFuture.complete(mResultMultiviewImage);
                returnCode = -10;
            } else {
                // The callbacks may arrive later; the worker thread blocks in get until one of
                // them completes the future or the timeout expires.
                HeicDecoder heicDecoder = new HeicDecoder(new HeicDecodingResultCallback() {

                    @Override
                    public void onSuccess(int returnCode, MultiviewImage mvi) {
                        Convert2D3DAsyncTask.this.returnCode = returnCode;

                        // Only these decoder codes deliver an image that gets saved
                        if (returnCode == -9 || returnCode == -10) {
                            mResultMultiviewImage = mvi;
                            multiviewImageFuture.complete(mResultMultiviewImage);
                        }
                        // For codes -9 and -10 the future already holds the image, so this call
                        // has no effect; for any other success code the future resolves to null
                        // and nothing is saved.
                        multiviewImageFuture.complete(null);
                    }

                    @Override
                    public void onFailure(int returnCode, String message) {
                        // A failure always yields a null image, so saveMultiviewImage returns null
                        // and the listener gets only the code.
                        Convert2D3DAsyncTask.this.returnCode = returnCode;
                        mResultMultiviewImage = null;
                        multiviewImageFuture.complete(mResultMultiviewImage);
                    }
                }, TIMEOUT);
                heicDecoder.decode(context, mUri);
            }
            // get throws TimeoutException after TIMEOUT ms; each of the four caught exceptions
            // ends in a null result, with returnCode left at whatever was last set.
            return saveMultiviewImage(context, mUri, multiviewImageFuture.get(TIMEOUT, TimeUnit.MILLISECONDS));
        } catch (ExecutionException | InterruptedException | TimeoutException | FileNotFoundException e) {
            Timber.d("Error while 2d to 3d conversion %s", e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Uri result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground; the result is null on every failure path.
        mConversionProgressListener.onConversionComplete(result, returnCode);
    }

    /**
     * The only way callers learn the outcome: the saved file Uri, or null, together with the last
     * return code.
     */
    public interface ConversionProgressListener {
        void onConversionComplete(Uri result, Integer returnCode);
    }

    private static ExifInterface getExifInterfaceFromSourceUri(@NonNull Context context, @NonNull Uri source) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The stream is closed once the constructor has parsed the tags, which ExifInterface
            // reads at construction.
            try (InputStream stream = contentResolver.openInputStream(source)) {
                return new ExifInterface(stream);
            }
        } catch (IOException e) {
            // Missing EXIF is not fatal; the caller then saves without copied tags.
            Timber.e( new RuntimeException("Unable to retrieve exif data " + source.getPath(), e));
            return null;
        }
    }

    private static Uri createUriForNewSave(@NonNull Uri source) {
        String pathWithoutExtension = UniqueURIHelper.stripExtension(source.getPath());
        return Uri.fromFile(new File(pathWithoutExtension + LEIA_BRANDING_NAME + DEFAULT_EXTENSION));
    }

    private static Uri saveMultiviewImage(@NonNull Context context, @NonNull Uri source, MultiviewImage multiviewImage) {
        if (multiviewImage == null)
            return null;

        // Read before anything is written, so the tags come from the original file.
        ExifInterface exif = getExifInterfaceFromSourceUri(context, source);
        Uri saveUri = createUriForNewSave(source);

        MultiviewImageEncoder encoder = MultiviewImageEncoder.getDefault();

        // View sets of differing sizes are scaled before encoding; sets that are already equal are
        // encoded unchanged.
        if(!MultiviewImageSizesUtil.sameMVISizes(multiviewImage)) {
            MultiviewImageSizesUtil.scaleMVISizes(multiviewImage);
        }

        byte[] blob = encoder.encode(multiviewImage);

        // Names are tried until one has no existing file, so an earlier output from the same
        // source is not overwritten.
        File file = new File(URIHelper.filePathFromUri(context, saveUri));
        while (file.exists()) {
            Uri newUri = UniqueURIHelper.generateUniqueUri(saveUri);
            file = new File(URIHelper.filePathFromUri(context, newUri));
        }

        // The Uri is rebuilt from the chosen file so the scanner and the caller get the name that
        // was actually written.
        saveUri = Uri.fromFile(file);

        try(OutputStream out = new FileOutputStream(file) ) {
            Objects.requireNonNull( out );
            out.write(blob);
            // EXIF is opened on the JPEG just written, and saveAttributes rewrites it with the
            // copied tags plus the software tag.
            ExifInterface savedExif = new ExifInterface(file.getAbsolutePath());
            if(exif != null) SaveAsyncTask.copyExifTags(exif,savedExif);
            savedExif.setAttribute(ExifInterface.TAG_SOFTWARE, "LEIAPlayer v = 3.3.43109");
            savedExif.saveAttributes();
        } catch (IOException e) {
            // Any write or EXIF error turns the whole result into null.
            Timber.e( new RuntimeException("Unable to save to " + saveUri.getPath(), e));
            return null;
        }

        // Broadcast so the media store indexes the new file and other apps can see it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(saveUri);
        context.sendBroadcast(mediaScanIntent);

        return saveUri;
    }
}
