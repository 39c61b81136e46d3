/*
 * Fills a pager position with a plain inflated layout and no media: every MainActivityViewHolder
 * callback is empty, and the video queries report time 0 and not playing, so callers can treat it
 * like any other holder.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lansarel.mediaplayer.R;

/**
 * This class deals with placeholder viewholder
 */
public class AdapterPlaceholderViewHolder extends MainActivityViewHolder {

    /**
     * Inflates the placeholder layout without attaching it to parent; the constructor is private,
     * so this is the only way to create one.
     */
    public static AdapterPlaceholderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_placeholder, parent, false);
        return new AdapterPlaceholderViewHolder(view);
    }

    private AdapterPlaceholderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setMediaUri(Uri uri) {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void toggleUI() {
    }

    @Override
    public long getVideoTime() {
        return 0;
    }

    @Override
    public boolean isVideoPlaying() {
        return false;
    }

    @Override
    public void playVideo(long seekToMs) {
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void setVideoLoopOptionEnabled(boolean loopValue) {
    }

    @Override
    public void setVideoStateListener(VideoStateListener videoStateListener) {
    }

    @Override
    public void recycle() {
    }
}
