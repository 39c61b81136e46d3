package com.selvaria.glviewsynth;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Owns a draw thread that creates the EGL surface and calls every Renderer callback on that
 * thread, at up to about 60 frames per second.
 */
class DepthRenderLoop {
    public interface Renderer {
        void onSurfaceCreated();

        /***
         * Called when the size of the drawing surface changes.
         *
         * @param width  surface width
         * @param height surface height
         */
        void onSurfaceChanged(int width, int height);


        /**
         * Returns true if drawing occurred, false otherwise
         */
        boolean onDrawFrame();

        /**
         * Called when a new output size has been set.
         *
         * @param width  width to render
         * @param height height to render
         */
        void onOutputSizeChanged(int width, int height);

        void onRenderBufferDirty();
    }

    private final Renderer mRenderer;
    /**
     * Volatile so the draw thread sees release() without taking a lock.
     */
    private volatile boolean mIsReleased = false;
    private final Object mReleaseLock = new Object();
    private boolean mIsTornDown = false;

    private int mLastWidth = -1;
    private int mLastHeight = -1;
    /**
     * Both stay -1 until setOutputSize is called.
     */
    private final AtomicInteger mOutputWidth = new AtomicInteger(-1);
    private final AtomicInteger mOutputHeight = new AtomicInteger(-1);
    private final AtomicBoolean mHasNewOutput = new AtomicBoolean(false);
    private final AtomicBoolean mIsDirty = new AtomicBoolean(false);
    private final SurfaceTexture mSurfaceTexture;

    private InputSurface mInputSurface;
    private Thread mThread;

    /**
     * Creates a DepthRenderLoop and starts its draw thread
     *
     * @param surfaceTexture The surface texture that you will receive your surface from
     * @param renderer       The GL renderer that may or may not render on every new frame.
     */
    public DepthRenderLoop(SurfaceTexture surfaceTexture,
                           Renderer renderer) {
        this.mSurfaceTexture = Objects.requireNonNull(surfaceTexture);
        this.mRenderer = Objects.requireNonNull(renderer);
        initializeDrawThread();
    }
    private void initializeDrawThread() {
        mThread = new Thread() {
            @Override
            public void run() {
                // EGL is made current on the draw thread, which is also where it is torn down.
                mInputSurface = new InputSurface(new Surface(mSurfaceTexture));
                mInputSurface.makeCurrent();
                mRenderer.onSurfaceCreated();

                FPSMeter fps = new FPSMeter();
                while (!mIsReleased) {
                    long frameBeganMs = System.currentTimeMillis();


                    // The last size starts at -1, so the first frame always reports
                    // onSurfaceChanged.
                    if (mLastWidth != mInputSurface.getWidth() || mLastHeight != mInputSurface.getHeight()) {
                        mLastWidth = mInputSurface.getWidth();
                        mLastHeight = mInputSurface.getHeight();
                        mRenderer.onSurfaceChanged(mLastWidth, mLastHeight);
                    }

                    if (mHasNewOutput.get()) {
                        // The flag is cleared before the sizes are read. A setOutputSize arriving
                        // afterwards sets it again and is delivered on the next frame.
                        mHasNewOutput.set(false);
                        mRenderer.onOutputSizeChanged(mOutputWidth.get(), mOutputHeight.get());
                    }

                    if (mIsDirty.get()) {
                        mIsDirty.set(false);
                        mRenderer.onRenderBufferDirty();
                    }

                    boolean didDraw = mRenderer.onDrawFrame();
                    // Buffers are swapped only when the renderer drew, so the last frame stays on
                    // screen otherwise.
                    if (didDraw) {
                        mInputSurface.swapBuffers();
                    }

                    long frameTimeMs = System.currentTimeMillis() - frameBeganMs;
                    // 1000 / 60 is 16 in integer math. A 10 ms frame sleeps 6 ms, and frames over
                    // 16 ms do not sleep.
                    long targetFrameTimeMs = 1000 / 60 - frameTimeMs;
                    try {
                        // Attempt a sleep for approximately one 60hz frame
                        Thread.sleep(Math.max(targetFrameTimeMs, 0));
                    } catch (InterruptedException e) {
                        // Interrupted when the loop is released, so we can break
                        break;
                    }
                    fps.logFrame();
                }

                synchronized (mReleaseLock) {
                    // Destroy EGL on the thread it was created on
                    mInputSurface.makeUnCurrent();
                    mInputSurface.release();

                    // Unblock the code that told this to release
                    mIsTornDown = true;
                    mReleaseLock.notifyAll();
                }
            }
        };
        mThread.setName("DepthRenderLoop");
        mThread.start();
    }

    /**
     * This method is NOT real time
     */
    public void release() {
        // Repeated calls return immediately.
        if (mIsReleased) {
            return;
        }
        mIsReleased = true;
        // The draw thread may tear down before this takes the lock, so the wait lasts only while
        // mIsTornDown is unset and a notifyAll that came first is not missed.
        synchronized (mReleaseLock) {
            mThread.interrupt();
            try {
                while (!mIsTornDown) {
                    mReleaseLock.wait();
                }
            } catch (InterruptedException e) {
                // An interrupted wait is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Set the size of the output image
     */
    public void setOutputSize(int width, int height) {
        mOutputWidth.set(width);
        mOutputHeight.set(height);
        mHasNewOutput.set(true);
    }

    /**
     * Marks the buffer dirty, and the renderer gets onRenderBufferDirty on the next frame.
     */
    public void markDirty() {
        mIsDirty.set(true);
    }
}
