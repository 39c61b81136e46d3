/*
 * Runs a Renderer on its own thread, which owns an InputSurface wrapping the given SurfaceTexture.
 * The constructor starts that thread at once. The thread binds the surface and calls
 * onSurfaceCreated once. It then loops until released: it reports size changes, calls onDrawFrame,
 * swaps buffers only when a frame was drawn, and sleeps. release() stops the loop and blocks until
 * the thread has unbound and released the surface.
 */
package com.lansarel.mediaplayer.imageediting.glprocessor;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.welterex.androidsdk.video.glutils.InputSurface;

import java.util.Objects;

/**
 * Drives a {@link Renderer} on its own thread, drawing into the given SurfaceTexture
 * roughly every 16 ms until released.
 */
public class SurfaceRenderLoop {

    private final SurfaceTexture mSurfaceTexture;
    private final Renderer mRenderer;
    /**
     * Assigned and used only on the draw thread.
     */
    private InputSurface mInputSurface;

    /**
     * Every callback runs on the draw thread with the surface current; onDrawFrame returns whether
     * a new frame was drawn, which decides whether buffers are swapped.
     */
    public interface Renderer {
        void onSurfaceCreated();
        void onSurfaceChanged(int width, int height);
        boolean onDrawFrame();
    }

    private Thread mThread;
    private volatile boolean mIsReleased = false;
    private final Object mReleaseLock = new Object();
    /**
     * Guarded by mReleaseLock; release() loops on it, so it does not depend on catching the
     * notify.
     */
    private boolean mIsTornDown = false;

    /**
     * -1 never equals a real surface size, so the first loop pass always calls onSurfaceChanged
     * before the first onDrawFrame.
     */
    private int mLastWidth = -1;
    private int mLastHeight = -1;

    public SurfaceRenderLoop(final SurfaceTexture dstSurface,
                             final Renderer renderer) {
        mSurfaceTexture = Objects.requireNonNull(dstSurface);
        mRenderer = Objects.requireNonNull(renderer);

        initializeDrawThread();
    }

    private void initializeDrawThread() {
        mThread = new Thread() {

            @Override
            public void run() {
                mInputSurface = new InputSurface(new Surface(mSurfaceTexture));

                // Must come before onSurfaceCreated so the renderer's GL setup runs against this
                // surface's context.
                mInputSurface.makeCurrent();
                mRenderer.onSurfaceCreated();

                while (!mIsReleased) {
                    // Example: a 1920x1080 surface resized to 1280x720 gives exactly one
                    // onSurfaceChanged(1280, 720); passes with an unchanged size skip the call.
                    if (mLastWidth != mInputSurface.getWidth()
                     || mLastHeight != mInputSurface.getHeight()) {
                        mLastWidth = mInputSurface.getWidth();
                        mLastHeight = mInputSurface.getHeight();

                        mRenderer.onSurfaceChanged(mLastWidth, mLastHeight);
                    }

                    if (mRenderer.onDrawFrame()) {
                        mInputSurface.swapBuffers();
                    }

                    try {
                        // About 60 passes per second; the interrupt from release() cuts this sleep
                        // short.
                        Thread.sleep(16);
                    } catch (InterruptedException ex) {
                        break;
                    }
                }

                // release() waits until mIsTornDown is set, so a notify that runs before it is
                // waiting is not missed.
                synchronized (mReleaseLock) {
                    mInputSurface.makeUnCurrent();
                    mInputSurface.release();

                    mIsTornDown = true;
                    mReleaseLock.notifyAll();
                }
            }
        };
        mThread.setName("SurfaceRenderLoop");
        mThread.start();
    }

    /**
     * Release the SurfaceRenderLoop. This is not safe to call it in the draw thread.
     */
    public void release() {
        // Set before the interrupt so a thread between its sleep and the loop check still exits.
        mIsReleased = true;
        synchronized (mReleaseLock) {
            mThread.interrupt();

            try {
                // If teardown finished before release() took the lock, the flag is already true
                // and no wait happens.
                while (!mIsTornDown) {
                    mReleaseLock.wait();
                }
            } catch (InterruptedException ex) {
                throw new RuntimeException(ex);
            }
        }
    }
}
