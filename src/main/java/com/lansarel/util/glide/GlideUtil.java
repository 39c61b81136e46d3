/*
 * Wraps Glide requests for images, video frames and one blocking bitmap load, each keyed by
 * getSignature so a cached result is replaced once the file changes. Image requests share one
 * downsample strategy, and video requests can crop a side-by-side frame to its left view through
 * LeftHalfCrop before the caller's own transformations.
 */
package com.lansarel.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.lansarel.util.URIHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import timber.log.Timber;

/**
 * Glide requests of the browser and the player. A request is signed with the file's last
 * modification time, so a file changed in place (edited, renamed over) is decoded again.
 */
public class GlideUtil {
    private GlideUtil() { }

    public static Key getSignature(File file) {
        // A missing file reports lastModified 0, so it gets signature 0, which changes once the
        // file exists.
        return new ObjectKey(file.lastModified());
    }

    public static Key getSignature(Context context, Uri uri) {
        String path = URIHelper.filePathFromUri(context, uri);
        // When the uri resolves to no file path, the uri string is the signature, so a changed
        // file behind such a uri keeps its cached result.
        return path == null ? new ObjectKey(uri.toString()) : getSignature(new File(path));
    }

    @SafeVarargs
    public static void loadImage(Uri uri, ImageView imageView, Transformation<Bitmap>... transformations) {
        // Glide.with(imageView) ties the request to the view's lifecycle, and into(imageView)
        // cancels any earlier request on the same view.
        Glide.with(imageView)
                .asBitmap()
                .load(uri)
                .signature(getSignature(imageView.getContext(), uri))
                .downsample(new CenterOutsideButNotTooBig())
                .transform(transformations)
                .into(imageView);
    }

    public static void loadImage(Uri uri, ImageView imageView, CustomTarget<Bitmap> target) {
        Glide.with(imageView)
                .asBitmap()
                .load(uri)
                .signature(getSignature(imageView.getContext(), uri))
                .downsample(new CenterOutsideButNotTooBig())
                .into(target);
    }

    /**
     * Shows a frame of the video; a side-by-side (half width) video shows its left view only.
     */
    @SafeVarargs
    public static void loadVideo(Uri uri, ImageView imageView, boolean halfWidth,
                                 Transformation<Bitmap>... transformations) {
        List<Transformation<Bitmap>> all = new ArrayList<>();
        if (halfWidth) {
            // The crop is added first so the caller's transformations see the half frame, e.g. a
            // 3840x1080 frame becomes 1920x1080 before them.
            all.add(new LeftHalfCrop());
        }
        all.addAll(Arrays.asList(transformations));
        Glide.with(imageView)
                .asBitmap()
                .load(uri)
                .signature(getSignature(imageView.getContext(), uri))
                .transform(all.toArray(new Transformation[0]))
                .into(imageView);
    }

    /**
     * Decodes the whole image on the calling thread (not the main one); null when it can't.
     */
    @Nullable
    public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        try {
            // submit() and get() block until Glide has decoded the image, so the calling thread
            // waits; a failed load surfaces as ExecutionException.
            return Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .signature(getSignature(context, uri))
                    .downsample(new CenterOutsideButNotTooBig())
                    .submit()
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            Timber.w(e, "Could not load bitmap from %s", uri);
            return null;
        }
    }

    /** Keeps the left half of a side-by-side frame. */
    private static class LeftHalfCrop extends BitmapTransformation {
        private static final byte[] ID = "com.lansarel.util.glide.LeftHalfCrop".getBytes(StandardCharsets.UTF_8);

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored; the width is halved by integer division and kept
            // at least 1, since createBitmap rejects a zero width.
            return Bitmap.createBitmap(toTransform, 0, 0, Math.max(1, toTransform.getWidth() / 2), toTransform.getHeight());
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The fixed ID lets cached crops be reused across requests; equals and hashCode below
            // must agree with it for memory cache keys to match.
            messageDigest.update(ID);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LeftHalfCrop;
        }

        @Override
        public int hashCode() {
            return LeftHalfCrop.class.hashCode();
        }
    }
}
