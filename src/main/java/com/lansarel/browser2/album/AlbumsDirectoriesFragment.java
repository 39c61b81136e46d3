/*
 * Shows the album list as a three-column grid and passes taps on it up to the listener it was
 * built with; the albums fragment passes itself here. It sits between the adapter and that
 * listener, casting each item to AlbumObject on the way.
 */
package com.lansarel.browser2.album;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser2.album.adapter.AlbumsRecyclerAdapter;
import com.lansarel.browser2.album.dataobject.AlbumObject;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.viewholder.ThumbnailClickListener;
import com.lansarel.mediaplayer.R;

public class AlbumsDirectoriesFragment extends Fragment implements ThumbnailClickListener {
    private final ThumbnailClickListener mListener;
    private RecyclerView mRecyclerView;

    public AlbumsDirectoriesFragment(ThumbnailClickListener listener) {
        mListener = listener;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Consume all touch events on the fragment's root view.
        View view = inflater.inflate(R.layout.browser_albums_subfragment, container, false);
        // Returning true consumes every touch on the root, so touches landing on it are not passed
        // on to views beneath it.
        view.setOnTouchListener((v, event) -> true);

        mRecyclerView = view.findViewById(R.id.filebrowser2_albums_recyclerview);
        setupAlbumsGallery(view);
        return view;
    }


    private void setupAlbumsGallery(View view) {
        final Context context = view.getContext();

        AlbumsRecyclerAdapter adapter = new AlbumsRecyclerAdapter(context, this);
        mRecyclerView.setAdapter(adapter);

        // Set up the GridLayoutManager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // Metadata for the adapter.
        adapter.setGridLayoutManager(gridLayoutManager);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    // Events coming from the albums gallery.
    public boolean onThumbnailClicked(GalleryObject galleryObject, int position) {
        // Items from the adapter must be AlbumObject instances; any other type fails this cast
        // with ClassCastException.
        AlbumObject object = (AlbumObject) galleryObject;
        return mListener.onThumbnailClicked(object, position);
    }

    @Override
    public boolean onThumbnailLongClicked(GalleryObject galleryObject, int position) {
        // Long clicks are handled like normal clicks.
        AlbumObject object = (AlbumObject) galleryObject;
        // Forwarded as a plain click, so the listener's long-click method is never reached from
        // here.
        return mListener.onThumbnailClicked(object, position);
    }
}
