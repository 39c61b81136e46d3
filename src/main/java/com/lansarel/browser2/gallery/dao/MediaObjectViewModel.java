/*
 * Holds three paged LiveData streams of gallery entries, one per filter, each fed by its own
 * MediaObjectDataFactory. All three share one page configuration and one fixed thread pool for
 * fetching. init must run before getLiveData, which otherwise returns null. Calling init again
 * rebuilds all three streams but reuses the existing pool. onCleared shuts the pool down.
 */
package com.lansarel.browser2.gallery.dao;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.photo.dal.repository.EntityRespository;
import com.lansarel.browser2.photo.filter.MediaObjectFilter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaObjectViewModel extends ViewModel {

    private static final int PAGE_SIZE = 30;

    /**
     * Another page is fetched when the visible range comes within 60 items of the loaded edge,
     * which is two pages ahead.
     */
    private static final int PREFETCH_SIZE = 60;

    private LiveData<PagedList<GalleryObject>> mMediaObjectLiveData;

    private LiveData<PagedList<GalleryObject>> mLightFieldMediaObjectLiveData;

    private LiveData<PagedList<GalleryObject>> m2DMediaObjectLiveData;

    private ExecutorService mThreadPool;

    public void init(Context context, EntityRespository respository) {

        if (mThreadPool == null) {
            // Created once per view model and shared by all three streams. onCleared sets it to
            // null, so a later init creates a new pool.
            mThreadPool = Executors.newFixedThreadPool(10);
        }
        ExecutorService threadPool = mThreadPool;
        final PagedList.Config pagedListConfig =
                new PagedList.Config.Builder()
                        .setEnablePlaceholders(false)
                        .setInitialLoadSizeHint(PAGE_SIZE)
                        .setPageSize(PAGE_SIZE)
                        .setPrefetchDistance(PREFETCH_SIZE)
                        .build();

        mMediaObjectLiveData =
                new LivePagedListBuilder<>(
                        new MediaObjectDataFactory(context, MediaObjectFilter.ALL, respository),
                        pagedListConfig)
                        .setFetchExecutor(threadPool)
                        .build();
        mLightFieldMediaObjectLiveData =
                new LivePagedListBuilder<>(
                        new MediaObjectDataFactory(
                                context, MediaObjectFilter.LIGHT_FIELD, respository),
                        pagedListConfig)
                        .setFetchExecutor(threadPool)
                        .build();

        m2DMediaObjectLiveData =
                new LivePagedListBuilder<>(
                        new MediaObjectDataFactory(context, MediaObjectFilter.TWO_D, respository),
                        pagedListConfig)
                        .setFetchExecutor(threadPool)
                        .build();
    }

    /**
     * Returns the stream built by init for the filter; it is null if init has not run.
     */
    public final LiveData<PagedList<GalleryObject>> getLiveData(MediaObjectFilter filter) {
        switch (filter) {
            case ALL:
                return mMediaObjectLiveData;
            case TWO_D:
                return m2DMediaObjectLiveData;
            case LIGHT_FIELD:
                return mLightFieldMediaObjectLiveData;
            default:
                throw new IllegalStateException("Unknown filter type!");
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mThreadPool != null) {
            // shutdown lets running loads finish but rejects any new task.
            mThreadPool.shutdown();
            mThreadPool = null;
        }
    }
}
