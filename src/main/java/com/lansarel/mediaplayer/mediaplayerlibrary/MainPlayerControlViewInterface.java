package com.lansarel.mediaplayer.mediaplayerlibrary;

import com.lansarel.util.SharedPreferenceUtil;

/**
 * Actions the player controls forward to the media on screen; all video times are in milliseconds.
 */
public interface MainPlayerControlViewInterface {

    /**
     * Dismisses itself
     */
    void onDelete();

    /**
     * Share current media ('media' being an image, gif or video)
     */
    void onShare();

    /**
     * Convert media being displayed from 2D to 3D
     */
    void on2D3DConvert();

    /**
     * play the video at given timestamp
     * @param toTime - time in ms to start playing the video
     */
    void playVideo(long toTime);

    /**
     * pause the video
     */
    void pauseVideo();

    /**
     * check if video is currently playing
     */
    boolean isVideoPlaying();

    /**
     * current video playing time in ms
     * @return VideoTime
     */
    long getCurrentVideoTime();

    /**
     * subscribe to video state listener
     * @param listener
     */
    void setVideoStateListener(VideoStateListener listener);

    /**
     * loop option played in prev fragment
     * @param enabled to set the loop option , true = loop else dont loop
     */
    void setVideoLoopOptionEnabled(boolean enabled);

    void adjustDepth(int depth);

    boolean onGo4VRenderModeEnabled(boolean enabled);

    /**
     * Carries a playback position along with the requested display model.
     */
    void onToggleStereoLightfieldView(SharedPreferenceUtil.DisplayModelType displayModelType, long lastKnownPosition);

    /**
     * Shows manual tag editor dialog
     */
    void showManualTagDialog(boolean isVideo, boolean use2DPreprocessing);

    /**
     * Called when the LeiaPix button is clicked.
     */
    void onLeiaPixClicked();
}
