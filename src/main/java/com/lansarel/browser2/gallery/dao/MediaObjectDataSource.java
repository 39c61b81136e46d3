/*
 * Positional paging source that reads gallery entries (headers and media) from the repository and
 * renumbers their ids before handing them to the paging library. loadInitial always reads from
 * position 0, and loadRange reads from the requested start position. Both pass each page through
 * updateGalleryMediaID, whose running header count persists across calls, so the ids assigned
 * depend on the order in which pages load on this instance.
 */
package com.lansarel.browser2.gallery.dao;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.paging.PositionalDataSource;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.photo.dal.repository.EntityRespository;
import com.lansarel.browser.browserutil.FileSortType;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class MediaObjectDataSource extends PositionalDataSource<GalleryObject> {

    protected EntityRespository mMediaRespository;

    protected final Context mContext;

    protected static final FileSortType DEFAULT_FILE_SORT_TYPE = FileSortType.DATE_DESCENDING;
    /**
     * Total headers seen across every load on this instance; it is never reset.
     */
    private int dateObjectCount = 0;

    public MediaObjectDataSource(Context context, EntityRespository respository) {
        mContext = context;
        mMediaRespository = respository;
    }

    @Override
    public void loadInitial(LoadInitialParams params, LoadInitialCallback<GalleryObject> callback) {
        // The work runs asynchronously, but join blocks the calling thread until it finishes, so
        // the initial load still completes before this method returns. A failure surfaces from
        // join wrapped in a CompletionException.
        CompletableFuture.runAsync(() -> {
            try {
                List<GalleryObject> mediaObjectList =
                        mMediaRespository.getGalleryObjectFromRoom(0);
                updateGalleryMediaID(mediaObjectList);
                callback.onResult(mediaObjectList, 0, mediaObjectList.size());
            } catch (Exception ex) {
                throw new IllegalStateException(
                        "Failed to load initial media data with error : " + ex);
            }
        }).join();
    }

    @Override
    public void loadRange(
            @NonNull LoadRangeParams params, @NonNull LoadRangeCallback<GalleryObject> callback) {
        List<GalleryObject> mediaObjects =
                mMediaRespository.getGalleryObjectFromRoom(params.startPosition);
        updateGalleryMediaID(mediaObjects);
        callback.onResult(mediaObjects);
    }

    // Headers get sequential ids; media ids are shifted back by the headers seen so far.
    protected void updateGalleryMediaID(List<GalleryObject> mediaObjects) {
        // For example, with the count at 0, the page [header, media 5, media 6, header, media 9]
        // becomes header 0, media 4, media 5, header 1, media 7, leaving the count at 2.
        for (GalleryObject mediaObject : mediaObjects) {
            if (mediaObject.getType() == GalleryObject.GalleryObjectType.HEADER_OBJECT) {
                mediaObject.setId(dateObjectCount);
                ++dateObjectCount;
            } else {
                mediaObject.setId(mediaObject.getId() - dateObjectCount);
            }
        }
    }

}
