/*
 * Finds the folders that hold images and picks a preview image for a folder. getDirectoryList
 * queries MediaStore images for one row per bucket on a background thread. It turns each row's
 * file path into that file's parent directory and hands the list back through a future.
 * getLatestMediaUriInDir lists a folder on the calling thread and returns the newest .jpg, .jpeg
 * or .png.
 */
package com.lansarel.browser2.album.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

public class AlbumsGetterUtil {

    /**
     * The projection starts with DISTINCT so rows with the same bucket id and path are merged.
     */
    private static final String[] FOLDERS_PROJECTION = {
            "DISTINCT " + MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.Images.Media.DATA
    };
    /**
     * The parentheses are unbalanced on purpose. With the brackets placed around the selection
     * they close the WHERE condition and splice in GROUP BY bucket_id.
     */
    private static final String FOLDERS_SELECTION = "bucket_id IS NOT NULL) GROUP BY (bucket_id";
    private static final String[] FOLDERS_SELECTION_ARGS = null;
    private static final String FOLDERS_SORT_ORDER = "bucket_id ASC";

    public static CompletableFuture<List<File>> getDirectoryList(Context context) {

        CompletableFuture<List<File>> future = new CompletableFuture<>();

        // The query runs on the common pool. If it throws, the returned future completes
        // exceptionally.
        CompletableFuture.runAsync(() -> {
            try {
                List<File> dirs = cursorDirectories(context);
                future.complete(dirs);
            } catch (Throwable t) {
                // A null cursor ends up here through requireNonNull's NullPointerException.
                future.completeExceptionally(t);
            }
        });

        return future;
    }

    private static List<File> cursorDirectories(Context context) {
        List<File> files = new ArrayList<>();

        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                FOLDERS_PROJECTION,
                FOLDERS_SELECTION,
                FOLDERS_SELECTION_ARGS,
                FOLDERS_SORT_ORDER
        )) {
            // A null cursor throws NullPointerException, which getDirectoryList turns into an
            // exceptional future.
            Objects.requireNonNull(cursor);
            while (cursor.moveToNext()) {
                final int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Each row's image path is reduced to its folder, so
                // /storage/emulated/0/DCIM/Camera/a.jpg becomes /storage/emulated/0/DCIM/Camera.
                final File file = new File(cursor.getString(columnIndex)).getParentFile();
                files.add(file);
            }
        }

        return files;
    }


    /**
     * Returns the most recently modified .jpg, .jpeg or .png, matched case-insensitively with the
     * default locale.
     */
    public static Uri getLatestMediaUriInDir(File dir) {
        final File[] files = dir.listFiles(pathname -> {
            final String name = pathname.getName().toLowerCase(Locale.getDefault());
            return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
        });

        // listFiles returns null when dir is not a readable directory. That case and an empty
        // folder both give Uri.EMPTY.
        if (files == null || files.length == 0)
            return Uri.EMPTY;

        File latest = files[0];
        for (File file : files) {
            // The comparison is strict, so among files with the same timestamp the first one in
            // listing order wins.
            if (file.lastModified() > latest.lastModified())
                latest = file;
        }
        return Uri.fromFile(latest);
    }
}
