/*
 * Models one row of a gallery RecyclerView list as a header, media or album entry. Each row has an
 * integer id, a type, and two selection flags, selectable and checked, which both start false.
 * DIFF_CALLBACK matches old and new rows on type and id, then hands the content check to the
 * subclass's areContentsSame.
 */
package com.lansarel.browser2.gallery.dataobject;

import androidx.recyclerview.widget.DiffUtil;

import com.google.android.exoplayer2.util.Log;

import java.util.Objects;

/**
 * Abstract class for Recyclerview's custom objects.
 */
public abstract class GalleryObject {
    private boolean isChecked;
    public enum GalleryObjectType {
        HEADER_OBJECT,
        MEDIA_OBJECT,
        ALBUM_OBJECT
    }

    /**
     * Identity needs both rows non-null, the same type and the same id, so a header and a media
     * row that both have id 5 count as different items.
     */
    public static DiffUtil.ItemCallback<GalleryObject> DIFF_CALLBACK = new DiffUtil.ItemCallback<GalleryObject>() {
        @Override
        public boolean areItemsTheSame(GalleryObject oldItem, GalleryObject newItem) {
            if(Objects.isNull(oldItem) || Objects.isNull(newItem)){
                return false;
            }
            if (oldItem.mType != newItem.mType) {
                return false;
            }
            return oldItem.mId == newItem.mId;
        }

        @Override
        public boolean areContentsTheSame(GalleryObject oldItem, GalleryObject newItem) {
            if(Objects.isNull(oldItem) || Objects.isNull(newItem)){
                return false;
            }
            // DiffUtil asks about contents only for pairs that passed areItemsTheSame, so both
            // objects share a type and the subclass may cast both arguments to its own class.
            return newItem.areContentsSame(oldItem, newItem);
        }
    };

    protected int mId;
    public GalleryObjectType mType;
    protected Boolean mIsSelectable;

    public GalleryObject(int id, GalleryObjectType type) {
        mId = id;
        mType = type;
        mIsSelectable = false;
        isChecked = false;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public final GalleryObjectType getType() {
        return mType;
    }

    public Boolean getIsSelectable() {
        return mIsSelectable;
    }

    public void setIsSelectable(Boolean mIsSelectable) {
        this.mIsSelectable = mIsSelectable;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public void printStatus() {
        Log.d("GalleryObject", "type = " + mType + ", mId = " + mId);
    }

    protected abstract boolean areContentsSame(GalleryObject oldItem, GalleryObject newItem);
}
