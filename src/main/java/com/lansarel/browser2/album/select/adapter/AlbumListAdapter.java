/*
 * Lists album folders, filled in asynchronously. The constructor starts the MediaStore directory
 * query. Until it finishes the adapter shows no rows. The result is then wrapped in AlbumObjects,
 * sorted by folder name and swapped in whole on the main thread. Any failure goes to
 * ExceptionRaiser.
 */
package com.lansarel.browser2.album.select.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser2.album.dataobject.AlbumObject;
import com.lansarel.browser2.album.select.AlbumListViewHolder;
import com.lansarel.browser2.album.util.AlbumsDirectoryComparator;
import com.lansarel.browser2.album.util.AlbumsGetterUtil;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.viewholder.BaseViewHolder;
import com.lansarel.util.ExceptionRaiser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before the query completes. It is replaced rather
     * than changed, and only on the main looper.
     */
    private List<GalleryObject> mDirectoryList = new ArrayList<>();
    private final AlbumListViewHolder.DirectorySelectListener mListener;

    public AlbumListAdapter(Context context, AlbumListViewHolder.DirectorySelectListener directorySelectListener) {
        mContext = context;
        mListener = directorySelectListener;

        // Using Handler::post as the executor makes the callback run on the main looper. Replacing
        // the list and calling notifyDataSetChanged have to happen on the UI thread.
        AlbumsGetterUtil.getDirectoryList(context)
                .thenAcceptAsync(list -> {
                    mDirectoryList = dirsToAlbums(list);
                    // Every element is an AlbumObject, so the comparator never reaches its
                    // throwing branch here.
                    mDirectoryList.sort(new AlbumsDirectoryComparator());
                    notifyDataSetChanged();
                }, new Handler(Looper.getMainLooper())::post).exceptionally(new ExceptionRaiser<>());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return AlbumListViewHolder.createViewHolder(mContext, viewGroup, mListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.bindData(mDirectoryList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDirectoryList.size();
    }

    private static List<GalleryObject> dirsToAlbums(List<File> dirs) {
        List<GalleryObject> galleryObjects = new ArrayList<>();
        for (File dir : dirs) {
            // The id is the running list size, so ids are 0, 1, 2… in query order. They are
            // assigned before sorting, so they do not follow the sorted positions.
            galleryObjects.add(new AlbumObject(galleryObjects.size(), dir));
        }

        return galleryObjects;
    }
}
