package com.lansarel.mediaplayer.imageediting.processor;

import android.graphics.Bitmap;
import android.util.Size;

import com.selvaria.glviewsynth.GLViewSynthesizer;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.lansarel.mediaplayer.imageediting.MultiviewImagePreview;
import com.lansarel.mediaplayer.transform.DepthViewTransformHandler;

/**
 * Renders a MultiviewImage through GLViewSynthesizer into the QuadView input surface texture.
 * setDepthView must be called before the first update, since activation and resizing both go
 * through mQuadView.
 */
public abstract class GLViewSynthePreview<T> implements MultiviewImagePreview {
    /**
     * Holds the buffer size from getSurfaceTextureSize. The 0x0 start never equals a real albedo
     * size, so the first comparison always reports a change.
     */
    protected Size mPreviousMultiviewImageLeftAlbedoSize = new Size(0, 0);
    protected MultiviewImage mMultiviewImage;
    protected QuadView mQuadView;
    protected GLViewSynthesizer mGLViewSynthesizer;
    protected DepthViewTransformHandler mDepthViewTransformManager;

    /**
     * Function that updates depth view with new viewpoints
     * Same viewpoint size means the surfaceTexture should not resize,
     * Different viewpoint size requires to resize the surface.
     * Note: this function is implemented as one activate GLVS after surface texture is initialized
     * and updateMultiViewImage after GLVS is already active. This is necessary because
     * GLVS only initializes after the new surface texture is created, so we take care
     * of that when activating it and not before.
     *
     * @param multiviewImage the Multiview Image with the desired viewpoints
     */
    @Override
    public void updateViewpoints(MultiviewImage multiviewImage) {
        // The first image keeps its own gain, convergence and depth of field; later images take
        // over the current values.
        if (mMultiviewImage != null) {
            // Carry over the previously set values for these properties to the new MultiviewImage.
            multiviewImage.setGain(mMultiviewImage.getGain());
            multiviewImage.setConvergence(mMultiviewImage.getConvergence());
            multiviewImage.setDepthOfFieldMultiplier(mMultiviewImage.getDepthOfFieldMultiplier());
        }

        updateMultiViewImage(multiviewImage);
    }

    /**
     * If the multiviewImage contains a single view, this function changes its disparity source to NEURAL_2DTO3D.
     *
     * @param multiviewImage the multiviewImage whose disparity source may be changed
     */
    private void avoidSigmoidForMono(MultiviewImage multiviewImage) {
        // Only an image with exactly one viewpoint is switched; images with two or more keep their
        // disparity source.
        if (multiviewImage.getViewPoints().size() == 1) {
            multiviewImage.setDisparitySource(DisparitySource.NEURAL_2DTO3D);
        }
    }

    /**
     * Initializes GLView Synthesizer
     * This function does not inflate another SurfaceView, it just allows us
     * to get the input surface texture for quadView and use one of our libraries for displaying
     * stereo content.
     *
     * @param multiviewImage the multiviewImage for GLView Synthesizer to render
     */
    protected void activateGLVS(MultiviewImage multiviewImage) {
        avoidSigmoidForMono(multiviewImage);
        // The callback below reads this field when it runs, so it passes the latest stored image,
        // not necessarily this argument.
        mMultiviewImage = multiviewImage;
        mQuadView.getInputSurfaceTexture(inputSurfaceTexture -> {
            mPreviousMultiviewImageLeftAlbedoSize = getSurfaceTextureSize(multiviewImage);
            inputSurfaceTexture.setDefaultBufferSize(mPreviousMultiviewImageLeftAlbedoSize.getWidth(),
                    mPreviousMultiviewImageLeftAlbedoSize.getHeight());
            // The synthesizer is created only once; later callbacks only resize the buffer.
            if (mGLViewSynthesizer == null) {
                mGLViewSynthesizer = new GLViewSynthesizer(mQuadView.getContext());
                mGLViewSynthesizer.initialize(inputSurfaceTexture);
                mGLViewSynthesizer.setMultiviewImage(mMultiviewImage);
            }
        });

    }

    @Override
    public void updateMultiViewImage(final MultiviewImage multiviewImage) {
        // Until the callback has created the synthesizer, every update goes through activateGLVS
        // and requests the texture again.
        if (mGLViewSynthesizer != null) {
            // Updates the view accordingly
            if (!inSameSize(multiviewImage, mPreviousMultiviewImageLeftAlbedoSize)) {
                updateSurfaceTextureSize(multiviewImage);
            }
            mMultiviewImage = multiviewImage;
            mGLViewSynthesizer.setMultiviewImage(multiviewImage);
        } else {
            activateGLVS(multiviewImage);
        }
    }

    @Override
    public void release() {
        // Safe to call twice; after it, the next update activates a new synthesizer.
        if (mGLViewSynthesizer != null) {
            mGLViewSynthesizer.destroy();
            mGLViewSynthesizer = null;
        }
    }

    @Override
    public final DepthViewTransformHandler getDepthViewTransformHandler() {
        return mDepthViewTransformManager;
    }

    @Override
    public void setDepthViewTransformHandler(DepthViewTransformHandler depthViewTransformHandler) {
        mDepthViewTransformManager = depthViewTransformHandler;
    }

    @Override
    public void setDepthView(QuadView quadView) {
        mQuadView = quadView;
    }

    @Override
    public final QuadView getDepthView() {
        return mQuadView;
    }

    /**
     * Function that sets the size of the input surfaceTexture to fit the new viewpoints
     *
     * @param multiviewImage the multiviewImage from which we get the albedo size
     */
    private void updateSurfaceTextureSize(MultiviewImage multiviewImage) {
        mQuadView.getInputSurfaceTexture(inputSurfaceTexture -> {
            mPreviousMultiviewImageLeftAlbedoSize = getSurfaceTextureSize(multiviewImage);
            inputSurfaceTexture.setDefaultBufferSize(mPreviousMultiviewImageLeftAlbedoSize.getWidth(),
                    mPreviousMultiviewImageLeftAlbedoSize.getHeight());
        });
    }

    /**
     * Returns if the new viewpoints are the same size as the ones currently set
     *
     * @param multiviewImage the multiviewImage containing the newSize
     * @param prevAlbedoSize the size of the current viewpoints
     * @return whether the albedo size is the same as the previusly set one
     */
    private static boolean inSameSize(final MultiviewImage multiviewImage, final Size prevAlbedoSize) {
        // A null image is treated as a different size.
        if (multiviewImage == null) {
            return false;
        }
        // Only the first viewpoint is checked, so the image must have at least one viewpoint.
        final Bitmap newAlbedo = multiviewImage.getViewPoints().get(0).getAlbedo();
        return prevAlbedoSize.getWidth() == newAlbedo.getWidth()
                && prevAlbedoSize.getHeight() == newAlbedo.getHeight();
    }

    /**
     * Returns The required size for a surface to contain the side by side image of the albedo
     *
     * @param multiviewImage the multiview that is going to be rendered
     * @return the size of the image
     */
    private static Size getSurfaceTextureSize(MultiviewImage multiviewImage) {
        Bitmap albedo = multiviewImage.getViewPoints().get(0).getAlbedo();
        // Both sides are doubled, e.g. a 1000x750 albedo gives a 2000x1500 buffer.
        int surfaceWidth = 2 * albedo.getWidth();
        int surfaceHeight = 2 * albedo.getHeight();
        return new Size(surfaceWidth, surfaceHeight);
    }

    @Override
    public MultiviewImage getMultiViewImage() {
        return mMultiviewImage;
    }


}
