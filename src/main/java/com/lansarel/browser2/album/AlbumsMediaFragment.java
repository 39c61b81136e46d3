package com.lansarel.browser2.album;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser2.album.adapter.AlbumsMediaAdapter;
import com.lansarel.browser2.photo.PhotosFragment;
import com.lansarel.mediaplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Simple subclass extension of the PhotosFragment whose only responsibility is to display
 * the content of an Album in the Gallery.
 */
public class AlbumsMediaFragment extends PhotosFragment {
    /**
     * This list object is never replaced, only cleared and refilled, and each refill is followed
     * by notifyDataSetChanged.
     */
    private final List<File> mFileList = new ArrayList<>();
    private AlbumsMediaAdapter mAdapter;
    private View mContainer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container, not the inflated view, is kept, so setLayoutVisible shows or hides the
        // whole holder.
        mContainer = container;
        View view = inflater.inflate(R.layout.browser_albums_subfragment, container, false);
        setupRecyclerView(view);
        return view;
    }

    private void setupRecyclerView(View layout) {
        final Context context = layout.getContext();
        mAdapter = new AlbumsMediaAdapter(context, mFileList);
        RecyclerView mRecyclerView = layout.findViewById(R.id.filebrowser2_albums_recyclerview);
        mRecyclerView.setAdapter(mAdapter);

        // Set up the GridLayoutManager.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Intentionally empty, hides the options menu in Photos fragment.
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<File> getFileList() {
        return mFileList;
    }

    /**
     * Sets the directory whose content should be displayed by this fragment.
     *
     * @param dir to display
     */
    public void setFileList(File dir) {
        // Arrays.asList gives a fixed-size list, which still allows reversing in place. For
        // example, [a, b, c] becomes [c, b, a]. The listFiles order is unspecified, so no sort
        // order is implied.
        File[] files = dir.listFiles();
        List<File> fileList = Arrays.asList(files != null ? files : new File[0]);
        // Reverse the directory listing order.
        Collections.reverse(fileList);
        setFileList(fileList);
    }

    /**
     * Must run after onCreateView, because mAdapter is created there.
     */
    public void setFileList(List<File> fileList) {
        mFileList.clear();
        mFileList.addAll(fileList);
        mAdapter.notifyDataSetChanged();
    }

    public void setLayoutVisible(boolean shouldShow) {
        if (shouldShow) {
            mContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the container's space in the layout while it is hidden.
            mContainer.setVisibility(View.INVISIBLE);
        }
    }
}
