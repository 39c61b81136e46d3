/*
 * Call logFrame once per drawn frame; the first interval starts at construction, so the first rate
 * also counts time before the first frame.
 */
package com.selvaria.glviewsynth;

import timber.log.Timber;

/**
 * Counts frames and logs the frame rate about once a second.
 */
public class FPSMeter {
    private static final long LOG_INTERVAL_MS = 1000;

    private long mIntervalStartMs = System.currentTimeMillis();
    private int mFrameCount = 0;

    public void logFrame() {
        mFrameCount++;
        long now = System.currentTimeMillis();
        long elapsed = now - mIntervalStartMs;
        if (elapsed >= LOG_INTERVAL_MS) {
            // Example: 58 frames in 1012 ms log 57.3.
            Timber.v("FPS: %.1f", mFrameCount * 1000f / elapsed);
            mFrameCount = 0;
            mIntervalStartMs = now;
        }
    }
}
