package com.welterex.androidsdk.video;

import android.util.Log;

import java.util.LinkedList;

public class FpsMeter {
    private final static String TAG = "FpsMeter";

    /**
     * A rolling window of recent frame times, read and written only under lock.
     */
    private final LinkedList<Long> timestamps = new LinkedList<>();
    private final Object lock = new Object();
    private String tag;
    private int frameCount;

    /**
     * @param tag A tag to associate with this instance for logging.
     */
    public FpsMeter(String tag) {
        this.tag = tag;
    }

    /**
     * Records the time of the current frame and logs a fps message every 60 frames.
     */
    public void logFrame() {
        synchronized (lock) {
            // Evict old stamps
            while (timestamps.size() > 20) {
                timestamps.remove();
            }

            timestamps.add(System.currentTimeMillis());
        }

        // frameCount starts at 0, so the first call logs as well, with only one stamp in the
        // window.
        if (frameCount % 60 == 0) {
            float fps;

            synchronized (lock) {
                if (timestamps.size() == 0) {
                    fps = 0;
                } else {
                    final long durationMs = timestamps.getLast() - timestamps.getFirst();
                    final float durationSec = durationMs / 1000f;
                    // Counts intervals between stamps. For example, 21 stamps spanning 2000 ms
                    // report 10 fps.
                    fps = durationMs > 0 ? (timestamps.size() - 1) / durationSec : 0;
                }
            }

            Log.i(TAG, "'" + tag + "' fps: " + fps);
        }

        ++frameCount;
    }
}
