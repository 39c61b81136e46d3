/*
 * Opens the system share chooser for one or several media files. A single item goes through
 * share(Uri), which waits for MediaTypeUtil to classify the URI, picks a matching wildcard MIME
 * type and, for SD card files, swaps in a FileProvider content URI before starting the chooser.
 * The list overload converts every path to a content URI itself and picks the type from file names
 * through MimeTypeGetterUtil. Every chooser is started for a result with the same request code.
 */
package com.lansarel.browser.browserutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lansarel.mediaplayer.R;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShareUtil {
    private ShareUtil() {

    }

    /**
     * Passed with every chooser launch, so the activity's onActivityResult sees this code when a
     * share returns.
     */
    private static final int REQUESTCODE_SHARE_INTENT = 50;


    public static void share(Activity activity, File file) {
        share(activity, FileProvider.getUriForFile(activity, "com.lansarel.redmediaplayer.provider", file));
    }

    public static void share(Activity activity, Uri uri) {
        MediaTypeUtil.determineMediaType(activity, uri).thenAccept((mediaType) -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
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
                case IPHONE_2D:
                    intent.setType("image/*");
                    break;
                case PLACEHOLDER:
                    // A PLACEHOLDER result throws inside the callback, so the chooser is never
                    // started and the exception goes to the exceptionally handler.
                    throw new IllegalStateException();
            }

            Uri fileUri;

            // Files on the SD card are rewritten as FileProvider content URIs; any other URI is
            // shared unchanged.
            if (StorageUtil.isOnSDCard(activity, uri)) {
                fileUri = convertToContentUri(activity, new File(uri.getPath()));
            } else {
                fileUri = uri;
            }

            intent.putExtra(Intent.EXTRA_STREAM, fileUri);

            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.filebrowser_share_title)), REQUESTCODE_SHARE_INTENT);
        }).exceptionally(new ExceptionRaiser<>());
    }

    /**
     * Shares several files at once as content uris; a single file is shared through {@link #share(Activity, Uri)}.
     */
    public static void share(Activity activity, List<Uri> intentUris) {

        ArrayList<Uri> streamUris = new ArrayList<>();

        boolean containImageFile = false, containVideoFile = false;

        for (Uri u : intentUris) {
            File f = new File(Objects.requireNonNull(u.getPath()));

            // Every path must name an existing file, otherwise the whole share is abandoned with
            // IllegalStateException before any chooser opens.
            if (!f.exists()) {
                throw new IllegalStateException();
            }
            streamUris.add(FileProvider.getUriForFile(activity, "com.lansarel.redmediaplayer.provider", f));

            if (MimeTypeGetterUtil.checkIsVideo(f)) {
                containVideoFile = true;
            } else {
                // Anything checkIsVideo rejects is counted as an image.
                containImageFile = true;
            }
        }

        // An empty list throws; a single entry is passed on already converted to a content URI, so
        // only two or more entries reach ACTION_SEND_MULTIPLE.
        if (streamUris.size() == 0) {
            throw new IllegalStateException();
        } else if (streamUris.size() == 1) {
            share(activity, streamUris.get(0));
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streamUris);

        if (containImageFile && containVideoFile) {
            intent.setType("*/*");
        } else if (containImageFile) {
            intent.setType("image/*");
        } else {
            intent.setType("video/*");
        }

        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.filebrowser_share_title)), REQUESTCODE_SHARE_INTENT);
    }

    private static Uri convertToContentUri(Activity activity, File file) {
        return FileProvider.getUriForFile(activity, "com.lansarel.redmediaplayer.provider", file);
    }
}
