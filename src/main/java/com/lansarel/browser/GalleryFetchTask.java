/*
 * Collects the image and video files found directly inside the Camera folder under DCIM and inside
 * the public Pictures folder. It turns them into file URIs, sorts them with the chosen
 * FileSortType comparator and hands the list to a CompletableFuture. doInBackground lists and
 * sorts off the main thread, then onPostExecute completes the future, so callers read the result
 * from the future rather than from the task. Both the listing filter and isDesiredMimeType match
 * against the same MIME_TYPES suffix table.
 */
package com.lansarel.browser;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.lansarel.browser.browserutil.FileSortType;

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

public class GalleryFetchTask extends AsyncTask<Void, Void, List<Uri>> {

    /**
     * Resolved once when the class loads; CAMERA_DIR is its Camera subfolder.
     */
    private static final File DCIM_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

    private static final File CAMERA_DIR = new File(DCIM_DIR.getAbsolutePath() + "/Camera");

    private static final File PICTURES_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    /**
     * Entries are bare suffixes, matched with endsWith both against lower-cased file names and
     * against MIME type strings such as "video/x-matroska".
     */
    public static final String[] MIME_TYPES = (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) ? new String[]{
            "mp4",
            "webm",
            "h4v",
            "webp",
            "jpg",
            "jpeg",
            "png",
            "heic",
            "mpo",
            "jps",
            "x-matroska"
    } : new String[]{ // heic is only included above API 27
            "mp4",
            "webm",
            "h4v",
            "webp",
            "jpg",
            "jpeg",
            "png",
            "mpo",
            "jps",
            "x-matroska"
    };

    /**
     * No dot is required, so "clip.MP4" passes after lower-casing, and so does any name whose last
     * characters equal an entry.
     */
    private static final FileFilter FILE_FILTER = (file) -> {
        // Only return files with desired mime types
        String name = file.getName().toLowerCase(Locale.ROOT);

        for (String type : MIME_TYPES) {
            if (name.endsWith(type)) {
                return true;
            }
        }

        return false;
    };


    private final FileSortType mFileSortType;
    private final CompletableFuture<List<Uri>> mFuture;

    GalleryFetchTask(FileSortType sortBy, CompletableFuture<List<Uri>> future) {
        mFileSortType = Objects.requireNonNull(sortBy);
        mFuture = Objects.requireNonNull(future);
    }

    @Override
    protected List<Uri> doInBackground(Void... params) {

        List<File> allFiles;

        List<File> cameraFiles;

        // listFiles reads only the top level of the folder and returns null when the path is not a
        // readable directory, which is mapped to an empty list.
        if (CAMERA_DIR.exists()) {
            File[] cameraListing = CAMERA_DIR.listFiles(FILE_FILTER);
            cameraFiles = cameraListing != null ? Arrays.asList(cameraListing) : Collections.<File>emptyList();
        } else {
            cameraFiles = Collections.emptyList();
        }

        List<File> pictureFiles;

        if (PICTURES_DIR.exists()) {
            File[] pictureListing = PICTURES_DIR.listFiles(FILE_FILTER);
            pictureFiles = pictureListing != null ? Arrays.asList(pictureListing) : Collections.<File>emptyList();
        } else {
            pictureFiles = Collections.emptyList();
        }

        allFiles = new ArrayList<>();
        allFiles.addAll(cameraFiles);
        allFiles.addAll(pictureFiles);

        // The stream is ordered, so the collected URIs keep camera files before picture files
        // until the sort below reorders them.
        List<Uri> uriList = allFiles.parallelStream().<Uri>map((file) -> Uri.fromFile(file)).collect(Collectors.toList());

        // sort by the selected order
        uriList.sort(mFileSortType.getComparator());

        if (mFileSortType.isAscending()) {
            Collections.reverse(cameraFiles);
        }

        return uriList;
    }

    @Override
    protected void onPostExecute(List<Uri> result) {
        super.onPostExecute(result);

        // Runs on the main thread after doInBackground returns, so the future is completed there
        // with the sorted list.
        mFuture.complete(result);
    }

    /**
     * Checks if the file is one of the formats we support.
     *
     * @param file file to check
     * @return true if the file has a desired media type
     */
    public static boolean isDesiredMediaType(File file) {
        final String filename = file.getName();
        if (filename.toLowerCase(Locale.ROOT).endsWith(".h4v")) {
            return true; //URLConnection.guessContentTypeFromName does not handle h4v files
        }
        // guessContentTypeFromName returns null for an unknown extension; every '#' is removed
        // first, so "clip#2.mp4" is looked up as "clip2.mp4".
        final String extension = URLConnection.guessContentTypeFromName(filename.replaceAll("#", ""));
        if (extension == null) {
            return false;
        }
        return isDesiredMimeType(extension);
    }

    /**
     * Checks if the mime type is a desired one.
     *
     * @param mimeType mime type to check
     * @return true if the mimeType is desired.
     */
    public static boolean isDesiredMimeType(String mimeType) {
        for (String type : MIME_TYPES) {
            // The MIME string is lower-cased and tested by suffix, so "video/mp4" matches "mp4"
            // and "image/jpeg" matches "jpeg".
            if (mimeType.toLowerCase(Locale.ROOT).endsWith(type)) {
                return true;
            }
        }
        return false;
    }
}
