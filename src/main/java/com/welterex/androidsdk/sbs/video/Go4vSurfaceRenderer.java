package com.welterex.androidsdk.sbs.video;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Surface renderer which renders side-by-side video to an output {@link Surface} on a background thread.
 *
 * @deprecated  use {@link SbsVideoSurfaceRenderer}
 */
@Deprecated
public class Go4vSurfaceRenderer extends SbsVideoSurfaceRenderer {

    /**
     * Creates a go4v surface renderer and starts it on a background thread to update the supplied output.
     *
     * @param ctxt              the context for building a go4v engine.
     * @param outputSurface     the surface to render to.
     * @param shape             defines the shape of the source texture.
     * @param surfaceTextureCallback
     *                          receives a SurfaceTexture as the destination for the video.
     */
    @SuppressWarnings("unused")
    public Go4vSurfaceRenderer(@NonNull final Context ctxt,
                               @NonNull final Surface outputSurface,
                               @NonNull final TextureShape shape,
                               @NonNull final SurfaceTextureCallback surfaceTextureCallback) {
        // The parent constructor already starts the render thread, so any field added to this
        // subclass would be assigned after rendering has begun. The analysis callback is null
        // here.
        super(ctxt, outputSurface, shape, surfaceTextureCallback);
    }

    /**
     * Creates a go4v surface renderer and starts it on a background thread to update the supplied output.
     *
     * @param ctxt              the context for building a go4v engine.
     * @param outputSurface     the surface to render to.
     * @param shape             defines the shape of the source texture.
     * @param surfaceTextureCallback
     *                          receives a SurfaceTexture as the destination for the video.
     * @param analysisCallback  an optional callback for disparity analysis.
     */
    @SuppressWarnings("WeakerAccess")
    public Go4vSurfaceRenderer(@NonNull final Context ctxt,
                               @NonNull final Surface outputSurface,
                               @NonNull final TextureShape shape,
                               @NonNull final SurfaceTextureCallback surfaceTextureCallback,
                               @Nullable DisparityAnalysisCallback analysisCallback) {
        // Passes everything through unchanged, so analysisCallback may be null.
        super(ctxt, outputSurface, shape, surfaceTextureCallback, analysisCallback);
    }

}
