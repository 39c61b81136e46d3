package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser.data.database.MediaRoomDatabase;
import com.lansarel.browser.data.entity.MediaListEntity;
import com.lansarel.browser.data.repository.Repository;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.MainActivity;

/**
 * This holder is required to display info once an item's view has been selected.
 */
public abstract class MainActivityViewHolder extends RecyclerView.ViewHolder {

    /**
     * Kept for onSelected; null until setMediaUri is called, and a null value makes onSelected do
     * nothing.
     */
    private Uri mUri;

    MainActivityViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Set Uri value needed to {@link #onSelected()} media file in viewpager
     */
    public void setMediaUri(Uri mediaUri) {
        mUri = mediaUri;
    }

    /**
     * Called when this holder has been selected.
     */
    public void onSelected() {
        // Records the media only when a URI is set and the drawer shows folders; any other drawer
        // type skips the database write.
        if (mUri != null && MainActivity.sDrawerType == SharedViewModel.DRAWER_TYPE.FOLDER) {
            // Runs on the database write executor, off the UI thread; the task reads mUri when it
            // runs, so a setMediaUri in between changes what is stored.
            MediaRoomDatabase.databaseWriteExecutor.execute(() -> {
                Repository repo = Repository.Companion.getRepository();
                // Adds the URI to the media list table, then to the media table.
                repo.getMMediaListDao().insert(new MediaListEntity(mUri, true));
                repo.getMMediaDao().addMediaInMediaTable(mUri);
            });
        }
    }

    /**
     * Called when this holder is deselected.
     */
    public abstract void onDeselected();

    /**
     * Cleans up anything that is holding onto an image
     */
    public abstract void recycle();

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean setGo4VRenderModeEnabled(boolean enabled) {
        return false;
    }

    /**
     * Pauses video specifically and maybe that function should only exist in the inherited class
     */
    public abstract void pauseVideo();

    /**
     * start playing video at given time @param startingTime
     */
    public abstract void playVideo(long startingTime);

    /**
     * set the state listener of the video
     */
    public abstract void setVideoStateListener(VideoStateListener listener);

    /**
     * query for whether the video is currently playing
     */
    public abstract boolean isVideoPlaying();

    /**
     * current video playing time in ms
     * @return VideoTime
     */
    public abstract long getVideoTime();

    /**
     * enable/disable looping of the video
     */
    public abstract void setVideoLoopOptionEnabled(boolean enabled);


    public abstract void toggleUI();

    /**
     * No-op by default, so overriding this and the next two methods is optional.
     */
    public void adjustDepth(int depth) { }

    public void toggleStereoLightfieldView(boolean toggle, long lastKnownPosition){}

    public void on3DConvert() { }
}
