/*
 * Binds a paged list of gallery entries (date headers and media thumbnails) into a grid and runs a
 * multi-select mode over them. Headers take three spans and thumbnails take one. A long press on a
 * thumbnail starts selection, and while the selection list is non-empty a plain tap no longer
 * opens the player. Clicking a header checks or unchecks it together with the media that follow
 * it, up to the next header. Selection lives both in mSelectedGalleryList and in the checked and
 * selectable flags on each GalleryObject, so every path updates both, then notifies the adapter
 * and reports the list to the BottomNavDisplayListener.
 */
package com.lansarel.browser2.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lansarel.browser2.gallery.dataobject.GalleryObject;
import com.lansarel.browser2.gallery.dataobject.HeaderObject;
import com.lansarel.browser2.gallery.dataobject.MediaObject;
import com.lansarel.browser2.gallery.viewholder.BaseViewHolder;
import com.lansarel.browser2.gallery.viewholder.HeaderClickListener;
import com.lansarel.browser2.gallery.viewholder.HeaderViewHolder;
import com.lansarel.browser2.gallery.viewholder.MediaThumbnailViewHolder;
import com.lansarel.browser2.gallery.viewholder.ThumbnailClickListener;
import com.lansarel.mediaplayer.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MediaGalleryAdapter extends PagedListAdapter<GalleryObject, BaseViewHolder>
        implements ThumbnailClickListener, HeaderClickListener {

    @NonNull
    private final Context mContext;

    /**
     * Receives the same mSelectedGalleryList instance on every call, so whatever it holds reflects
     * later changes made here.
     */
    private BottomNavDisplayListener mBottomNavDisplayListener;

    /**
     * Ordered selection in which a checked header always precedes the media added for it.
     * positionOfCheckedDate and removeMediaForSelectedDate find a header's media as the entries
     * after it.
     */
    private List<GalleryObject> mSelectedGalleryList;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int DATE_TYPE = 2;

    /**
     * Span widths used by the lookup in setGridLayoutManager: a header is three times as wide as a
     * thumbnail.
     */
    private static final int DATE_SPANSIZE = 3;

    private static final int MEDIA_TYPE = 1;

    private static final int MEDIA_SPANSIZE = 1;


    public MediaGalleryAdapter(Context context, BottomNavDisplayListener displayListener) {
        // The diff callback lets PagedListAdapter compute item changes when a new page list
        // arrives.
        super(GalleryObject.DIFF_CALLBACK);
        mContext = context;
        mSelectedGalleryList = new ArrayList<>();
        mBottomNavDisplayListener = displayListener;
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case DATE_TYPE:
                return HeaderViewHolder.createViewHolder(mContext, parent, this);

            case MEDIA_TYPE:
                return MediaThumbnailViewHolder.createViewHolder(mContext, parent, this);

            default:
                // Only the two ids produced by getItemViewType are expected here.
                throw new IllegalArgumentException("Unexpected ViewHolder selected ");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        final GalleryObject galleryObject = getItem(position);
        // getItem returns null for a position that has not been loaded, so binding fails at once
        // instead of drawing an empty cell.
        if (Objects.isNull(galleryObject)) {
            throw new IllegalStateException(
                    "The mediaObject at position " + position + " is null!");
        }
        // The type is derived from the item again, so the cast matches the holder that
        // onCreateViewHolder built for this position.
        switch (getItemViewType(position)) {
            case DATE_TYPE:
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.bindData(galleryObject, position);
                break;

            case MEDIA_TYPE:
                MediaThumbnailViewHolder mediaViewHolder = (MediaThumbnailViewHolder) holder;
                mediaViewHolder.bindData(galleryObject, position);
                break;

            default:
                throw new IllegalArgumentException("Unexpected ViewHolder selected ");
        }
    }

    @Override
    public int getItemViewType(int position) {
        final GalleryObject galleryObject = getItem(position);
        switch (galleryObject.getType()) {
            case MEDIA_OBJECT:
                return MEDIA_TYPE;
            case HEADER_OBJECT:
                return DATE_TYPE;
            default:
                throw new IllegalArgumentException("Unexpected GalleryObject selected ");
        }
    }

    /**
     * Must be called on the grid's layout manager before layout. Otherwise the default lookup
     * gives every item one span, and headers would not fill their row.
     */
    public final void setGridLayoutManager(GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                GalleryObject item = getItem(position);
                // Any type other than MEDIA_OBJECT gets the header span.
                if (item.getType() == GalleryObject.GalleryObjectType.MEDIA_OBJECT) {
                    return MEDIA_SPANSIZE;
                }
                return DATE_SPANSIZE;
            }
        });
    }

    @Override
    public boolean onThumbnailClicked(GalleryObject galleryObject, int position) {
        if (mSelectedGalleryList.isEmpty()) {
            // Assumes only thumbnails, which carry MediaObject, call this.
            MediaObject mediaObject = (MediaObject) galleryObject;
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(mediaObject.getUri());
            mContext.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onThumbnailLongClicked(GalleryObject galleryObject, int position) {
        MediaObject mediaObject = (MediaObject) galleryObject;
        if (mSelectedGalleryList.isEmpty()) {
            mSelectedGalleryList.add(mediaObject);
            mediaObject.setIsChecked(true);
            mBottomNavDisplayListener.displayBottomNavigator(true, mSelectedGalleryList);
            displayCheckIcon(true);
            for (GalleryObject obj : getCurrentList()) {
                obj.setIsSelectable(true);
            }
            notifyDataSetChanged();
        } else {
            if (mSelectedGalleryList.contains(mediaObject)) {
                mSelectedGalleryList.remove(mediaObject);
                mediaObject.setIsChecked(false);
                notifyItemChanged(position);
                // The last selected item was just removed, so the navigator is hidden and the
                // check icons are cleared.
                if (mSelectedGalleryList.isEmpty()) {
                    mBottomNavDisplayListener.displayBottomNavigator(false, mSelectedGalleryList);
                    displayCheckIcon(false);
                    for (GalleryObject obj : getCurrentList()) {
                        obj.setIsSelectable(false);
                    }
                    notifyDataSetChanged();
                }
            } else {
                mSelectedGalleryList.add(mediaObject);
                mediaObject.setIsChecked(true);
                mBottomNavDisplayListener.displayBottomNavigator(true, mSelectedGalleryList);
                displayCheckIcon(true);
                // position is the adapter position passed from the view holder, so it indexes the
                // same loaded list.
                getCurrentList().get(position).setIsSelectable(true);
                notifyItemChanged(position);
            }
        }
        return false;
    }

    @Override
    public void onHeaderClicked(HeaderObject dateObject, int position) {
        if (dateObject.getIsChecked()) {
            // This is an index into mSelectedGalleryList, not an adapter position, because the
            // header's media are found as the selection entries that follow it.
            int startCheckedIndex = positionOfCheckedDate(dateObject);
            removeMediaForSelectedDate(startCheckedIndex);
            dateObject.setIsChecked(false);
            // The header is removed only after its media, since removeMediaForSelectedDate locates
            // them relative to the header's index.
            mSelectedGalleryList.remove(dateObject);
            if (mSelectedGalleryList.isEmpty()) {
                mBottomNavDisplayListener.displayBottomNavigator(false, mSelectedGalleryList);
                displayCheckIcon(false);
                for (GalleryObject obj : getCurrentList()) {
                    obj.setIsSelectable(false);
                }
                notifyDataSetChanged();
            }
        } else {
            dateObject.setIsSelectable(true);
            dateObject.setIsChecked(true);
            // The header is added before addMediaForSelectedDate appends its media. For example,
            // checking a header at position 4 with media at 5 and 6 yields [H4, M5, M6], which
            // later lets an uncheck find M5 and M6 after H4.
            mSelectedGalleryList.add(dateObject);
            positionOfSelectedDate(dateObject);
            addMediaForSelectedDate(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan of the loaded list that matches headers by their header text; returns -1 if none
     * matches.
     */
    private int positionOfSelectedDate(HeaderObject selectedDateObject) {
        for (int i = 0; i < getCurrentList().size(); i++) {
            GalleryObject mediaObject = getCurrentList().get(i);
            if (mediaObject instanceof HeaderObject) {
                HeaderObject headerObject = (HeaderObject) mediaObject;
                if (headerObject.getHeader().equals(selectedDateObject.getHeader())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void addMediaForSelectedDate(int pos) {
        // Walks forward from the entry after the header and stops at the first non-media entry or
        // at the list end. For example, with a header at 4, media at 5 and 6, and a header at 7,
        // it checks 5 and 6 and stops at 7.
        int i = pos + 1;
        while (i < getCurrentList().size()) {
            GalleryObject mediaObject = getItem(i);
            if (mediaObject instanceof MediaObject) {
                // An item already selected on its own is removed and re-added, so it appears once
                // and after its header.
                if (mSelectedGalleryList.contains(mediaObject)) {
                    mSelectedGalleryList.remove(mediaObject);
                }
                mediaObject.setIsSelectable(true);
                mediaObject.setIsChecked(true);
                mSelectedGalleryList.add(mediaObject);
                notifyItemChanged(i);
                ++i;
            } else {
                break;
            }
        }
    }

    /**
     * Finds the header's index within the selection list by matching header text; returns -1 if it
     * is absent.
     */
    private int positionOfCheckedDate(HeaderObject selectedDateObject) {
        for (int i = 0; i < mSelectedGalleryList.size(); i++) {
            GalleryObject mediaObject = mSelectedGalleryList.get(i);
            if (mediaObject instanceof HeaderObject) {
                HeaderObject headerObject = (HeaderObject) mediaObject;
                if (headerObject.getHeader().equals(selectedDateObject.getHeader())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void removeMediaForSelectedDate(int pos) {
        GalleryObject mediaObject;
        // Items are collected first and removed afterwards, because removing inside the indexed
        // loop would shift later entries and skip some.
        List<GalleryObject> removalList = new ArrayList<>();
        // Unchecks the selected media following the header, up to the next header.
        for (int i = pos + 1; i < mSelectedGalleryList.size(); i++) {
            mediaObject = mSelectedGalleryList.get(i);
            if (mediaObject instanceof MediaObject) {
                mediaObject.setIsChecked(false);
                removalList.add(mediaObject);
            } else if (mediaObject instanceof HeaderObject) {
                break;
            }
        }
        for (GalleryObject removalObject : removalList) {
            mSelectedGalleryList.remove(removalObject);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets only the flag on every loaded item; callers issue the adapter notification.
     */
    private void displayCheckIcon(boolean toDisplay) {
        for (GalleryObject obj : getCurrentList()) {
            obj.setIsSelectable(toDisplay);
        }
    }

}
