package com.lansarel.filebrowser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lansarel.browser2.photo.PhotosFragment;
import com.lansarel.browser.browserutil.MimeTypeGetterUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShareUtil {

    /**
     * All share choosers use this one request code, so a result does not say which overload
     * started it.
     */
    private static final int REQUESTCODE_SHARE_INTENT = 50;

    private ShareUtil() {}

    public static void share(Activity activity, File file) {
        // The authority must match the FileProvider declared for the app, and the file must lie
        // under a path it exposes; otherwise getUriForFile throws IllegalArgumentException.
        final Uri uri = FileProvider.getUriForFile(activity, "com.lansarel.redmediaplayer.provider", file);
        share(activity, uri);
    }

    /**
     * The chooser is started from the thread that completes the media-type future, or from the
     * caller's thread if it is already complete.
     */
    public static void share(Activity activity, Uri uri) {
        MediaTypeUtil.determineMediaType(activity, uri)
                .thenAccept(mediaType -> {
                    final Intent intent = new Intent(Intent.ACTION_SEND);

                    switch (mediaType) {
                        case VIDEO_2D:
                            intent.setType("video/*");
                            break;
                        case VIDEO_3D_2x1:
                        case VIDEO_3D_2x2:
                            intent.setType("video3d/*");
                            break;
                        case IMAGE_3D:
                        case IMAGE_2D:
                            intent.setType("image/*");
                            break;
                        case PLACEHOLDER:
                            // PLACEHOLDER is rejected here; the exception reaches the
                            // ExceptionRaiser passed to exceptionally.
                            throw new IllegalStateException();
                    }

                    Uri contentUri;
                    // Only SD-card URIs are rewritten to a FileProvider content URI; others are
                    // passed on as given. The URI path is read as a file path.
                    if (StorageUtil.isOnSDCard(activity, uri)) {
                        contentUri = convertToContentUri(activity, new File(uri.getPath()));
                    } else {
                        contentUri = uri;
                    }

                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.filebrowser_share_title)), REQUESTCODE_SHARE_INTENT);

                }).exceptionally(new ExceptionRaiser<>());
    }


    /**
     * Shares all selected items with other apps.
     * @param activity The activity to use for context for this share.
     */
    public static void share(Activity activity, List<Uri> list) {
        // Every entry must name an existing file. A missing file throws before anything is shared,
        // and an empty list throws after the loop.
        ArrayList<Uri> listIntent = new ArrayList<>();
        boolean isImage = false;
        boolean isVideo = false;
        for (Uri uri :  list) {
            File currentFile = new File(Objects.requireNonNull(uri.getPath()));
            if (!currentFile.exists()) {
                throw new IllegalStateException();
            }

            listIntent.add(FileProvider.getUriForFile(activity, "com.lansarel.redmediaplayer.provider", currentFile));

            // Any file that is not a video counts as an image.
            if (MimeTypeGetterUtil.checkIsVideo(currentFile)) {
                isVideo = true;
            } else {
                // assume it's an image for now
                isImage = true;
            }
        }

        // Be sure we have received any content
        if (listIntent.size() == 0) {
            throw new IllegalStateException();
        }

        // Given there's only 1 file, it's a simpler operation
        if (listIntent.size() == 1) {
            // A single item goes through the single-URI path, so it gets a type from its media
            // type, including the 3D video type.
            share(activity,
                    listIntent.get(0));
            return;
        }

        // Prepare the intent
        final Intent shareContent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        // Add files
        shareContent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listIntent);

        // Determine the types to add.
        if (isImage && isVideo) {
            // at least one image and one video
            shareContent.setType("*/*");
        } else if (isImage) {
            // all images
            shareContent.setType("image/*");
        } else {
            // all video
            shareContent.setType("video/*");
        }

        activity.startActivityForResult(Intent.createChooser(shareContent, activity.getString(R.string.filebrowser_share_title)), REQUESTCODE_SHARE_INTENT);
    }

    /**
     * Shares all selected items with other apps.
     * @param fragment The fragment to use for context and calls startActivityForResult() on.
     */
    public static void share(PhotosFragment fragment, List<Uri> list) {
        // Same rules as the activity variant, but the multi-item chooser result goes to the
        // fragment.
        ArrayList<Uri> listIntent = new ArrayList<>();
        boolean isImage = false;
        boolean isVideo = false;
        for (Uri uri :  list) {
            File currentFile = new File(Objects.requireNonNull(uri.getPath()));
            if (!currentFile.exists()) {
                throw new IllegalStateException();
            }

            listIntent.add(FileProvider.getUriForFile(fragment.getContext(), "com.lansarel.redmediaplayer.provider", currentFile));

            if (MimeTypeGetterUtil.checkIsVideo(currentFile)) {
                isVideo = true;
            } else {
                // assume it's an image for now
                isImage = true;
            }
        }

        // Be sure we have received any content
        if (listIntent.size() == 0) {
            throw new IllegalStateException();
        }

        // Given there's only 1 file, it's a simpler operation
        if (listIntent.size() == 1) {
            // A single item is shared through the activity, so its result goes to the activity,
            // not to the fragment.
            share(fragment.getActivity(), listIntent.get(0));
            return;
        }

        // Prepare the intent
        final Intent shareContent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        // Add files
        shareContent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listIntent);

        // Determine the types to add.
        if (isImage && isVideo) {
            // at least one image and one video
            shareContent.setType("*/*");
        } else if (isImage) {
            // all images
            shareContent.setType("image/*");
        } else {
            // all video
            shareContent.setType("video/*");
        }

        // Started from the fragment so the fragment's onActivityResult receives the result.
        fragment.startActivityForResult(Intent.createChooser(shareContent, fragment.getString(R.string.filebrowser_share_title)), REQUESTCODE_SHARE_INTENT);

    }


    /**
     * Converts a non-contentprovider {@link File} to a {@link android.content.ContentProvider} {@link Uri}.
     * @param file The file
     * @return The uri managed by a {@link android.content.ContentProvider}
     */
    private static Uri convertToContentUri(Activity activity, final File file) {
        return FileProvider.getUriForFile(activity, "com.lansarel.redmediaplayer.provider", file);
    }
}
