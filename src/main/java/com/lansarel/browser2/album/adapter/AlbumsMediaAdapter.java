/*
 * Displays a list of files as media thumbnails and tracks a long-press selection. Each bind wraps
 * the file at that position in a new MediaObject holding its file URI. A long press toggles that
 * object in or out of the selection, and both click callbacks report whether the selection is now
 * empty.
 */
package com.lansarel.browser2.album.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.dataobject.MediaObject;
import com.lansarel.browser2.gallery.viewholder.BaseViewHolder;
import com.lansarel.browser2.gallery.viewholder.MediaThumbnailViewHolder;
import com.lansarel.browser2.gallery.viewholder.ThumbnailClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumsMediaAdapter extends RecyclerView.Adapter<BaseViewHolder>
        implements ThumbnailClickListener {

    private final List<File> mFileList;
    private final Context mContext;
    /**
     * Holds the objects picked by long press; because every bind creates a new MediaObject,
     * contains and remove depend on MediaObject's equals.
     */
    private List<MediaObject> mSelectedGalleryList;

    public AlbumsMediaAdapter(Context context, List<File> fileList) {
        mContext = context;
        mFileList = fileList;
        mSelectedGalleryList = new ArrayList<>();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MediaThumbnailViewHolder.createViewHolder(mContext, parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The position doubles as the object's id.
        MediaObject mediaObject =
                new MediaObject(position, 0, Uri.fromFile(mFileList.get(position)));
        ((MediaThumbnailViewHolder) holder).bindData(mediaObject, position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero items.
        return mFileList != null ? mFileList.size() : 0;
    }

    @Override
    public boolean onThumbnailClicked(GalleryObject galleryObject, int position) {
        // A plain click leaves the selection unchanged and returns true only while nothing is
        // selected.
        return mSelectedGalleryList.isEmpty();
    }

    @Override
    public boolean onThumbnailLongClicked(GalleryObject galleryObject, int position) {
        // For example, a long press on an unselected item adds it and returns false; a second long
        // press removes it and returns true if it was the only selected item.
        MediaObject mediaObject = (MediaObject) galleryObject;
        if (mSelectedGalleryList.contains(mediaObject)) {
            mSelectedGalleryList.remove(mediaObject);
        } else {
            mSelectedGalleryList.add(mediaObject);
        }
        return mSelectedGalleryList.isEmpty();
    }
}
