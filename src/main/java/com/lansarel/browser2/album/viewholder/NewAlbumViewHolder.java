/*
 * A fixed tile for creating a new album. It shows no data of its own. Its click always reports
 * AlbumsFragment.CREATE_NEW_CASE in place of an adapter position, which lets the listener tell it
 * apart from real albums.
 */
package com.lansarel.browser2.album.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansarel.browser2.album.AlbumsFragment;
import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.viewholder.BaseViewHolder;
import com.lansarel.browser2.gallery.viewholder.ThumbnailClickListener;
import com.lansarel.mediaplayer.R;

public class NewAlbumViewHolder extends BaseViewHolder {

    private final View mItemView;
    /**
     * Declared here as this class's own final field, unlike the other album holders, which set an
     * inherited mListener.
     */
    private final ThumbnailClickListener mListener;

    private NewAlbumViewHolder(Context context, View itemView, ThumbnailClickListener listener) {
        super(context, itemView);
        mItemView = itemView;
        mListener =listener;

        // The image view is only clipped to its outline. Its picture comes from the layout, since
        // nothing is loaded into it.
        ImageView m2DImageView = itemView.findViewById(R.id.filebrowser2_albums_preview);
        m2DImageView.setClipToOutline(true);
    }

    public static NewAlbumViewHolder createViewHolder(Context context, ViewGroup viewGroup, ThumbnailClickListener listener) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.create_new_album_thumbnail_view, viewGroup, false);
        return new NewAlbumViewHolder(context, view, listener);
    }

    @Override
    public void bindData(GalleryObject object, int rawPosition) {
        // rawPosition is ignored because the click always sends the CREATE_NEW_CASE marker.
        mItemView.setVisibility(View.VISIBLE);

        mItemView.setOnClickListener(v -> {
            mListener.onThumbnailClicked(object, AlbumsFragment.CREATE_NEW_CASE);
        });
    }

    @Override
    public void recycle() {

    }
}
