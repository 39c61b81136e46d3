package com.lansarel.browser2.photo.filter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.paging.PositionalDataSource;

import com.lansarel.browser2.gallery.dao.MediaObjectDataSource;
import com.lansarel.browser2.gallery.dao.MediaStoreFetcherUtil;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.dataobject.MediaObject;
import com.lansarel.browser2.photo.dal.repository.EntityRespository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * MediaObjectDataSource that pages {@link GalleryObject} items out of the Room repository,
 * keeping only the media that its filter accepts.
 */
public class FilteredMediaObjectDataSource extends MediaObjectDataSource {

    private int dateObjectCount = 0;

    private final MediaObjectFilter mMediaObjectFilter;
    /**
     * Start index for the next loadRange; every loadFirstNonEmptyList call advances it, including
     * the one made by loadInitial.
     */
    private int mIndexOffset = 0;
    /**
     * Last date header read with no accepted media under it yet; it goes ahead of the next
     * accepted media, which may come in a later page.
     */
    private GalleryObject mPendingHeader;
    private int mTotalMediaCount;
    private EntityRespository mMediaRespository;

    public FilteredMediaObjectDataSource(Context context, MediaObjectFilter mediaObjectFilter,
            EntityRespository mediaRespository) {
        super(context, mediaRespository);
        mMediaObjectFilter = mediaObjectFilter;
        mMediaRespository = mediaRespository;
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadInitial(@NonNull PositionalDataSource.LoadInitialParams params,
            @NonNull PositionalDataSource.LoadInitialCallback<GalleryObject> callback) {
        // Counting MediaStore and reading Room both block. The work runs on the common pool and
        // the caller waits for it, so anything thrown is rethrown by join to the caller.
        CompletableFuture.runAsync(() -> {
            try {
                mTotalMediaCount = MediaStoreFetcherUtil.getTotalMediaInMediaStore(mContext);
                // Get the list of {@link GalleryObject} objects that we will show in the grid UI
                List<GalleryObject> galleryObjectList = loadFirstNonEmptyList
                        (0, EntityRespository.LIMIT_SIZE);
                // Populate the UI Grid
                callback.onResult(galleryObjectList, 0);
            } catch (Exception e) {
                throw new IllegalStateException("Failed to load initial media data"
                        + " with error : " + e);
            }
        }).join();
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadRange(@NonNull PositionalDataSource.LoadRangeParams params,
            @NonNull PositionalDataSource.LoadRangeCallback<GalleryObject> callback) {
        // Starts at mIndexOffset rather than params.startPosition, so ranges have to be requested
        // in order.
        List<GalleryObject> galleryObjectList = loadFirstNonEmptyList(mIndexOffset
                , EntityRespository.LIMIT_SIZE);
        callback.onResult(galleryObjectList);
    }

    // Build list of data objects for the Grid UI to display
    private List<GalleryObject> loadFirstNonEmptyList(int startIndex, int loadSize) {
        int mediaStoreIndex = startIndex;
        List<GalleryObject> galleryObjectList = new ArrayList<>();
        // fetch in batches until a non-empty list is found
        while (mediaStoreIndex < mTotalMediaCount && galleryObjectList.size() == 0) {
            for (GalleryObject galleryObject :
                    mMediaRespository.getGalleryObjectFromRoom(mediaStoreIndex)) {
                if (!(galleryObject instanceof MediaObject)) {
                    mPendingHeader = galleryObject;
                } else if (mMediaObjectFilter.isDesiredType(mContext,
                        new File(((MediaObject) galleryObject).getUri().getPath()))) {
                    if (mPendingHeader != null) {
                        galleryObjectList.add(mPendingHeader);
                        mPendingHeader = null;
                    }
                    galleryObjectList.add(galleryObject);
                }
            }
            mediaStoreIndex += loadSize;
        }
        // maintain a continuous index including the date and media item position
        int indexOffset = mediaStoreIndex - startIndex;
        mIndexOffset += indexOffset;
        return galleryObjectList;
    }
}
