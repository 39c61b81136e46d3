/*
 * Holds the GPU textures and display parameters for a MultiviewImage. initialize copies gain,
 * convergence, the depth-of-field multiplier and the disparity source. It uploads one RGBD texture
 * per viewpoint into mRgbd and makes a matching RGBA8 texture per view in mDofd by copying from
 * it. Calling initialize again first frees the earlier textures through destroy, and destroy does
 * nothing until initialize has completed. The setters only change the stored floats and issue no
 * GL calls.
 */
package com.selvaria.glviewsynth;

import android.graphics.PointF;
import android.opengl.GLES30;
import android.util.Size;

import com.selvaria.glviewsynth.utils.MultiviewImageUtil;
import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.util.List;
import java.util.Objects;

public class GLMultiviewImage {

    public float mConvergence;
    public float mGain;
    public float mDepthOfFieldMultiplier;
    public int mViewWidth;
    public int mViewHeight;

    public int mViewCount;
    public DisparitySource mDisparitySource;

    /**
     * Same length as mRgbd, and entry i is created as a copy of mRgbd[i].
     */
    public int[] mDofd;

    /**
     * One RGBD texture per view. Index 0 holds viewpoint 1 whenever that viewpoint's location is
     * reverse.
     */
    public int[] mRgbd;

    private boolean  mIsInitialized = false;


    /**
     * Upload {@link MultiviewImage} textures to the GPU.
     */
    public void initialize(MultiviewImage multiviewImage) {
        // Reinitializing deletes the previous textures before new ones are created.
        if (mIsInitialized) {
            destroy();
        }
        GLHelper.checkGlError("begin GLMultiviewImage.initilize()");
        this.mGain = Objects.requireNonNull(multiviewImage.getGain());
        this.mConvergence = Objects.requireNonNull(multiviewImage.getConvergence());
        // A missing depth-of-field multiplier falls back to 0 instead of failing, while gain,
        // convergence and disparity source still throw on null.
        try {
            this.mDepthOfFieldMultiplier = Objects.requireNonNull(multiviewImage.getDepthOfFieldMultiplier());
        }catch (NullPointerException e){
            this.mDepthOfFieldMultiplier = 0.0f;
        }
        this.mDisparitySource = Objects.requireNonNull(multiviewImage.getDisparitySource());
        {
            this.mViewCount = multiviewImage.getViewPoints().size();
            this.mRgbd = new int[mViewCount];
            List<ViewPoint> viewpoints = multiviewImage.getViewPoints();
            // Every texture uses the first viewpoint's albedo size, and the other albedos and all
            // disparity maps are resized to it.
            this.mViewWidth = viewpoints.get(0).getAlbedo().getWidth();
            this.mViewHeight = viewpoints.get(0).getAlbedo().getHeight();
            Size size = new Size(this.mViewWidth, this.mViewHeight);
            if (viewpoints.size() == 1) {
                // With a single view the albedo already defines the size, so only its disparity is
                // resized.
                this.mRgbd[0] = GLHelper.createTextureRGBD(
                        viewpoints.get(0).getAlbedo(),
                        MultiviewImageUtil.resize(size, viewpoints.get(0).getDisparity()));
            } else {
                //check if the second view is the reverse one, so it becomes the first texture
                int mainView = isReverse(viewpoints.get(1).getLocation()) ? 1 : 0;
                // If viewpoint 1 is reverse, for example at location (-1, 0), mainView is 1. That
                // viewpoint then goes to index 0 and viewpoint 0 to index 1, while viewpoints from
                // index 2 onward keep their positions.
                this.mRgbd[0] = GLHelper.createTextureRGBD(
                        MultiviewImageUtil.resize(size, viewpoints.get(mainView).getAlbedo()), MultiviewImageUtil.resize(size, viewpoints.get(mainView).getDisparity()));
                this.mRgbd[1] = GLHelper.createTextureRGBD(
                        MultiviewImageUtil.resize(size, viewpoints.get(1 - mainView).getAlbedo()), MultiviewImageUtil.resize(size, viewpoints.get(1 - mainView).getDisparity()));
                for (int i = 2; i < viewpoints.size(); i++) {
                    this.mRgbd[i] = GLHelper.createTextureRGBD(
                            MultiviewImageUtil.resize(size, viewpoints.get(i).getAlbedo()), MultiviewImageUtil.resize(size, viewpoints.get(i).getDisparity()));
                }
            }
        }
        {
            this.mDofd = new int[mViewCount];
            for (int i = 0; i < mViewCount; i++) {
                // The texture has view size and uses linear filtering with mirrored-repeat
                // wrapping on both axes.
                int texture = GLHelper.createTexture2D( this.mViewWidth,  this.mViewHeight, GLES30.GL_RGBA8, GLES30.GL_LINEAR,
                        GLES30.GL_LINEAR, GLES30.GL_MIRRORED_REPEAT,GLES30.GL_MIRRORED_REPEAT, false);
                mDofd[i] = texture;
                GLHelper.copyTexture(mRgbd[i], texture, 0, 0, mViewWidth,  mViewHeight, 0, 0, mViewWidth,mViewHeight, true);
                // Mipmaps are generated on the RGBD source after the copy, not on the mDofd
                // texture.
                GLHelper.generateMipmap(mRgbd[i]);
            }
        }
        this.mIsInitialized = true;
        GLHelper.checkGlError("end GLMultiviewImage.initilize()");
    }


    /**
     * Check if a given location if vertical or horizontal
     *
     * @param location the input pointF
     * @return true if the pointF is on the horizontal axis
     */
    private boolean isHorizontal(PointF location) {
        // The 1e-6 tolerance treats tiny y values such as 1e-7 as lying on the horizontal axis.
        return (Math.abs(location.y) < 0.000001f);
    }

    /**
     * Check if a given location is reverse, e.g. left for horizontal, top for vertical
     * @param location the ViewPoint location
     * @return true if the view point is reverse
     */
    private boolean isReverse(PointF location) {
        // For example, (0, -0.5) is not horizontal and has negative y, so it is reverse. (0.5, 0)
        // is horizontal with positive x, so it is not.
        return (isHorizontal(location) && location.x < 0) || (!isHorizontal(location) && location.y < 0);
    }

    /**
     * Delete image allocated textures
     */
    public void destroy() {
        // This guard lets destroy run before initialize or more than once without deleting
        // textures twice.
        if (!mIsInitialized)
            return;
        GLHelper.checkGlError("begin GLMultiviewImage.destroy()");
        GLHelper.deleteTextures(mRgbd);
        GLHelper.deleteTextures(mDofd);
        mIsInitialized = false;
        GLHelper.checkGlError("end GLMultiviewImage.destroy()");
    }

    /**
     * Set gain
     */
    public void setGain(float gain) {
        this.mGain = gain;
    }

    /**
     * Set convergence
     */
    public void setConvergence(float convergence) {
        this.mConvergence = convergence;
    }

    /**
     * Set the depth of field multiplier
     *
     * @param depthOfFieldMultiplier multiplier for the depth of field
     */
    public void setDepthOfFieldMultiplier(float depthOfFieldMultiplier) {
        this.mDepthOfFieldMultiplier = depthOfFieldMultiplier;
    }

}
