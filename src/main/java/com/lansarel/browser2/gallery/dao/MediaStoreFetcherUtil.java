/*
 * Copies one page of matching image and video files from the MediaStore into Room through
 * MediaDao, then reports whether every matching entry has been reached. The page is chosen by
 * LIMIT and OFFSET appended to the sort order, newest modification date first. Each call runs a
 * second, separate query that counts all matching files for that check. Rows whose file is missing
 * on disk are skipped.
 */
package com.lansarel.browser2.gallery.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lansarel.browser2.gallery.dataobject.util.DateTimeUtil;
import com.lansarel.browser2.photo.dal.dao.MediaDao;
import com.lansarel.browser2.photo.dal.entity.MediaEntity;
import com.lansarel.browser.browserutil.FileSortType;
import com.lansarel.util.ThreadUtils;

import java.io.File;
import java.time.LocalDate;

public class MediaStoreFetcherUtil {

    /**
     * Matches rows whose DATA path ends in one of the listed extensions, using SQL LIKE with a
     * leading wildcard.
     */
    private static final String QUERY_SELECTION =
            MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.jpg' OR "
                    + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.jpeg' OR "
                    + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.png' OR "
                    + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.webm' OR "
                    + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.webp' OR "
                    + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.h4v' OR "
                    + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.mp4' OR "
                    + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.mpo' OR "
                    + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.jps'";

    /**
     * Holds only static methods.
     */
    private MediaStoreFetcherUtil() {}



    public static boolean insertMediaObjectsIntoRoom(
            Context context, MediaDao mediaDao, int startPosition, int pageSize) {
        // The thread check runs before any content-resolver query.
        ThreadUtils.assertBackgroundThread();

        final FileSortType fileSortType = FileSortType.DATE_DESCENDING;
        final String sortColumn =
                fileSortType.isByDate()
                        ? MediaStore.Files.FileColumns.DATE_MODIFIED
                        : MediaStore.Files.FileColumns.TITLE;
        // The reference comparison works because sortColumn is always one of the two constants
        // assigned above. LOWER makes a title sort ignore case.
        final String sortColumnExtension =
                sortColumn == MediaStore.Files.FileColumns.TITLE ? "LOWER(" + sortColumn + ")" : sortColumn;
        // For example, a descending date sort with pageSize 30 and startPosition 60 yields
        // "date_modified DESC LIMIT 30 OFFSET 60", selecting matching rows 61 to 90.
        final String sortOrder =
                sortColumnExtension
                        + (fileSortType.isAscending() ? " ASC LIMIT " : " DESC LIMIT ")
                        + pageSize
                        + " OFFSET "
                        + startPosition;

        // The Files collection on the external volume spans all file types, so QUERY_SELECTION
        // alone narrows it to media.
        final Uri queryUri = MediaStore.Files.getContentUri("external");
        final String[] queryProjection =
                new String[] {
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATE_MODIFIED,
                        MediaStore.Files.FileColumns.TITLE,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.MIME_TYPE
                };

        try (Cursor queryCursor =
                     context.getContentResolver()
                             .query(
                                     queryUri,
                                     queryProjection,
                                     QUERY_SELECTION,
                                     null,
                                     sortOrder)) {
            // ContentResolver.query can return null instead of a cursor, and that case is turned
            // into an exception.
            if (queryCursor == null) {
                throw new IllegalStateException();
            }
            final int dateColumn =
                    queryCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
            final int mediaIdColumn =
                    queryCursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            // Starts at the offset, so after the loop it equals the rows before this page plus the
            // rows inserted from it.
            int count = startPosition;

            while (queryCursor.moveToNext()) {
                final int pathColumn =
                        queryCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                final String dateModified = queryCursor.getString(dateColumn);
                final int mediaID = queryCursor.getInt(mediaIdColumn);
                final LocalDate date = DateTimeUtil.converStringToDate(dateModified);

                final File mediaFile = new File(queryCursor.getString(pathColumn));
                // Only files present on disk are inserted and counted.
                if (mediaFile.exists()) {
                    mediaDao.insert(new MediaEntity(mediaID, date, Uri.fromFile(mediaFile)));
                    ++count;
                }
            }
            // For example, with 75 matching files and a page of 30 at offset 60, 15 rows remain.
            // If all 15 exist, count reaches 75 and the method returns true.
            return getTotalMediaInMediaStore(context) <= count;
        }
    }

    /**
     * Counts every row matching QUERY_SELECTION, including rows whose file no longer exists, with
     * a full query on each call.
     */
    public static int getTotalMediaInMediaStore(Context context) {
        final Uri queryUri = MediaStore.Files.getContentUri("external");
        final String[] queryProjection =
                new String[] {
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATE_MODIFIED,
                        MediaStore.Files.FileColumns.TITLE,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.MIME_TYPE
                };
        try (Cursor queryCursor =
                     context.getContentResolver()
                             .query(
                                     queryUri,
                                     queryProjection,
                                     QUERY_SELECTION,
                                     null,
                                     null)) {
            if (queryCursor == null) {
                throw new IllegalStateException();
            }
            return queryCursor.getCount();
        }
    }
}
