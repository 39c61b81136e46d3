/*
 * Shows a list of files as selectable media thumbnails and tracks which ones the user has
 * selected. The constructor turns each File into a MediaObject. Each bind marks the item
 * selectable and sets its checked state from mSelectedList. A long click toggles the item in that
 * list, rebinds its row and passes the event on to the outer listener, whose answer is returned.
 * Plain clicks return false and are not passed on.
 */
package com.lansarel.browser2.album.select.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.dataobject.MediaObject;
import com.lansarel.browser2.gallery.viewholder.BaseViewHolder;
import com.lansarel.browser2.gallery.viewholder.MediaThumbnailViewHolder;
import com.lansarel.browser2.gallery.viewholder.ThumbnailClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumContentAdapter extends RecyclerView.Adapter<BaseViewHolder> implements ThumbnailClickListener {

    private final Context mContext;
    private final List<MediaObject> mFileList;
    private final ThumbnailClickListener mListener;
    /**
     * Holds the selected objects. Membership is tested with List.contains and changed with
     * List.remove, so both go by the objects' equals.
     */
    private List<GalleryObject> mSelectedList = new ArrayList<>();

    public AlbumContentAdapter(Context context, List<File> fileList, ThumbnailClickListener listener) {
        mContext = context;
        mFileList = filesToObjects(fileList);
        mListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return MediaThumbnailViewHolder.createViewHolder(mContext, viewGroup, this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        MediaObject mediaObject = mFileList.get(position);
        mediaObject.setIsSelectable(true);
        // The checked state is worked out again on every bind, so a recycled holder does not keep
        // the check mark of the item it showed before.
        mediaObject.setIsChecked(mSelectedList.contains(mediaObject));
        baseViewHolder.bindData(mediaObject, position);
    }

    @Override
    public int getItemCount() {
        return mFileList != null ? mFileList.size() : 0;
    }

    @Override
    public boolean onThumbnailClicked(GalleryObject galleryObject, int position) {
        return false;
    }

    @Override
    public boolean onThumbnailLongClicked(GalleryObject galleryObject, int position) {
        // Toggles the item: an object already in the list is unchecked and removed, any other is
        // checked and added.
        if (mSelectedList.contains(galleryObject)) {
            galleryObject.setIsChecked(false);
            mSelectedList.remove(galleryObject);
        } else {
            galleryObject.setIsChecked(true);
            mSelectedList.add(galleryObject);
        }

        // Rebinding the row runs onBindViewHolder again, which reads the checked state back from
        // mSelectedList.
        notifyItemChanged(position);
        return mListener.onThumbnailLongClicked(galleryObject, position);
    }

    private List<MediaObject> filesToObjects(List<File> fileList) {
        List<MediaObject> objects = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            // Both ids are the file's index, so the third file becomes MediaObject(2, 2, uri).
            objects.add(new MediaObject(i, i, Uri.fromFile(fileList.get(i))));
        }

        return objects;
    }

}
