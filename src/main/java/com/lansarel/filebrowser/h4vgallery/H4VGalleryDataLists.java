/*
 * Holds the three lists shared by both gallery adapters: the current folder's subdirectories, its
 * media files, and the URIs the user has checked. updateDataListInDirectory rebuilds the first two
 * from disk, and the checked-file methods edit the third. Each change is reported to the single
 * listener given at construction, and the getters hand out the live lists.
 */
package com.lansarel.filebrowser.h4vgallery;

import android.net.Uri;

import com.lansarel.filebrowser.filebrowserutils.FileSortType;
import com.lansarel.filebrowser.filebrowserutils.MimeTypeGetterUtil;
import com.lansarel.util.BrowserFileTypeUtil;
import com.lansarel.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class H4VGalleryDataLists {
    // contains only directories
    private final List<Uri> mDirectoryFileList = new ArrayList<>();
    // contains only media files
    // Note that file format not understood by video player and image viewer will be filter out
    private final List<Uri> mMediaFileList = new ArrayList<>();
    // contains only media Uri that being selected
    private final List<Uri> mCheckedFileList = new ArrayList<>();
    private final H4VGalleryDataListsListener mH4VGalleryDataListsListener;

    public H4VGalleryDataLists(H4VGalleryDataListsListener h4VGalleryDataListsListener) {
        mH4VGalleryDataListsListener = h4VGalleryDataListsListener;
    }

    /**
     * Returns the field itself, not a copy, and checks for the main thread first.
     */
    public final List<Uri> getDirectoryList() {
        ThreadUtils.assertMainThread();
        return mDirectoryFileList;
    }

    public final List<Uri> getFileList() {
        ThreadUtils.assertMainThread();
        return mMediaFileList;
    }

    public final List<Uri> getCheckedFileList() {
        ThreadUtils.assertMainThread();
        return mCheckedFileList;
    }

    public boolean noFileSelected() {
        return mCheckedFileList.isEmpty();
    }

    public final void addCheckedFile(final Uri uri) {
        // Does no duplicate check; onItemLongPressed calls isChecked first, so it adds a URI only
        // when absent.
        mCheckedFileList.add(uri);
        mH4VGalleryDataListsListener.onSelectedFileChange(mCheckedFileList);
    }

    public final void removeCheckedFile(final Uri uri) {
        // An absent URI returns early, so the listener hears only of real selection changes.
        if (!mCheckedFileList.contains(uri)) {
            return;
        }

        mCheckedFileList.remove(uri);
        mH4VGalleryDataListsListener.onSelectedFileChange(mCheckedFileList);
    }

    public final boolean isChecked(final Uri uri) {
        return mCheckedFileList.contains(uri);
    }

    public void updateDataListInDirectory(File directory) {
        // Both lists are cleared first, so a directory whose listFiles returns null shows as empty
        // rather than keeping the old folder. The checked list is not cleared, so selections
        // survive a directory change.
        mDirectoryFileList.clear();
        mMediaFileList.clear();

        File[] subDirectory = directory.listFiles();
        if (subDirectory != null && subDirectory.length > 0) {
            for (File file : subDirectory) {
                // Hidden entries are skipped. Files whose MIME type is not a normal media type,
                // and anything that is neither a directory nor such a file, are dropped.
                if (file.isHidden()) {
                    continue;
                }
                if (file.isDirectory()) {
                    mDirectoryFileList.add(Uri.fromFile(file));
                } else if (BrowserFileTypeUtil.isNormalMediaType(
                        MimeTypeGetterUtil.getMimeType(file))) {
                    mMediaFileList.add(Uri.fromFile(file));
                }
            }
        }

        // Both lists are sorted with the DATE_DESCENDING comparator before the listener fires, so
        // the adapters only see sorted data.
        mDirectoryFileList.sort(FileSortType.DATE_DESCENDING.getComparator());
        mMediaFileList.sort(FileSortType.DATE_DESCENDING.getComparator());
        // Fires even when the directory was empty or unreadable.
        mH4VGalleryDataListsListener.onDirectoryChange(directory);
    }

    public interface H4VGalleryDataListsListener {
        void onDirectoryChange(File directory);
        void onSelectedFileChange(final List<Uri> selectedFileList);
    }
}
