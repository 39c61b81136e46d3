/*
 * Fills a grid with the device's albums: a header, a "create new" tile, a videos tile and one tile
 * per directory. The constructor loads the directories asynchronously, builds and sorts the list
 * on the main thread, records where the two special tiles ended up, and refreshes the grid.
 * getItemViewType uses those recorded positions to choose a view holder, and the span lookup sizes
 * each cell by object type. Thumbnail clicks are cast to AlbumObject and forwarded to mListener.
 */
package com.lansarel.browser2.album.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser2.album.dataobject.AlbumObject;
import com.lansarel.browser2.album.dataobject.CreateNewAlbumObject;
import com.lansarel.browser2.album.dataobject.VideosAlbumObject;
import com.lansarel.browser2.album.util.AlbumsDirectoryComparator;
import com.lansarel.browser2.album.util.AlbumsGetterUtil;
import com.lansarel.browser2.album.viewholder.AlbumsThumbnailViewHolder;
import com.lansarel.browser2.album.viewholder.NewAlbumViewHolder;
import com.lansarel.browser2.album.viewholder.VideoAlbumViewHolder;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.dataobject.HeaderObject;
import com.lansarel.browser2.gallery.viewholder.BaseViewHolder;
import com.lansarel.browser2.gallery.viewholder.HeaderClickListener;
import com.lansarel.browser2.gallery.viewholder.HeaderViewHolder;
import com.lansarel.browser2.gallery.viewholder.ThumbnailClickListener;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.ExceptionRaiser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumsRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder>
        implements ThumbnailClickListener, HeaderClickListener {

    // 1 span for an album, 3 for every other item.
    private static final int MEDIA_SPANSIZE = 1;
    private static final int DATE_SPANSIZE = 3;
    /**
     * The negative ids mark the two special entries, so they never clash with directory albums,
     * which dirsToAlbums numbers from 0.
     */
    private static final int ALBUM_TYPE = 1;
    private static final int HEADER_TYPE = 3;
    private static final int CREATE_NEW_TYPE = 0;
    private static final int CREATE_NEW_ID = -1;
    private static final int VIDEOS_ALBUM_ID = -2;
    private static final int VIDEO_ALBUM_TYPE = 2;
    private final Context mContext;
    private final ThumbnailClickListener mListener;
    /**
     * The list stays empty until the async load finishes, so the grid starts with no items.
     */
    private List<GalleryObject> mDirectoryList = new ArrayList<>();
    /**
     * Both positions stay -1 until loading completes, so before that no position matches the
     * special view types.
     */
    private int mCreateNewPosition = -1;
    private int mVideoAlbumPosition = -1;

    public AlbumsRecyclerAdapter(Context context, ThumbnailClickListener listener) {
        mContext = context;
        mListener = listener;
        // Results are posted to a main-looper Handler, so the list swap and notifyDataSetChanged
        // run on the UI thread; failures, including the IllegalStateException below, go to
        // ExceptionRaiser.
        AlbumsGetterUtil.getDirectoryList(context)
                .thenAcceptAsync(
                        (list) -> {
                            mDirectoryList = dirsToAlbums(list);
                            VideosAlbumObject videosAlbum = new VideosAlbumObject(VIDEOS_ALBUM_ID);
                            mDirectoryList.add(videosAlbum);
                            // The videos album is sorted together with the directories, so its
                            // position depends on the comparator. The header and create tile are
                            // inserted at 0 after sorting, which puts the header at 0 and the
                            // create tile at 1. With three directories, the videos tile lands
                            // somewhere from 2 to 5.
                            mDirectoryList.sort(new AlbumsDirectoryComparator());
                            CreateNewAlbumObject createNewAlbumObject =
                                    new CreateNewAlbumObject(CREATE_NEW_ID);
                            mDirectoryList.add(0, createNewAlbumObject);
                            String headerText = mContext.getString(R.string.albums_on_device);
                            mDirectoryList.add(0, new HeaderObject(0, headerText));
                            mVideoAlbumPosition = mDirectoryList.indexOf(videosAlbum);
                            mCreateNewPosition = mDirectoryList.indexOf(createNewAlbumObject);
                            if (mVideoAlbumPosition < 0 || mCreateNewPosition < 0) {
                                throw new IllegalStateException(
                                        "Special Albums' indices cannot be -1.");
                            }
                            notifyDataSetChanged();
                        }, new Handler(Looper.getMainLooper())::post)
                .exceptionally(new ExceptionRaiser<>());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type not listed here throws.
        switch (viewType) {
            case CREATE_NEW_TYPE:
                return NewAlbumViewHolder.createViewHolder(mContext, parent, this);
            case VIDEO_ALBUM_TYPE:
                return VideoAlbumViewHolder.createViewHolder(mContext, parent, this);
            case HEADER_TYPE:
                return HeaderViewHolder.createViewHolder(mContext, parent, this);
            case ALBUM_TYPE:
                return AlbumsThumbnailViewHolder.createViewHolder(mContext, parent, this);
        }

        throw new IllegalStateException("Unknown Album Type detected.");
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bindData(mDirectoryList.get(position), position);
    }

    public final void setGridLayoutManager(GridLayoutManager glm) {
        // Items of type ALBUM_OBJECT take MEDIA_SPANSIZE; every other type takes DATE_SPANSIZE.
        glm.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (mDirectoryList.get(position).getType()
                                == GalleryObject.GalleryObjectType.ALBUM_OBJECT) return MEDIA_SPANSIZE;
                        return DATE_SPANSIZE;
                    }
                });
    }

    /**
     * Header clicks are ignored.
     */
    @Override
    public void onHeaderClicked(HeaderObject dateObject, int position) {
    }

    @Override
    public boolean onThumbnailClicked(GalleryObject galleryObject, int position) {
        // Casting means a click coming from anything other than an AlbumObject throws
        // ClassCastException.
        AlbumObject albumObject = (AlbumObject) galleryObject;
        return mListener.onThumbnailClicked(albumObject, position);
    }

    @Override
    public boolean onThumbnailLongClicked(GalleryObject galleryObject, int position) {
        AlbumObject albumObject = (AlbumObject) galleryObject;
        return mListener.onThumbnailLongClicked(albumObject, position);
    }

    @Override
    public int getItemCount() {
        return mDirectoryList.size();
    }

    /**
     * Each album's id equals its index in the returned list: 0, 1, 2 and so on.
     */
    private static List<GalleryObject> dirsToAlbums(List<File> fileList) {
        List<GalleryObject> albumObjectList = new ArrayList<>();
        for (File f : fileList) {
            albumObjectList.add(new AlbumObject(albumObjectList.size(), f));
        }
        return albumObjectList;
    }

    @Override
    public int getItemViewType(int position) {
        // The two recorded special positions are checked first, then headers; every other item is
        // treated as a normal album.
        if (position == mCreateNewPosition) {
            return CREATE_NEW_TYPE;
        } else if (position == mVideoAlbumPosition) {
            return VIDEO_ALBUM_TYPE;
        } else if (mDirectoryList.get(position) instanceof HeaderObject) {
            return HEADER_TYPE;
        } else {
            return ALBUM_TYPE;
        }
    }
}
