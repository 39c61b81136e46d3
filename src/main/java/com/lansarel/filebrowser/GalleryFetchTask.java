package com.lansarel.filebrowser;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.lansarel.filebrowser.filebrowserutils.FileSortType;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/**
 * An async task for fetching content from the gallery asynchronally.
 */
public class GalleryFetchTask extends AsyncTask<Void, Void, List<Uri>> {

    /** The standard Android dcim directory. */
    private static final File DCIM_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

    /** The directory relating to the camera. */
    private static final File CAMERA_DIR = new File(DCIM_DIR.getAbsolutePath() + "/Camera");

    /** The standard Android pictures directory. */
    private static final File PICTURES_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    /**
     * Entries are lowercase suffixes compared with endsWith, against file names and against full
     * MIME strings alike. heic is included only on API 28 and later.
     */
    public static final String[] MIME_TYPES;

    static {
        if (Build.VERSION.SDK_INT > 27) {
            MIME_TYPES = new String[]{"mp4", "webm", "h4v", "webp", "jpg", "jpeg","png", "heic", "mpo", "jps"};
        } else {
            MIME_TYPES = new String[]{"mp4", "webm", "h4v", "webp", "jpg", "jpeg","png", "mpo", "jps"};
        }
    }

    /** The file filter used to search directories. */
    private static final FileFilter FILE_FILTER = (File pathname) -> {
        // The list of extentions types that this app knows how to process.
        String lowerCaseName = pathname.getName().toLowerCase(Locale.ROOT);
        // The name is lowercased with the root locale, so "IMG.JPG" matches "jpg". No dot is
        // required before the suffix.
        for(String ext : MIME_TYPES) {
            if (lowerCaseName.endsWith(ext)) {
                return true;
            }
        }
        return false;
    };

    /** The sorting type to use when returning these results. */
    private final FileSortType mFileSortType;

    /** The future to complete when we've finished loading. */
    private final CompletableFuture<List<Uri>> mFuture;

    /**
     * Constructor.
     * @param fileSortType The sort type requested.
     * @param future The future that will be completed when we've finished our fetch.
     */
    GalleryFetchTask(FileSortType fileSortType, CompletableFuture<List<Uri>> future) {
        mFileSortType = Objects.requireNonNull(fileSortType);
        mFuture = Objects.requireNonNull(future);
    }

    @Override
    protected List<Uri> doInBackground(Void... ignored) {
        // Only the top level of Camera and Pictures is listed; subfolders are not searched.
        List<File> cameraFiles;
        if(CAMERA_DIR.exists()) {
            File[] cameraListing = CAMERA_DIR.listFiles(FILE_FILTER);
            cameraFiles = cameraListing != null ? Arrays.asList(cameraListing) : Collections.emptyList();
        } else {
            cameraFiles = Collections.emptyList();
        }

        List<File> picturesFiles;
        if (PICTURES_DIR.exists()) {
            File[] picturesListing = PICTURES_DIR.listFiles(FILE_FILTER);
            picturesFiles = picturesListing != null ? Arrays.asList(picturesListing) : Collections.emptyList();
        } else {
            picturesFiles = Collections.emptyList();
        }


        final List<File> combined = new ArrayList<>();
        combined.addAll(cameraFiles);
        combined.addAll(picturesFiles);

        // Order after this step does not matter, since the list is fully sorted next.
        final List<Uri> out = combined.parallelStream().map(Uri::fromFile).collect(Collectors.toList());


        // Now sort the files based on the requested comparator
        out.sort(mFileSortType.getComparator());
        // The comparator's order is kept for descending requests and reversed for ascending ones,
        // so the comparator is expected to produce the descending order.
        if (mFileSortType.isAscending()) {
            Collections.reverse(out);
        }

        return out;
    }

    @Override
    protected void onPostExecute(List<Uri> uris) {
        super.onPostExecute(uris);
        // Runs on the main thread, so non-async stages chained on the future also run there.
        mFuture.complete(uris);
    }


    /**
     * Judges by name only; the file need not exist. A ".h4v" name returns true before any
     * content-type guess.
     */
    public static boolean isDesiredMediaType(@NonNull File file) {

        String fullPath = file.getName();
        // The h4v extension is special-cased here.
        if (fullPath.toLowerCase(Locale.ROOT).endsWith(".h4v")) {
            return true;
        }
        // Strip '#' before guessing the content type.
        String fileName = fullPath.replaceAll("#", "");
        // Maps by extension, e.g. "photo.jpg" gives "image/jpeg", which ends with "jpeg". Null
        // means the extension is unknown.
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        if (mimeType == null) {
            // This indicates we can't get a mimetype for this specific entry, so we'll pass over them.
            return false;
        }
        return isDesiredMimeType(mimeType);
    }

    /**
     * Matches on the end of the full MIME string, e.g. "image/png" matches "png". A null argument
     * throws NullPointerException.
     */
    public static boolean isDesiredMimeType(String mimeType) {
        for(String ext : MIME_TYPES) {
            if (mimeType.toLowerCase(Locale.ROOT).endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

}
