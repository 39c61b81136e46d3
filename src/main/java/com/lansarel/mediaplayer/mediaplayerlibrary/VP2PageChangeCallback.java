/*
 * Keeps the ViewPager2 page holders in a map keyed by adapter position; on each selection the
 * holder at the previous position is deselected and the new one selected. The other public methods
 * forward playback, depth and render calls to the holder at a position, returning false or 0 when
 * none is registered. mSelectedPosition records a selection a real holder did not take over, and
 * deleteListener shifts later entries down so keys stay equal to positions after an item is
 * removed.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.util.ArrayMap;

import androidx.viewpager2.widget.ViewPager2;

import java.util.Map;

/**
 * {@link ViewPager2.OnPageChangeCallback} implementation that keeps the view holders registered
 * per position and forwards selection and playback calls to them.
 */
public class VP2PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    /**
     * At most one holder per position; addSelectListener replaces any holder already stored there.
     */
    private final Map<Integer, MainActivityViewHolder> mListeners = new ArrayMap<>();
    /**
     * While false, selections are ignored entirely, and mPreviousPosition keeps the value from
     * before.
     */
    private boolean mEnabled = true;
    /**
     * -1 when a regular holder handled the last selection; otherwise the selected position,
     * because its page was a placeholder or had no holder registered yet.
     */
    private int mSelectedPosition = -1;
    /**
     * Starts at 0, so the very first selection deselects the holder at position 0 if one is
     * registered.
     */
    private int mPreviousPosition;

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (!mEnabled)
            return;

        MainActivityViewHolder previousHolder = mListeners.get(mPreviousPosition);
        if (previousHolder != null)
            previousHolder.onDeselected();

        MainActivityViewHolder currentHolder = mListeners.get(position);
        // Example: selecting page 3 while a placeholder holder is there sets mSelectedPosition to
        // 3, but with a regular holder it becomes -1; either holder still gets onSelected.
        if (currentHolder != null) {
            if (currentHolder instanceof AdapterPlaceholderViewHolder)
                mSelectedPosition = position;
            else mSelectedPosition = -1;
            currentHolder.onSelected();
        }
        else
            mSelectedPosition = position;

        mPreviousPosition = position;
    }

    public void addSelectListener(MainActivityViewHolder holder, int position) {
        mListeners.put(position, holder);
    }

    public void removeSelectListener(MainActivityViewHolder holder, int position) {
        // The two-argument remove only drops the entry if it still maps to this holder, so a
        // holder leaving late cannot evict a newer one at the same position.
        mListeners.remove(position, holder);
    }

    /**
     * Example: with holders at 0 to 3, deleting 1 deselects it, copies 2 to 1 and 3 to 2, drops 3
     * and selects the new holder at 1; deleting 3 instead leaves 0 to 2 and selects 2.
     */
    public void deleteListener(int position) {
        if (mListeners.containsKey(position)) {
            mListeners.get(position).onDeselected();
            mListeners.remove(position);
        }
        // Shift the following holders down by one position
        int i = position;
        // Shifting stops at the first position with no holder, so holders beyond a gap keep their
        // old keys.
        for (; mListeners.containsKey(i + 1); i++) {
            mListeners.put(i, mListeners.get(i + 1));
        }

        if (mListeners.containsKey(i))
            mListeners.remove(i);

        // Falls back to the position before when nothing now sits at the deleted one, as when the
        // last page was removed.
        int last = mListeners.containsKey(position) ? position : position - 1;
        MainActivityViewHolder lastHolder = mListeners.get(last);
        if (lastHolder != null)
            lastHolder.onSelected();
        mPreviousPosition = last;
    }

    /**
     * Only notifies holders; the stored positions and selection state are left as they are.
     */
    public void deselectAll() {
        for (MainActivityViewHolder holder : mListeners.values()) {
            holder.onDeselected();
        }
    }

    public void recycleAll() {
        for (MainActivityViewHolder holder : mListeners.values())
            holder.recycle();
    }

    public void pauseVideo(int position) {
        if (mListeners.containsKey(position))
            mListeners.get(position).pauseVideo();
    }

    public void toggleStereoLightfieldView(int position, boolean enabled) {
        if (mListeners.containsKey(position))
            mListeners.get(position).toggleStereoLightfieldView(enabled);
    }

    public void playVideo(int position, long time) {
        if (mListeners.containsKey(position))
            mListeners.get(position).playVideo(time);
    }

    public void setVideoStateListener(int position, VideoStateListener videoStateListener) {
        if (mListeners.containsKey(position))
          mListeners.get(position).setVideoStateListener(videoStateListener);
    }

    /**
     * Returns false when no holder is registered at the position.
     */
    public boolean isVideoPlaying(int position) {
        if (mListeners.containsKey(position)) {
            return mListeners.get(position).isVideoPlaying();
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when no holder is registered at the position.
     */
    public long getVideoTime(int position) {
        if (mListeners.containsKey(position)) {
            return mListeners.get(position).getVideoTime();
        } else {
            return 0L;
        }
    }

    public void setVideoLoopEnabled(boolean isLooping, int position) {
        if (mListeners.containsKey(position))
            mListeners.get(position).setVideoLoopOptionEnabled(isLooping);
    }

    /**
     * Returns the holder's own result, or false when no holder is registered at the position.
     */
    public boolean setGo4VRenderModeEnabled(boolean enabled, int position) {
        if (mListeners.containsKey(position)) {
            return mListeners.get(position).setGo4VRenderModeEnabled(enabled);
        } else {
            return false;
        }
    }

    public boolean depthAdjustEnabled(int position) {
        if (mListeners.containsKey(position)) {
            return mListeners.get(position).depthAdjustEnabled();
        } else {
            return false;
        }
    }
    public boolean isDepthAdjustorVisible(int position) {
        if (mListeners.containsKey(position)) {
          return  mListeners.get(position).isDepthAdjustorVisible();
        } else {
            return false;
        }
    }

    /**
     * Forwards to the holder's on3DConvert; nothing happens when no holder is registered.
     */
    public void on2D3DConvert(int position) {
        if (mListeners.containsKey(position)) {
          mListeners.get(position).on3DConvert();
        }
    }


    public void enable() {
        mEnabled = true;
    }

    public void disable() {
        mEnabled = false;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Lets callers set or clear the pending selection directly, bypassing onPageSelected.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
    }

    public void recycleAtPosition(int position) {
        if (mListeners.containsKey(position))
          mListeners.get(position).recycle();
    }
}
