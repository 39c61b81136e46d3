/*
 * Runs a shader read from a raw resource over a preview bitmap, and on confirmation bakes the same
 * shader into every view of a MultiviewImage. One Material holds the input texture, the disparity
 * texture and five float parameters; each parameter setter updates it and raises
 * mParameterHasChanged. updateQuad sets the input bitmap, sizes the QuadView's input surface
 * texture and, on first use, starts a SurfaceRenderLoop with this object as renderer. On the draw
 * thread, onSurfaceChanged builds a RenderingNode and onDrawFrame renders only after a parameter
 * change. confirmProcessingResult works on GLSurfaceHelper's own surface and blocks until it is
 * done.
 */
package com.lansarel.mediaplayer.imageediting.processor;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.common.util.Strings;
import com.selvaria.graphics.ImageProcessingNode;
import com.selvaria.graphics.Material;
import com.selvaria.graphics.RenderingNode;
import com.selvaria.graphics.shaders.ImageProcessingShader;
import com.selvaria.graphics.utils.GLSurfaceHelper;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.QuadPreview;
import com.lansarel.mediaplayer.imageediting.glprocessor.SurfaceRenderLoop;
import com.lansarel.mediaplayer.transform.DepthViewTransformHandler;
import com.lansarel.util.RawResourceReaderUtil;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class HsbcProcessor implements Processor<Float>, SurfaceRenderLoop.Renderer, QuadPreview {

    /**
     * Every shader source must contain this key; getImageProcessingShader checks for it.
     */
    private static final String SHADER_INPUT_KEY = "ShaderInputKey";
    private static final String DISPARITY_QUAD_KEY = "DisparityQuadKey";
    private static final String SHADER_BRIGHTNESS_KEY = "BrightnessKey";
    private static final String SHADER_CONTRAST_KEY = "ContrastKey";
    private static final String SHADER_HUE_KEY = "HueKey";
    private static final String SHADER_SATURATION_KEY = "SaturationKey";
    private static final String SHADER_COLOR_POP_KEY = "ColorPopKey";

    /**
     * A separate GL surface used only by confirmProcessingResult, apart from the preview loop.
     */
    private final GLSurfaceHelper mGLSHelper = new GLSurfaceHelper();

    /**
     * Shared by the setters and the draw thread; confirmProcessingResult builds per-view materials
     * from it.
     */
    private final Material mMaterial;
    private RenderingNode mQuadNode;
    private SurfaceRenderLoop mSurfaceRenderLoop;
    private QuadView mQuadView;
    private DepthViewTransformHandler mDepthViewTransformManager;
    /**
     * volatile because the setters write it on the caller's thread and onDrawFrame reads and
     * clears it on the draw thread.
     */
    private volatile boolean mParameterHasChanged = false;

    public HsbcProcessor(Context context) {
        mMaterial = new Material(getImageProcessingShader(context));
    }

    private static ImageProcessingShader getImageProcessingShader(Context context) {
        // Reads the shader source.
        String shader = RawResourceReaderUtil.readTextFileFromRawResource(context, R.raw.hsbc_shader);
        // A blank or empty resource is rejected before it is compiled.
        if (Strings.isEmptyOrWhitespace(shader)) {
            throw new IllegalStateException("Shaders cannot be empty.");
        }
        // Ensures the new shader has the necessary input key.
        if (!shader.contains(SHADER_INPUT_KEY)) {
            throw new IllegalStateException("New shader does not have necessary input key.");
        }
        return new ImageProcessingShader(shader);
    }

    @Override
    public void process(Bitmap sourceBitmap, Float parameter) {
    }

    @Override
    public void process(MultiviewImage sourceMultiviewImage, Float parameter) {
    }

    @Override
    public void setProcessListener(ProcessListener listener) {
    }

    @Override
    public MultiviewImage confirmProcessingResult(MultiviewImage sourceMultiviewImage, Float param) {
        // The future carries the result from the GL surface's thread back to this caller, whose
        // get() blocks.
        final CompletableFuture<MultiviewImage> result = new CompletableFuture<>();

        mGLSHelper.executeOnSurface(() -> {
            try {
                // Edits go into a new MultiviewImage built from the source, and that image is
                // returned.
                MultiviewImage multiviewImage = new MultiviewImage(sourceMultiviewImage);
                for (ViewPoint viewPoint : multiviewImage.getViewPoints()) {
                    // Built from mMaterial to carry the current parameter values; this view's
                    // textures are set on it rather than on the preview material.
                    Material material = new Material(mMaterial);

                    Bitmap albedo = viewPoint.getAlbedo();
                    // Uses the mono disparity when the view has no stereo disparity.
                    Bitmap disparity = viewPoint.getDisparity() != null
                            ? viewPoint.getDisparity() : viewPoint.getMonoDisparity();

                    material.setTexture(SHADER_INPUT_KEY, albedo);
                    material.setTexture(DISPARITY_QUAD_KEY, disparity);

                    // The output has the same size as the albedo.
                    ImageProcessingNode node = new ImageProcessingNode(albedo.getWidth(), albedo.getHeight(), material);
                    Bitmap modifiedAlbedo = node.process();

                    viewPoint.setAlbedo(modifiedAlbedo);

                    // Writes the disparity back into the slot it was read from.
                    if (viewPoint.getDisparity() == null) {
                        viewPoint.setMonoDisparity(disparity);
                    } else {
                        viewPoint.setDisparity(disparity);
                    }
                }
                result.complete(multiviewImage);
            } catch (Throwable t) {
                // Any failure on the GL thread reaches the caller as the cause of the exception
                // thrown by get().
                result.completeExceptionally(t);
            }
        });

        try {
            return result.get();
        } catch (ExecutionException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void setBrightness(float value) {
        mMaterial.setValueFloat(SHADER_BRIGHTNESS_KEY, value);
        // The flag is raised after the value is written, so the frame it triggers sees the new
        // value.
        mParameterHasChanged = true;
    }

    public void setContrast(float value) {
        mMaterial.setValueFloat(SHADER_CONTRAST_KEY, value);
        mParameterHasChanged = true;
    }

    public void setHue(float value) {
        mMaterial.setValueFloat(SHADER_HUE_KEY, value);
        mParameterHasChanged = true;
    }

    public void setSaturation(float value) {
        mMaterial.setValueFloat(SHADER_SATURATION_KEY, value);
        mParameterHasChanged = true;
    }

    public void setColorPopValue(float value) {
        mMaterial.setValueFloat(SHADER_COLOR_POP_KEY, value);
        mParameterHasChanged = true;
    }

    public void setDisparityQuad(Bitmap disparityQuad) {
        // Does not raise mParameterHasChanged, so the preview picks this up at the next render a
        // parameter change triggers.
        mMaterial.setTexture(DISPARITY_QUAD_KEY, disparityQuad);
    }

    @Override
    public void setDepthView(QuadView quadDepthView) {
        mQuadView = quadDepthView;
    }

    @Override
    public void release() {
        if (mSurfaceRenderLoop != null) {
            // Blocks until the loop's thread has released its surface; clearing the reference lets
            // a later updateQuad start a new loop.
            mSurfaceRenderLoop.release();
            mSurfaceRenderLoop = null;
        }
    }

    @Override
    public void onSurfaceCreated() {
        // Not necessary for hsbc processing.
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Called on the draw thread when the surface size is first seen or changes; the node is
        // rebuilt at that size.
        mQuadNode = new RenderingNode(width, height, mMaterial);
    }

    @Override
    public boolean onDrawFrame() {
        // Nothing renders until a surface size is known and a parameter has changed; returning
        // false makes the loop skip the buffer swap.
        if (mParameterHasChanged && mQuadNode != null) {
            // Cleared before rendering, so a change arriving during the render triggers one more
            // frame.
            mParameterHasChanged = false;
            mQuadNode.render();
            return true;
        }
        return false;
    }


    @Override
    public void updateQuad(Bitmap bitmap) {
        mMaterial.setTexture(SHADER_INPUT_KEY, bitmap);

        mQuadView.getInputSurfaceTexture(inputSurfaceTexture -> {
            // The buffer size matches the bitmap, so the loop's surface reports this size to
            // onSurfaceChanged.
            inputSurfaceTexture.setDefaultBufferSize(bitmap.getWidth(), bitmap.getHeight());
            // Later calls only resize the buffer; one loop serves this processor until release.
            if (mSurfaceRenderLoop != null) {
                return;
            }

            mSurfaceRenderLoop = new SurfaceRenderLoop(inputSurfaceTexture, this);
        });
    }

    @Override
    public QuadView getQuadDepthView() {
        return mQuadView;
    }

    @Override
    public QuadView getDepthView() {
        return mQuadView;
    }

    @Override
    public DepthViewTransformHandler getDepthViewTransformHandler() {
        return mDepthViewTransformManager;
    }

    @Override
    public void setDepthViewTransformHandler(DepthViewTransformHandler depthViewTransformHandler) {
        mDepthViewTransformManager = depthViewTransformHandler;
    }
}
