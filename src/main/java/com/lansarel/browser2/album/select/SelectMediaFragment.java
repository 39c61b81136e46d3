/*
 * Picker for adding media to a new album. A three-column grid shows the files of one directory,
 * and a second list offers other directories to switch to. Long-clicks toggle MediaObjects in a
 * selection; its size drives the title text, and the add button passes that selection to a
 * SelectionListener. The header swaps between the grid and the directory list, and back hides the
 * host container and returns to the camera directory. onCreateView must run before any callback,
 * because the callbacks use the views and the adapter it creates.
 */
package com.lansarel.browser2.album.select;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser2.album.select.adapter.AlbumContentAdapter;
import com.lansarel.browser2.album.select.adapter.AlbumListAdapter;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.dataobject.MediaObject;
import com.lansarel.browser2.gallery.viewholder.ThumbnailClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SelectMediaFragment extends Fragment implements AlbumListViewHolder.DirectorySelectListener, ThumbnailClickListener {

    private static final String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Camera folder under DCIM in primary external storage. It is the fallback default directory
     * and the one reset reloads.
     */
    private static final File CAMERA_DIRECTORY = new File(EXTERNAL_STORAGE + "/" + Environment.DIRECTORY_DCIM + "/Camera");

    private final String mNewAlbumName;
    private final File mDefaultDir;
    private final SelectionListener mListener;

    private TextView mAddToAlbumTitle;
    private TextView mCollapseText;
    private RecyclerView mMediaRecyclerView;
    private RecyclerView mDirectoriesRecyclerView;
    private AlbumContentAdapter mMediaAdapter;
    private View mContainer;
    private final List<File> mFileList     = new ArrayList<>();
    /**
     * Membership is tested with contains and remove, so it follows the objects' equals. The add
     * button hands over this same list object.
     */
    private final List<MediaObject> mSelectedList = new ArrayList<>();



    /**
     * A null defaultDir falls back to CAMERA_DIRECTORY, so mDefaultDir is never null.
     */
    public SelectMediaFragment(String newAlbumName, File defaultDir, SelectionListener listener) {

        mNewAlbumName = newAlbumName;
        if (defaultDir != null) {

            mDefaultDir = defaultDir;
        } else {

            mDefaultDir = CAMERA_DIRECTORY;
        }
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The container is kept so that the back button can hide the whole host view, not just
        // this fragment's layout.
        mContainer = container;

        View view = inflater.inflate(com.lansarel.mediaplayer.R.layout.select_from_directory_fragment, container, false);

        // Consuming every touch keeps taps on this screen from reaching views behind it.
        view.setOnTouchListener((view1, motionEvent) -> true);

        // setupViews must run first, because setupRecyclerViews writes to mCollapseText, which
        // setupViews looks up.
        setupViews(view);
        setupRecyclerViews(view);

        return view;
    }

    private void setupViews(View view) {

        ImageButton back = view.findViewById(com.lansarel.mediaplayer.R.id.select_photos_back);
        back.setOnClickListener(clickedView -> {

            mContainer.setVisibility(View.INVISIBLE);
            reset();
        });

        mAddToAlbumTitle = view.findViewById(com.lansarel.mediaplayer.R.id.select_photos_title);
        mAddToAlbumTitle.setText(getString(com.lansarel.mediaplayer.R.string.add_photos_title_empty, mNewAlbumName));

        mCollapseText = view.findViewById(com.lansarel.mediaplayer.R.id.select_photos_collapse_text);

        LinearLayout collapsedLayout = view.findViewById(com.lansarel.mediaplayer.R.id.select_photos_collapse_layout);
        collapsedLayout.setOnClickListener(clickedView -> {

            // The grid and the directory list share the same space; this click swaps which one is
            // visible.
            if (mMediaRecyclerView.getVisibility() == View.VISIBLE) {

                mMediaRecyclerView.setVisibility(View.INVISIBLE);
                mDirectoriesRecyclerView.setVisibility(View.VISIBLE);
            } else {

                mMediaRecyclerView.setVisibility(View.VISIBLE);
                mDirectoriesRecyclerView.setVisibility(View.INVISIBLE);
            }
        });

        TextView addSelected = view.findViewById(com.lansarel.mediaplayer.R.id.select_photos_add);
        addSelected.setOnClickListener(clickedView -> mListener.addSelected(mSelectedList));
    }

    private void setupRecyclerViews(View view) {

        Context context = view.getContext();
        addDirToFileList(Objects.requireNonNull(mDefaultDir));
        mCollapseText.setText(mDefaultDir.getName());
        mMediaRecyclerView = view.findViewById(com.lansarel.mediaplayer.R.id.select_photos_media_recyclerview);
        mMediaAdapter = new AlbumContentAdapter(context, mFileList, this);
        mMediaRecyclerView.setAdapter(mMediaAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mMediaRecyclerView.setLayoutManager(gridLayoutManager);

        mDirectoriesRecyclerView = view.findViewById(com.lansarel.mediaplayer.R.id.select_photos_directories_recyclerview);
        AlbumListAdapter directoryAdapter = new AlbumListAdapter(context, this);
        mDirectoriesRecyclerView.setAdapter(directoryAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mDirectoriesRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onThumbnailLongClicked(GalleryObject galleryObject, int position) {

        // Already selected objects are removed and others are added. The cast assumes the grid
        // reports only MediaObjects.
        if (mSelectedList.contains(galleryObject)) {

            mSelectedList.remove(galleryObject);
        } else {

            mSelectedList.add((MediaObject)galleryObject);
        }

        if (mSelectedList.isEmpty()) {

            mAddToAlbumTitle.setText(getString(com.lansarel.mediaplayer.R.string.add_photos_title_empty, mNewAlbumName));
        } else {

            // Example: with two items selected and the album name Trip, the plural form for
            // quantity 2 is chosen and formatted with 2 and Trip.
            mAddToAlbumTitle.setText(
                    getResources().getQuantityString(com.lansarel.mediaplayer.R.plurals.add_photos_title,
                                                               mSelectedList.size(),
                                                                       mSelectedList.size(),
                                                                       mNewAlbumName));
        }

        return false;
    }

    @Override
    public boolean onThumbnailClicked(GalleryObject galleryObject, int position) {
        return false;
    }

    @Override
    public void onDirectorySelected(File directory) {

        // mFileList is reloaded in place, and the media adapter was built with that same list, so
        // notifying it is enough to show the new directory.
        addDirToFileList(directory);
        mMediaAdapter.notifyDataSetChanged();
        mDirectoriesRecyclerView.setVisibility(View.INVISIBLE);
        mMediaRecyclerView.setVisibility(View.VISIBLE);
        mCollapseText.setText(directory.getName());
    }

    public interface SelectionListener {

        void addSelected(List<MediaObject> mediaObjects);
    }

    /**
     * The list contents are replaced in place so that the adapter holding this list sees the
     * change. When listFiles returns null, for example for a missing or unreadable directory, the
     * list ends up empty. Example: listed entries [a, b, c] end up as [c, b, a].
     */
    private void addDirToFileList(File parent) {

        mFileList.clear();
        File[] files = parent.listFiles();
        List<File> tmp = Arrays.asList(files != null ? files : new File[0]);
        mFileList.addAll(tmp);
        Collections.reverse(mFileList);
    }

    /**
     * This reloads the camera directory even when a different default directory was given. The
     * selection, the title and the collapse text keep their current values.
     */
    private void reset() {

        addDirToFileList(CAMERA_DIRECTORY);
        mMediaAdapter.notifyDataSetChanged();
        mDirectoriesRecyclerView.scrollToPosition(0);
        mDirectoriesRecyclerView.setVisibility(View.INVISIBLE);
        mMediaRecyclerView.scrollToPosition(0);
        mMediaRecyclerView.setVisibility(View.VISIBLE);
    }
}
