package com.welterex.androidsdk.sbs.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLES32;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvaria.mylibrary.R;
import com.welterex.androidsdk.sbs.video.glutils.FrameBufferTexture;
import com.welterex.androidsdk.sbs.video.glutils.FullScreenRenderer;
import com.welterex.androidsdk.sbs.video.glutils.InputSurface;

import java.util.Objects;

/**
 * Surface renderer which renders side-by-side video to an output {@link Surface}.
 * Video frames are received through a {@link SurfaceTexture} handed to the {@link SurfaceTextureCallback},
 * and rendering runs on a background thread until {@link #release()} is called.
 */
public class SbsVideoSurfaceRenderer {

    private final Context context;
    private final InputSurface inputSurface;
    private final SurfaceTextureCallback callback;
    private final TextureShape shape;
    private final DisparityAnalysisCallback analysisCallback;

    private FrameBufferTexture framebuffer;
    private FullScreenRenderer fullScreenRenderer;
    private RenderPipeline pipeline;

    /**
     * Set by caller threads and consumed on the render thread inside the lock.
     */
    private boolean frameAvailable;
    private boolean released;

    /** receives video frame available callbacks. */
    private SurfaceTexture surfaceTexture;

    private RenderMode renderMode;
    /**
     * Float.MIN_VALUE marks an unset gain, so a real gain equal to it would be ignored until the
     * pipeline exists.
     */
    private float gain = Float.MIN_VALUE;
    private float convergence;

    private int textureId;
    private final Object lock = new Object();

    private int width;
    private int height;

    public SbsVideoSurfaceRenderer( @NonNull final Context ctxt,
                                    @NonNull final Surface outputSurface,
                                    @NonNull final TextureShape shape,
                                    @NonNull final SurfaceTextureCallback surfaceTextureCallback) {
        this( ctxt, outputSurface, shape, surfaceTextureCallback, null);
    }
    /**
     * Creates a sbs video renderer surface renderer and starts it on a background thread to update the supplied output.
     *
     * @param ctxt              the context for building a go4v engine.
     * @param outputSurface     the surface to render to.
     * @param shape             defines the shape of the source texture.
     * @param surfaceTextureCallback
     *                          receives a SurfaceTexture as the destination for the video.
     * @param analysisCallback  an optional callback for disparity analysis.
     */
    @SuppressWarnings("WeakerAccess")
    public SbsVideoSurfaceRenderer(@NonNull final Context ctxt,
                                   @NonNull final Surface outputSurface,
                                   @NonNull final TextureShape shape,
                                   @NonNull final SurfaceTextureCallback surfaceTextureCallback,
                                   @Nullable DisparityAnalysisCallback analysisCallback) {
        context = ctxt;
        inputSurface = new InputSurface(outputSurface);
        callback = surfaceTextureCallback;
        this.shape = Objects.requireNonNull(shape);
        this.analysisCallback = analysisCallback;
        // initialize and all GL work run on this thread. The constructor returns before the
        // SurfaceTexture callback fires, and that callback is invoked on this thread.
        final Thread renderThread = new Thread(){
            public void run() {
                initialize();
                renderLoop(SbsVideoSurfaceRenderer.this);
            }
        };
        renderThread.setName("go4v_renderer");
        renderThread.start();
    }

    /**
     * Callback to receive the surface texture for sbs video to render to.
     */
    public interface SurfaceTextureCallback {
        void onSurfaceTextureReady(@NonNull final SurfaceTexture surfaceTexture);
    }

    /**
     * Runs on the render thread. The SurfaceTexture is created without a GL texture, so it starts
     * detached, and renderFrame attaches it each frame.
     */
    private void initialize() {
        inputSurface.makeCurrent();
        surfaceTexture = new SurfaceTexture(false);
        fullScreenRenderer = new FullScreenRenderer(context, R.raw.vertex, R.raw.convergence_fragment);

        final int[] textureIdHolder = new int[1];
        GLES20.glGenTextures(1, textureIdHolder, 0);
        textureId = textureIdHolder[0];
        GlUtils.checkGlError();

        width = inputSurface.getWidth();
        height = inputSurface.getHeight();
        framebuffer = new FrameBufferTexture(
                width,
                height,
                false);

        surfaceTexture.setDefaultBufferSize(1000, 1000);
        // Runs with the GL context current. The frame listener is attached only after the callback
        // returns.
        callback.onSurfaceTextureReady(surfaceTexture);
        surfaceTexture.setOnFrameAvailableListener(st -> onFrameAvailable(st));
        GlUtils.checkGlError();
        // Drops the context so renderFrame can make it current again.
        inputSurface.makeUnCurrent();
    }

