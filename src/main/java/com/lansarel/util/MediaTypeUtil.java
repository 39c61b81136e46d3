package com.lansarel.util;

import android.content.Context;
import android.net.Uri;

import com.welterex.androidsdk.layoutformats.TwoByOneDecoder;
import com.welterex.androidsdk.layoutformats.TwoByTwoDecoder;
import com.welterex.androidsdk.photoformat.MPODecoder;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.lansarel.browser.browserutil.MimeTypeGetterUtil;
import com.lansarel.browser.browserutil.metadatacache.PhotoMetadataCache;
import com.lansarel.db.PhotoMetadata;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import timber.log.Timber;

/**
 * Util to determine the media type of a piece of media.
 *
 */
public class MediaTypeUtil {

    private MediaTypeUtil() { }

    /**
     * Enum describes the type of media (vido vs photo), and the 3D display type.
     */
    public enum MediaType {
        PLACEHOLDER, //corresponds to when the media type is unknown, for the immediate, first load of an image or video
        IMAGE_2D,
        IMAGE_3D,
        VIDEO_2D,
        VIDEO_3D_2x1,
        VIDEO_3D_2x2,
        IPHONE_2D
    }

    /**
     * Check whether a photo is 2x1 or not.
     *
     * @param context - Application context
     * @param uri - Uri of the photo
     * @return whether a photo is 2x1 or not.
     */
    public static boolean checkIs2x1(Context context, Uri uri) {
        // Each check builds a new decoder and inspects the content at uri. Only an exact match of
        // the expected file type returns true.
        return new TwoByOneDecoder().getFileType(context, uri) == MultiviewFileType.TWO_BY_ONE;
    }

    /**
     * Check whether a photo is 2x2 or not.
     *
     * @param context - Application context
     * @param uri - Uri of the photo
     * @return whether a photo is 2x2 or not.
     */
    public static boolean checkIs2x2(Context context, Uri uri) {
        return new TwoByTwoDecoder().getFileType(context, uri) == MultiviewFileType.TWO_BY_TWO;
    }

    /**
     * Check whether a photo is MPO or not.
     *
     * @param context - Application context
     * @param uri - Uri of the photo
     * @return whether a photo is MPO or not.
     */
    public static boolean checkIsMPO(Context context, Uri uri) {
        return new MPODecoder().getFileType(context, uri) == MultiviewFileType.MPO;
    }

    /**
     * Determines the media type.
     *
     * @param context
     * @param uri
     * @return the desired {@link com.lansarel.util.MediaTypeUtil.MediaType}
     */
    public static CompletableFuture<MediaType> determineMediaType(Context context, Uri uri) {
        Timber.d("Determining media type for: %s", uri.toString());

        String fileName = URIHelper.getFileName(context, uri);

        // A mimeType query parameter on the uri decides video versus image; without it the file
        // name is checked instead.
        String mimeType = uri.getQueryParameter("mimeType");

        if (mimeType != null) {
            // Any value starting with "video" counts, including "video3d/". Video types are
            // resolved synchronously from the name and wrapped in a completed future.
            if (mimeType.startsWith("video")) {
                return CompletableFuture.completedFuture(determineMediaTypeForVideo(context, uri));
            } else {
                // Everything else, including non-image types, is treated as an image and resolved
                // through the metadata cache.
                return determineMediaTypeForImage(context, uri);
            }
        } else {
            if (MimeTypeGetterUtil.checkIsVideo(fileName)) {
                return CompletableFuture.completedFuture(determineMediaTypeForVideoWithFileName(fileName));
            } else {
                return determineMediaTypeForImage(context, uri);
            }
        }
    }

    /**
     * Determine the type for a photo from its cached metadata.
     */
    private static CompletableFuture<MediaType> determineMediaTypeForImage(Context context, Uri uri) {
        Timber.d("Determining media type for photo: %s", uri.toString());

        // returns just the media type
        return PhotoMetadataCache.getMetadata(context, uri).thenApply((PhotoMetadata metadata) -> metadata.mediaType);
    }

    /**
     * Determine the type for a video.
     *
     * @param context - Application context
     * @param uri - Uri of the video
     * @return {@link com.lansarel.util.MediaTypeUtil.MediaType}
     */
    public static MediaType determineMediaTypeForVideo(Context context, Uri uri) {
        Timber.d("Determining media type for video with Uri: %s", uri.toString());
        String filePath = URIHelper.filePathFromUri(context, uri);
        // A null path throws here rather than defaulting to VIDEO_2D.
        String fileName = new File(Objects.requireNonNull(filePath)).getName();
        return determineMediaTypeForVideoWithFileName(fileName);
    }

    private static MediaType determineMediaTypeForVideoWithFileName(String expectedFileName) {
        String fileName = Objects.requireNonNull(expectedFileName);

        MediaType type;
        // These are case-sensitive substring checks, and "_2x1" is tested first. A name with both
        // tags becomes VIDEO_3D_2x1, and one with neither becomes VIDEO_2D.
        if (fileName.contains("_2x1")) {
            type = MediaType.VIDEO_3D_2x1;
        } else if (fileName.contains("_2x2")) {
            type = MediaType.VIDEO_3D_2x2;
        } else {
            type = MediaType.VIDEO_2D;
        }

        return type;
    }

}
