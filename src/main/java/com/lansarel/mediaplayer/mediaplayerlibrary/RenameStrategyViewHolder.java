/*
 * A view holder base that picks a video or image rename strategy at construction and forwards its
 * media URI, selection, deselection and recycling to it. Bitmaps loaded through provideTarget go
 * to the strategy for optional layout detection before they are shown. The holder also serves as
 * the strategy's ViewHolderConfigCallback and answers with its adapter position and default
 * values.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lansarel.autodetect.RenameImageStrategy;
import com.lansarel.autodetect.RenameStrategy;
import com.lansarel.autodetect.RenameVideoStrategy;

/**
 *  View holder that forwards its media and selection state to a rename strategy, which runs layout
 *  detection on loaded bitmaps and reports through the given AutoDetectionCallback.
 */
public abstract class RenameStrategyViewHolder extends MainActivityViewHolder implements ViewHolderConfigCallback {

    private final RenameStrategy renameStrategy;
    protected Uri mUri;

    RenameStrategyViewHolder( View itemView, AutoDetectionCallback autoDetectionCallback) {
        super(itemView);
        // The instanceof check tests the runtime subclass: Adapter2DVidViewHolder holders get the
        // video strategy, and every other subclass gets the image strategy.
        if (this instanceof Adapter2DVidViewHolder) {
            renameStrategy = new RenameVideoStrategy(itemView.getContext(), autoDetectionCallback, this);
        } else {
            renameStrategy = new RenameImageStrategy(itemView.getContext(), autoDetectionCallback, this);
        }
    }
    
    protected CustomTarget<Bitmap> provideTarget(ImageView target) {
        return new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Detection is triggered before the bitmap is displayed and before setBitmapSize
                // receives it.
                renameStrategy.runLayoutDetectionOptionally(resource);
                target.setImageBitmap(resource);
                setBitmapSize(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // NO OP
            }
        };
    }

    @Override
    public void setBitmapSize(Bitmap resource) { }

    @Override
    public void setMediaUri(Uri mediaUri) {
        super.setMediaUri(mediaUri);
        // The superclass field is private, so subclasses read this protected copy; the strategy
        // receives the same URI.
        mUri = mediaUri;
        renameStrategy.setMediaUri(mediaUri);
    }

    @Override
    public void onSelected() {
        // The superclass may queue a database write in folder mode before the strategy reacts to
        // the selection.
        super.onSelected();
        renameStrategy.onSelected();
    }

    @Override
    public void onDeselected() {
        renameStrategy.onDeselected();
    }

    @Override
    public void recycle() {
        renameStrategy.recycle();
    }

    @Override
    public Boolean isIphonePhoto() {
        return false;
    }

    @Override
    public int getPositionInAdapter() {
        // RecyclerView returns NO_POSITION (-1) when the holder is not bound to an adapter
        // position.
        return getAdapterPosition();
    }
}
