/*
 * Drives a RecyclerView that shows a folder's subdirectories and media files. It switches between
 * a grid adapter and a list adapter, and both read the same H4VGalleryDataLists. The data lists
 * call back into this controller when the directory or the selection changes. The controller then
 * refreshes whichever adapter is attached and forwards the event to an optional outside listener.
 * The grid column count follows screen orientation and is pushed both to the GridLayoutManager and
 * to the grid adapter, and a view switch carries the first visible position across.
 */
package com.lansarel.filebrowser.h4vgallery;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.LeiaSDK;
import com.lansarel.filebrowser.FileBrowserActivity;
import com.lansarel.filebrowser.h4vgallery.adapter.H4VGridRecyclerAdapter;
import com.lansarel.filebrowser.h4vgallery.adapter.H4VListRecyclerAdapter;
import com.lansarel.util.ThreadUtils;
import com.lansarel.util.URIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class H4VGalleryController implements H4VGalleryDataLists.H4VGalleryDataListsListener {
    /**
     * Passed to setItemViewCacheSize, so it is the number of off-screen item views the
     * RecyclerView keeps before recycling them.
     */
    private static final int RECYCLER_VIEW_CACHE_ROWS = 5;
    private final Context mContext;

    private H4VGalleryListener mH4VGalleryListener;

    private H4VGalleryDataLists mH4VGalleryDataLists;
    private final H4VGridRecyclerAdapter mH4VGridRecyclerAdapter;
    private final H4VListRecyclerAdapter mH4VListRecyclerAdapter;

    private final RecyclerView mRecyclerView;
    /**
     * Column count currently applied to the grid: 3 in portrait, 5 otherwise, recomputed on start,
     * on configuration change and on return to grid view.
     */
    private int mCurrentSpanCount = 0;
    /**
     * When true, the list adapter and a LinearLayoutManager are attached, and span updates are
     * skipped because the layout manager is no GridLayoutManager.
     */
    private boolean mInListView;

    public H4VGalleryController(Activity context, RecyclerView recyclerView, boolean isItemLongClickable) {
        mContext = context;
        mRecyclerView = recyclerView;
        // The data lists hold this controller as their listener, so directory loads and selection
        // changes come back through onDirectoryChange and onSelectedFileChange below.
        mH4VGalleryDataLists = new H4VGalleryDataLists(this);

        mH4VGridRecyclerAdapter = new H4VGridRecyclerAdapter(context, mH4VGalleryDataLists, isItemLongClickable);
        mH4VListRecyclerAdapter = new H4VListRecyclerAdapter(context, mH4VGalleryDataLists, isItemLongClickable);

        initialize();
    }

    /**
     * Starts in grid view. The layout manager is built with the span count, then setSpanCount
     * repeats it so the grid adapter computes its padding cells from the same value.
     */
    private void initialize() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(RECYCLER_VIEW_CACHE_ROWS);

        mCurrentSpanCount = getSpanCount();

        mRecyclerView.setAdapter(mH4VGridRecyclerAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, mCurrentSpanCount));
        setSpanCount(mCurrentSpanCount);
    }

    public void setH4VGalleryListener(H4VGalleryListener h4VGalleryListener) {
        mH4VGalleryListener = h4VGalleryListener;
    }

    /**
     * Asks for the 2D backlight mode each time the host resumes, and does nothing when the SDK
     * returns no display manager.
     */
    public void onResume() {
        LeiaDisplayManager ldm = LeiaSDK.getDisplayManager(mContext);
        if (ldm != null) {
            ldm.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_2D);
        }
    }

    /**
     * Only the grid depends on orientation, so list view ignores the change; turning from portrait
     * to landscape takes the grid from 3 to 5 columns.
     */
    public void onConfigurationChanged() {
        if (!mInListView) {
            mCurrentSpanCount = getSpanCount();
            setSpanCount(mCurrentSpanCount);
        }
    }

    /**
     * Trigger immediate data updates of the RecyclerView
     */
    public final void notifyDataChange() {
        // Checks for the main thread because the notification touches views. The adapter is set in
        // initialize, so it is present after construction.
        ThreadUtils.assertMainThread();
        Objects.requireNonNull(mRecyclerView.getAdapter()).notifyDataSetChanged();
    }

    private void setSpanCount(final int spanCount) {
        // The view-mode guard protects the cast below, which only holds for a GridLayoutManager.
        // The adapter also needs the count to compute its padding cells.
        if (!mInListView) {
            ((GridLayoutManager) Objects.requireNonNull(mRecyclerView.getLayoutManager()))
                    .setSpanCount(spanCount);
            mH4VGridRecyclerAdapter.setSpanCount(spanCount);
        }
    }

    /**
     * Portrait gives 3 columns, and any other orientation gives 5.
     */
    private int getSpanCount() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                3 : 5;
    }

    /**
     * Reset RecyclerView to initial state.
     */
    public final void reset() {
        // Removes the child item views only; the data lists and the attached adapter stay as they
        // are.
        mRecyclerView.removeAllViews();
    }

    public final void setInListView(boolean inListView) {
        mInListView = inListView;
        // Read before the swap, from the old layout manager, because the new manager starts at the
        // top; the position is restored after the adapter change.
        int saveScrollPosition = getScrollPosition();

        if (mInListView) {
            mRecyclerView.setAdapter(mH4VListRecyclerAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        } else {
            mRecyclerView.setAdapter(mH4VGridRecyclerAdapter);
            // Recomputed in case orientation changed while the list was shown, since
            // onConfigurationChanged skips the grid in list view.
            mCurrentSpanCount = getSpanCount();
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, mCurrentSpanCount));
            setSpanCount(mCurrentSpanCount);
        }

        mRecyclerView.scrollToPosition(saveScrollPosition);
    }

    @Override
    public void onDirectoryChange(File directory) {
        // The attached adapter is refreshed before the outside listener runs, and the data lists
        // already hold the new directory's contents.
        notifyDataChange();
        if (mH4VGalleryListener != null)
            mH4VGalleryListener.onDirectoryChange(directory);
    }

    @Override
    public void onSelectedFileChange(final List<Uri> selectedFileList) {
        if (mH4VGalleryListener != null)
            mH4VGalleryListener.onSelectedFileChange(selectedFileList);
    }

    public int getScrollPosition() {
        // GridLayoutManager extends LinearLayoutManager, so both view modes pass this check; any
        // other manager throws.
        if (LinearLayoutManager.class.isAssignableFrom(Objects.requireNonNull(mRecyclerView.getLayoutManager()).getClass())) {
            return ((LinearLayoutManager)mRecyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
        }
        throw new IllegalStateException("Unknown LayoutManager class used.");
    }

    public void scrollToPosition(int saveScrollPosition) {
        mRecyclerView.scrollToPosition(saveScrollPosition);
    }

    /**
     * Replaces the selection with every file in the current list that passes isInternal, and
     * directories are never selected. The checked list is edited directly, so no selection
     * callback fires and no adapter refresh happens here.
     */
    public void addAllSelectable() {
        List<Uri> checkedFileList = mH4VGalleryDataLists.getCheckedFileList();
        List<Uri> fileList = mH4VGalleryDataLists.getFileList();
        List<Uri> allInternal = new ArrayList<>();
        for (Uri uri : fileList) {
            if (isInternal(uri)) {
                allInternal.add(uri);
            }
        }
        // Cleared only after the scan, so the previous selection is replaced rather than merged.
        checkedFileList.clear();
        checkedFileList.addAll(allInternal);
    }

    private boolean isInternal(Uri uri) {
        String filePath = URIHelper.filePathFromUri(mContext, uri);
        File file = new File(filePath);
        // A path-prefix test against ROOT_DIR ending at a separator, plus an existence check on disk.
        String rootPath = FileBrowserActivity.ROOT_DIR.getAbsolutePath();
        // The trailing separator stops a sibling folder from matching: root /a/b gives prefix
        // /a/b/, so /a/b/x.jpg passes but /a/bc/x.jpg fails.
        String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        return file.getAbsolutePath() != null && file.getAbsolutePath().startsWith(rootPrefix) && file.exists();
    }

    /**
     * Returns the live media list from the data lists, so edits by callers change what the
     * adapters show.
     */
    public List<Uri> getFileList() {
        return mH4VGalleryDataLists.getFileList();
    }

    public List<Uri> getDirectoryList() {
        return mH4VGalleryDataLists.getDirectoryList();
    }

    public List<Uri> getCheckedFileList() {
        return mH4VGalleryDataLists.getCheckedFileList();
    }

    /**
     * Receives the forwarded directory and selection events. It is registered with
     * setH4VGalleryListener and may be absent.
     */
    public interface H4VGalleryListener {
        void onDirectoryChange(File directory);
        void onSelectedFileChange(final List<Uri> selectedFileList);
    }
}