    private void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        requestRender();
    }

    private void requestRender() {
        frameAvailable = true;
        synchronized (lock) {
            lock.notifyAll();;
        }
    }

    /**
     * Draws nothing while the output surface reports zero width or height.
     */
    private void renderFrame() {
        inputSurface.makeCurrent();
        surfaceTexture.attachToGLContext(textureId);
        surfaceTexture.updateTexImage();

        final int myWidth = inputSurface.getWidth();
        final int myHeight = inputSurface.getHeight();
        if (myHeight == 0 || myWidth == 0) {
            surfaceTexture.detachFromGLContext();
            inputSurface.makeUnCurrent();
            return;
        }

        // A size change frees the old offscreen framebuffer before allocating one at the new size.
        if (myWidth != width || myHeight != height) {
            framebuffer.freeBuffers();
            width = myWidth;
            height = myHeight;
            framebuffer = new FrameBufferTexture(
                    width,
                    height,
                    false);
        }

        // The pipeline is created here because a GL context is needed. Pending gain and render
        // mode are applied once and then reset to their unset markers.
        if (pipeline == null) {
            pipeline = new RenderPipeline(context, shape);
            if (gain != Float.MIN_VALUE) {
                pipeline.setGain(gain);
                gain = Float.MIN_VALUE; // back to the unset marker
            }
            if (renderMode != null) {
                pipeline.setRenderMode(renderMode);
                renderMode = null;
            }
        }

        // First pass: the external video texture goes through the convergence shader into the
        // offscreen framebuffer. Second pass: the pipeline draws that framebuffer's color texture
        // to the output surface.
        FrameBufferTexture.useframebuffer(framebuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glViewport(
                0,
                0,
                inputSurface.getWidth(),
                inputSurface.getHeight());
        GLES32.glClearColor( 0, 0.5f, 0, 1);
        GLES32.glClear(GLES32.GL_COLOR_BUFFER_BIT);

        fullScreenRenderer.prerender();
        GLES32.glUniform1f(GLES32.glGetUniformLocation(fullScreenRenderer.getProgram(), "uConvergence"), convergence);
        GlUtils.checkGlError();
        fullScreenRenderer.render();
        GlUtils.checkGlError();
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        FrameBufferTexture.useframebuffer(null);
        pipeline.render(
                GLES20.GL_TEXTURE_2D,
                framebuffer.getColorTexture(),
                analysisCallback,
                inputSurface.getWidth(),
                inputSurface.getHeight());

        // Detaching lets the same textureId be attached again on the next frame.
        surfaceTexture.detachFromGLContext();
        inputSurface.swapBuffers();
        inputSurface.makeUnCurrent();
    }

    /**
     * Holds the lock for its whole life, and wait() releases it so requestRender and release can
     * notify. After release, the resources are freed on this thread.
     */
    static void renderLoop(@NonNull final SbsVideoSurfaceRenderer renderer) {
        Objects.requireNonNull(renderer);
        try {
            synchronized (renderer.lock) {
                do {
                    if (!renderer.released) {
                        renderer.lock.wait();
                    }
                    if (renderer.frameAvailable) {
                        renderer.frameAvailable = false;
                        renderer.renderFrame();
                    }
                } while (!renderer.released);

                if (renderer.inputSurface != null) {
                    renderer.inputSurface.makeCurrent();
                }
                if (renderer.pipeline != null) {
                    renderer.pipeline.release();
                }
                if (renderer.framebuffer != null) {
                    renderer.framebuffer.freeBuffers();
                }
                if (renderer.fullScreenRenderer != null) {
                    renderer.fullScreenRenderer.release();
                }
                GLES20.glDeleteTextures(1, new int[] {renderer.textureId}, 0);
                if (renderer.surfaceTexture != null) {
                    renderer.surfaceTexture.release();
                }
                GlUtils.checkGlError();
                if (renderer.inputSurface != null) {
                    renderer.inputSurface.makeUnCurrent();
                    renderer.inputSurface.release();
                }
            }
        } catch (final InterruptedException ie) {
            // An interrupt ends the render thread through this exception.
            throw new IllegalStateException(ie);
        }
    }

    /**
     * The current render mode of this surface renderer; GO4V until the render pipeline exists.
     * @return  the surface render mode
     */
    public RenderMode getRenderMode() {
        // Reads pipeline from the caller's thread.
        if (pipeline != null) {
            return pipeline.getRenderMode();
        } else {
            return RenderMode.GO4V;
        }
    }

    /**
     * Releases the surface renderer and new rendering will be unavailable.
     */
    @SuppressWarnings("unused")
    public void release() {
        // A frame already flagged as available is still rendered before the loop exits.
        released = true;
        synchronized (lock) {
            lock.notifyAll();;
        }
    }

    /**
     * Sets the convergence passed to the convergence shader and requests a new frame.
     *
     * @param convergence   the convergence
     */
    public void setConvergence(final float convergence) {
        // Read by the render thread on the next frame.
        this.convergence = convergence;
        requestRender();
    }

    /**
     * Sets the gain of the disparity map. If the render pipeline does not exist yet, it is applied once it does.
     *
     * @param gain  the gain of the disparity map.
     */
    public void setGain(final float gain) {
        // While the pipeline is null the value is stored and applied when renderFrame creates the
        // pipeline.
        synchronized (lock) {
            if (pipeline == null) {
                this.gain = gain;
            } else {
                pipeline.setGain(gain);
            }
        }
        requestRender();
    }


    /**
     * Sets the render mode. If the render pipeline does not exist yet, it is applied once it does.
     *
     * @param renderMode    the render mode to set.
     */
    public void setRenderMode(@NonNull final RenderMode renderMode) {
        Objects.requireNonNull(renderMode);
        synchronized (lock) {
            if (pipeline == null) {
                this.renderMode = renderMode;
            } else {
                pipeline.setRenderMode(renderMode);
            }
        }
        requestRender();
    }


}
