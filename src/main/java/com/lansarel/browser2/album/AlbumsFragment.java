/*
 * Runs the albums tab: a directory grid in one holder, a media grid in another, and a full-screen
 * area for creating albums. Taps from the directory grid arrive in onThumbnailClicked and take one
 * of three paths: open the create-album screen, load every video from the MediaStore on a
 * background thread, or list a folder's files. Each path that shows media ends by filling the
 * media fragment and making it visible, and a finished album creation reopens the new directory
 * the same way.
 */
package com.lansarel.browser2.album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lansarel.browser2.album.dataobject.AlbumObject;
import com.lansarel.browser2.album.dataobject.CreateNewAlbumObject;
import com.lansarel.browser2.album.dataobject.VideosAlbumObject;
import com.lansarel.browser2.album.select.CreateAlbumAsyncTask;
import com.lansarel.browser2.gallery.BottomNavDisplayListener;
import com.lansarel.browser2.gallery.TabDisplayListener;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.viewholder.ThumbnailClickListener;
import com.lansarel.browser.GalleryFetchTask;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Fragment that holds both a view for Album directories and a view of Album "contents".
 * <p>
 * The directories are shown by an AlbumsDirectoriesFragment, the content of a selected
 * album by an AlbumsMediaFragment.
 */
public class AlbumsFragment extends Fragment implements ThumbnailClickListener, BottomNavDisplayListener,
        CreateAlbumAsyncTask.CreateAlbumListener {
    public static final int CREATE_NEW_CASE = -1;
    public static final int VIDEO_ALBUM_CASE = -2;
    /**
     * Set in onCreateView; its own view must exist before setFileList or setLayoutVisible is
     * called on it, since those use its adapter and container.
     */
    private AlbumsMediaFragment mMediaFragment;
    private CreateNewAlbumFragment mCreateNewLayout;
    private TabDisplayListener mListener;

    public AlbumsFragment(TabDisplayListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.browser_main_albums, container, false);
        setupToolBar(layout);
        // Both commits are scheduled rather than run at once, so the child fragments' views appear
        // after this method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.albums_directories_fragment_holder, new AlbumsDirectoriesFragment(this)).commit();
        mMediaFragment = new AlbumsMediaFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.albums_media_fragment_holder, mMediaFragment).commit();
        return layout;
    }

    private void setupToolBar(View layout) {
        Toolbar mToolbar = layout.findViewById(R.id.filebrowser2_albums_toolbar);

        if (mToolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        }
        // Casting getActivity above assumes an AppCompatActivity host; this flag is needed for
        // onCreateOptionsMenu to be called and the albums menu inflated.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onThumbnailLongClicked(GalleryObject galleryObject, int position) {
        // Long clicks are not handled and report false; the directories fragment turns its long
        // clicks into clicks, so they arrive at onThumbnailClicked instead.
        return false;
    }

    @Override
    public boolean onThumbnailClicked(GalleryObject galleryObject, int position) {
        if (galleryObject instanceof CreateNewAlbumObject) {
            // User wants to make a new album.
            if (mCreateNewLayout == null) {
                mCreateNewLayout = new CreateNewAlbumFragment(mListener, this);
                getChildFragmentManager().beginTransaction().replace(R.id.filebrowser2_fullscreen_layout, mCreateNewLayout).commit();
                getView().findViewById(R.id.filebrowser2_fullscreen_layout).setVisibility(View.VISIBLE);
            } else {
                mCreateNewLayout.show();
            }
        } else if (galleryObject instanceof VideosAlbumObject) {
            // User wants to see a list of all videos.
            CompletableFuture.supplyAsync(() -> getVideosList(getContext()))
                    .thenAcceptAsync((list) -> {
                        // Runs on the main looper through the Handler post executor after
                        // getVideosList has finished on the common pool; a failure in either stage
                        // goes to ExceptionRaiser.
                        mMediaFragment.setFileList(list);
                        mMediaFragment.setLayoutVisible(true);
                    }, new Handler(Looper.getMainLooper())::post).exceptionally(new ExceptionRaiser<>());
        } else {
            // User wants to see all the content in a folder/album.
            File dir = ((AlbumObject) galleryObject).getFile();
            // The media fragment lists the directory itself and reverses the listing order.
            mMediaFragment.setFileList(dir);
            mMediaFragment.setLayoutVisible(true);
        }
        // Every branch returns false.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.albums_toolbar_menu, menu);
    }

    /**
     * No bottom navigator is shown from this tab, so the call is ignored.
     */
    @Override
    public void displayBottomNavigator(boolean shouldDisplay, List<GalleryObject> data) {
    }

    private static List<File> getVideosList(Context context) {
        // The content resolver query must run off the main thread, and the assertion enforces
        // that.
        ThreadUtils.assertBackgroundThread();
        List<File> vids = new ArrayList<>();
        // Get the main external files.
        Uri fileUri = MediaStore.Files.getContentUri("external");
        final String columnPath = MediaStore.Files.FileColumns.DATA;

        // With the platform's column names this reads as media_type LIKE 3 OR _data LIKE '%.h4v',
        // so rows typed as video and any file whose path ends in .h4v both match.
        String selection =
                MediaStore.Files.FileColumns.MEDIA_TYPE + " LIKE "
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + " OR "
                        + MediaStore.Files.FileColumns.DATA + " LIKE '%.h4v'";

        // Perform the cursor to get the data, then read it.
        try (Cursor mediaCursor = context.getContentResolver()
                .query(fileUri,
                        new String[] { columnPath },
                        selection,
                        null,
                        MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            // A null cursor is thrown as a failure, which reaches the caller's exceptionally
            // handler.
            if (mediaCursor == null) {
                throw new IllegalStateException("Empty cursor found when getting videos!");
            }
            // Only the file path column is read.
            int dataColumn = mediaCursor.getColumnIndex(columnPath);

            while (mediaCursor.moveToNext()) {
                File file = new File(mediaCursor.getString(dataColumn));

                // A row is kept only if its file is still on disk and passes the browser's media
                // type check; the query's newest-modified-first order is preserved.
                if (file.exists() && GalleryFetchTask.isDesiredMediaType(file)) {
                    vids.add(file);
                }
            }
        }

        return vids;
    }

    @Override
    public void onCreateAlbumFinished(File dir) {
        mMediaFragment.setFileList(dir);
        mMediaFragment.setLayoutVisible(true);
    }
}
