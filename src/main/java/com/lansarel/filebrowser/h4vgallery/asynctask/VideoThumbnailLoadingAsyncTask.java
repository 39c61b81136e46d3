/*
 * Builds a thumbnail for a 3D video. After a cache miss it reads the video's metadata, waiting at
 * most two seconds. It picks a frame a quarter of the way in and decodes it with Glide at a size
 * derived from the screen width. Side-by-side videos are widened when stored half-width and then
 * turned into a four-view preview, while 2x2 videos are returned as decoded. Any other media type
 * yields null, which reaches the callback; successful bitmaps are cached unless the task was
 * cancelled.
 */
package com.lansarel.filebrowser.h4vgallery.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lansarel.browser2.ThumbnailCallback;
import com.lansarel.db.VideoMetadata;
import com.lansarel.browser.browserutil.HalfWidthUtil;
import com.lansarel.browser.browserutil.metadatacache.VideoMetadataCache;
import com.lansarel.mediaplayer.mediaplayerlibrary.MultiviewImageFactory;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.glide.GlideUtil;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import timber.log.Timber;

public class VideoThumbnailLoadingAsyncTask extends ThumbnailLoadingAsyncTask {

    /**
     * Upper bound for the metadata wait in getMetadataFromFile; on timeout, dummy 2D metadata is
     * used instead.
     */
    private static final long TIMEOUT_MILLIS = 2000;

    public VideoThumbnailLoadingAsyncTask(Uri uri, ThumbnailCallback thumbnailCallback, Context context) {
        super(uri, thumbnailCallback, context);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {

        Bitmap bitmap = retrieveFromCache();

        if (bitmap != null) {
            return bitmap;
        }

        // Uses the URI path directly as a file path; a URI without a path throws
        // NullPointerException here.
        String path = Objects.requireNonNull(mUri.getPath());
        File file = new File(path);

        bitmap = getQuadBitmapFromVideoFile(file);

        if (bitmap == null) {
            // Fail to get bitmap of video file.
            return null;
        }

        if (isCancelled()) {
            return null;
        }

        saveBitmapToCache(bitmap);

        return bitmap;
    }

    private Bitmap getQuadBitmapFromVideoFile(File file) {

        Context context = mContext.get();

        if (context == null) {
            return null;
        }

        VideoMetadata metadata = getMetadataFromFile(context, file);

        if (metadata == null) {
            return null;
        }

        // Divides by 4, then scales by 1,000,000 into the microseconds RequestOptions.frame takes,
        // e.g. a duration of 120 gives 30,000,000; if duration is integral, division happens
        // first, so 6 gives 1,000,000 rather than 1,500,000.
        long durationInMicroSeconds = metadata.duration / 4 * 1000000;

        RequestOptions options = new RequestOptions()
                .frame(durationInMicroSeconds);

        // Media type is looked up again from the file, not taken from the metadata, and decides
        // which decode path runs.
        MediaTypeUtil.MediaType mediaType = MediaTypeUtil.determineMediaTypeForVideo(context, Uri.fromFile(file));

        switch (mediaType) {
            case VIDEO_3D_2x1:
                return getQuadBitmapFromStereoVideoFile(file, options);
            case VIDEO_3D_2x2:
                return getQuadBitmapFromQuadVideoFile(file, options);
            default:
                // 2D videos and any other type get no thumbnail.
                return null;
        }
    }

    private Bitmap getQuadBitmapFromStereoVideoFile(File file, RequestOptions options) {
        Context context = mContext.get();

        if (context == null) {
            return null;
        }

        // A third of the screen width, e.g. 1080 px gives 360; the stereo request below is twice
        // as wide, 720x360, because it holds both eyes side by side.
        int bitmapWidthHeight = (int) (context.getResources().getDisplayMetrics().widthPixels / 3f);

        Bitmap otherSideBitmap;

        try {
            otherSideBitmap = Glide.with(context)
                    .asBitmap()
                    .load(file)
                    .signature(GlideUtil.getSignature(file))
                    .apply(options)
                    .submit(bitmapWidthHeight * 2, bitmapWidthHeight)
                    .get();
        } catch (InterruptedException e) {
            // Interruption fails the whole task with an exception, while a failed decode only
            // yields null.
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            // It is possible the file is corrupted. In these cases the thumbnail request should
            // simply fail.
            Timber.w(e);
            return null;
        }

        // Half-width files store each eye squeezed horizontally, so the frame is stretched back,
        // e.g. 720x360 becomes 1440x360; filter false scales without bilinear filtering.
        if (HalfWidthUtil.checkVideoHalfWidth(file)) {
            otherSideBitmap = Bitmap.createScaledBitmap(otherSideBitmap,
                    otherSideBitmap.getWidth() * 2,
                    otherSideBitmap.getHeight(),
                    false);
        }

        Bitmap processedBitmap = MultiviewImageFactory.generatePreviewQuadFromStereo(otherSideBitmap, context);

        return processedBitmap;
    }

    private Bitmap getQuadBitmapFromQuadVideoFile(File file, RequestOptions options) {
        Context context = mContext.get();

        if (context == null) {
            return null;
        }

        // The 2x2 request is square, e.g. 360x360 on a 1080 px wide screen.
        int bitmapWidthHeight = (int) (context.getResources().getDisplayMetrics().widthPixels / 3f);

        Bitmap bitmap;

        try {
            bitmap = Glide.with(context)
                    .asBitmap()
                    .load(file)
                    .signature(GlideUtil.getSignature(file))
                    .apply(options)
                    .submit(bitmapWidthHeight, bitmapWidthHeight)
                    .get();
        } catch (InterruptedException e) {
            throw new IllegalStateException("Failed to create quad bitmap from 2x2 video file: " + file.getPath(), e);
        } catch (ExecutionException e) {
            // It is possible the file is corrupted. In these cases the thumbnail request should
            // simply fail.
            Timber.w(e);
            return null;
        }

        return bitmap;
    }

    /**
     * Blocks the calling background thread for at most TIMEOUT_MILLIS. Execution failures and
     * interrupts become IllegalStateException. A timeout returns dummy 2D metadata, so a null
     * result can only come from the metadata future itself completing with null.
     */
    private static VideoMetadata getMetadataFromFile(Context context, File file) {

        CompletableFuture<VideoMetadata> metadataFuture = VideoMetadataCache.getMetadata(context, file);

        VideoMetadata metadata;

        try {
            metadata = metadataFuture.get(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException e) {
            throw new IllegalStateException("Failed to get meta data from video file: " + file.getPath(), e);
        } catch (TimeoutException e) {
            metadata = VideoMetadata.getDummy2dMetadata();
            Timber.w("Timeout happened when trying to get metadata from file path: %s", file.getPath());
        }

        return metadata;
    }
}
