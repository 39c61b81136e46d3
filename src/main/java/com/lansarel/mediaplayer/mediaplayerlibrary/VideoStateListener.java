package com.lansarel.mediaplayer.mediaplayerlibrary;

/**
 * VideoStateListener interface to listen on the states of the video
 */
public interface VideoStateListener {

    /**
     * Called when the playing state of the video changes.
     */
    void onVideoStateChanged(boolean playing, int positionDiff);

}
