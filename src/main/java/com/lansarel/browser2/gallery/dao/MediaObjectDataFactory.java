/*
 * Paging factory that builds a new media data source each time the paging library asks. It picks
 * the plain source for ALL and the filtered source for TWO_D and LIGHT_FIELD. The context, filter
 * and repository are fixed at construction and shared by every source it creates. Each new source
 * is also posted to a LiveData holder.
 */
package com.lansarel.browser2.gallery.dao;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.photo.dal.repository.EntityRespository;
import com.lansarel.browser2.photo.filter.FilteredMediaObjectDataSource;
import com.lansarel.browser2.photo.filter.MediaObjectFilter;

public class MediaObjectDataFactory extends DataSource.Factory<Integer, GalleryObject> {

    @NonNull
    private final Context mContext;

    @NonNull
    private final MutableLiveData<MediaObjectDataSource> mMutableLiveData;

    /**
     * Selects which source class create builds; any enum value not listed there makes create
     * throw.
     */
    private final MediaObjectFilter mMediaObjectFilter;

    private EntityRespository mMediaRespository;

    MediaObjectDataFactory(
            @NonNull Context context,
            MediaObjectFilter mediaObjectFilter,
            EntityRespository respository) {
        mContext = context;
        mMediaObjectFilter = mediaObjectFilter;
        mMutableLiveData = new MutableLiveData<>();
        mMediaRespository = respository;
    }

    @Override
    public DataSource<Integer, GalleryObject> create() {
        MediaObjectDataSource dataSource;
        switch (mMediaObjectFilter) {
            case ALL:
                dataSource = new MediaObjectDataSource(mContext, mMediaRespository);
                break;
            case TWO_D:
                // fall through
            case LIGHT_FIELD:
                dataSource =
                        new FilteredMediaObjectDataSource(
                                mContext, mMediaObjectFilter, mMediaRespository);
                break;
            default:
                throw new IllegalStateException("Unknown filter type!");
        }
        // postValue can be called from the background fetch thread; observers receive the source
        // later on the main thread.
        mMutableLiveData.postValue(dataSource);
        return dataSource;
    }
}
