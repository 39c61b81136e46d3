/*
 * Room entity for one row of media_table, with a DiffUtil callback that lets list adapters match
 * items by id and compare their contents by URI.
 */
package com.lansarel.browser2.photo.dal.entity;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.time.LocalDate;

@Entity(tableName = "media_table")
public class MediaEntity {

    //Used to prevent recreation of new gallery items
    public static DiffUtil.ItemCallback<MediaEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<MediaEntity>() {

        @Override
        public boolean areItemsTheSame(@NonNull MediaEntity oldItem, @NonNull MediaEntity newItem) {
            // Same id means the same gallery item, even when its URI has changed.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull MediaEntity oldItem, @NonNull MediaEntity newItem) {
            // A null URI on either side counts as changed content, so such an item is rebound on
            // every diff.
            if (oldItem.getmUri() != null && newItem.getmUri() != null) {
                return oldItem.getmUri().equals(newItem.getmUri());
            }
            return false;
        }
    };

    public MediaEntity(int mId, @NonNull LocalDate mDate, Uri mUri) {
        this.mId = mId;
        this.mDate = mDate;
        this.mUri = mUri;
    }

    @PrimaryKey
    public int mId;

    public int getId() {
        return this.mId;
    }

    @NonNull
    public LocalDate mDate;

    public Uri mUri;

    public Uri getmUri() {
        return mUri;
    }

    public LocalDate getmDate() {
        return mDate;
    }
}
