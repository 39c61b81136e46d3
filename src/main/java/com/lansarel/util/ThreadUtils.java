package com.lansarel.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Checks and hops for the main (UI) thread.
 */
public final class ThreadUtils {

    private ThreadUtils() { }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * @throws IllegalStateException when not called on the main thread
     */
    public static void assertMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Must be called on the main thread, not " + Thread.currentThread().getName());
        }
    }

    /**
     * @throws IllegalStateException when called on the main thread
     */
    public static void assertBackgroundThread() {
        if (isMainThread()) {
            throw new IllegalStateException("Must not be called on the main thread");
        }
    }

    /**
     * Runs the runnable on the main thread after delayMillis.
     */
    public static void delayMainThread(long delayMillis, Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
