package com.selvaria.glviewsynth;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES32;

import com.selvaria.glviewsynth.utils.FileUtil;
import com.selvaria.mylibrary.R;
import com.welterex.androidsdk.photoformat.DisparitySource;

import java.lang.ref.WeakReference;

/*
 * SimpleSynthesizer shows the basic steps for using multiview + disparity data
 * to synthesize output views.
 *
 * To allow synthesis to output to multiple viewports requires you to know how many output
 * views are being synthesized, and how to tile them into the viewport.
 */
public class SimpleSynthesizer {

    private static final int MAX_INPUT_VIEWS = 2;
    private static final int MIN_INPUT_VIEWS = 1;
    private static final String TAG = "SimpleSynthesizer";
    // keep a weak reference to the context to prevent memory leaks
    private final WeakReference<Context> mContext;
    private boolean mIsInitialized;
    private int mProgramHandle;
    // for program
    private int mOutputViewCountLoc;
    private int mViewWidthLoc;
    private int mViewHeightLoc;
    private int mConvergenceLoc;
    private int mSideExtensionLoc;
    private int mPrimaryInputViewpointLoc;
    private int mSecondaryInputViewpointLoc;
    private int mOutputViewpointLoc;
    private int mPrimaryViewTexLoc;
    private int mSecondaryViewTexLoc;
    private int mHasSecondaryInputViewLoc;
    private int mIsLeftPrimaryLoc;
    private int mOutputViewIdLoc;
    private int mDisparitySourceLoc;
    private int mForceInterpolateLoc;

    public Settings mSettings = new Settings();

    public SimpleSynthesizer(Context context) {
        mContext = new WeakReference<>(context);
        mIsInitialized = false;
    }

    public void initialize() {
        GLHelper.checkGlError("begin SimpleSynthesizer.initialize()");
        // verify that we have not already been initialized
        if (mIsInitialized) {
            return;
        }

        // configure programs
        mProgramHandle = GLHelper.buildShaderProgram("SimpleSynthesizer", vertexShaderCode(), fragmentShaderCode());
        GLHelper.checkGlError("compile shader");

        // for program
        mOutputViewCountLoc = GLES32.glGetUniformLocation(mProgramHandle, "uOutputViewCount");
        mViewWidthLoc = GLES32.glGetUniformLocation(mProgramHandle, "uViewWidth");
        mViewHeightLoc = GLES32.glGetUniformLocation(mProgramHandle, "uViewHeight");
        mConvergenceLoc = GLES32.glGetUniformLocation(mProgramHandle, "uConvergence");
        mSideExtensionLoc = GLES32.glGetUniformLocation(mProgramHandle, "uSideExtension");
        mPrimaryInputViewpointLoc = GLES32.glGetUniformLocation(mProgramHandle, "uPrimaryInputViewpoint");
        mSecondaryInputViewpointLoc = GLES32.glGetUniformLocation(mProgramHandle, "uSecondaryInputViewpoint");
        mOutputViewpointLoc = GLES32.glGetUniformLocation(mProgramHandle, "uOutputViewpoint");
        mPrimaryViewTexLoc = GLES32.glGetUniformLocation(mProgramHandle, "uPrimaryViewTex");
        mSecondaryViewTexLoc = GLES32.glGetUniformLocation(mProgramHandle, "uSecondaryViewTex");
        mHasSecondaryInputViewLoc = GLES32.glGetUniformLocation(mProgramHandle, "uHasSecondaryInputView");
        mIsLeftPrimaryLoc = GLES32.glGetUniformLocation(mProgramHandle, "uIsLeftPrimary");
        mOutputViewIdLoc = GLES32.glGetUniformLocation(mProgramHandle, "uOutputViewId");
        mDisparitySourceLoc = GLES32.glGetUniformLocation(mProgramHandle, "uDisparitySource");
        mForceInterpolateLoc = GLES32.glGetUniformLocation(mProgramHandle, "uForceInterpolate");
        GLHelper.checkGlError("end SimpleSynthesizer.initialize()");
        mIsInitialized = true;
    }

    public void destroy() {
        // Without this, a second call would delete a program handle that may since have been
        // reused.
        if (!mIsInitialized) {
            return;
        }
        GLHelper.checkGlError("begin SimpleSynthesizer.destroy()");
        // delete programs
        GLES32.glDeleteProgram(mProgramHandle);
        GLHelper.checkGlError("end SimpleSynthesizer.destroy()");
        mIsInitialized = false;
    }

    public void synthesizeViews() {
        if (mSettings.glMultiviewImage == null) {
            throw new IllegalArgumentException("Must set a GLMultiviewImage first.");
        }
        // The view count always comes from the image; any value set by hand is overwritten.
        mSettings.inputViewCount = mSettings.glMultiviewImage.mViewCount;
        // A gain below 0.25 is treated like a single-view image, even when the image holds two
        // views. Forcing inputViewCount to 1 means only texture unit 0 is bound in render().
        if (mSettings.inputViewCount == 1 || mSettings.glMultiviewImage.mGain < 0.25f) {
            // Special case of working with a single-view image or if the gain is too small
            mSettings.inputViewpointX = new float[]{0};
            mSettings.inputViewpointY = new float[]{0};
            mSettings.inputViewCount = 1;
        } else if (mSettings.inputViewCount == 2) {
            // Input viewpoint always starts at offset half eye separation in either direction.
            mSettings.inputViewpointX = new float[]{-0.5f, 0.5f};
            mSettings.inputViewpointY = new float[]{0, 0};
        } else {
            throw new IllegalArgumentException("Exactly 1 or 2 input views required.");
        }

        // primaryView will indicate which input view index primary tex will be.
        mSettings.primaryView = new int[mSettings.outputViewCount];
        mSettings.outputViewpointX = new float[mSettings.outputViewCount];
        mSettings.outputViewpointY = new float[mSettings.outputViewCount];
        for (int i = 0; i < mSettings.outputViewCount; i++) {
            // compute output viewpoint in world space
            // using viewpointOrigin
            if (mSettings.outputViewCount == 1) {
                mSettings.outputViewpointX[i] = mSettings.viewpointOrigin.x * mSettings.glMultiviewImage.mGain;
                mSettings.outputViewpointY[i] = mSettings.viewpointOrigin.y * mSettings.glMultiviewImage.mGain;
            } else {
                // Spreads the output views evenly over a width of 3 * gain, centred on
                // viewpointOrigin.x. With 4 views, gain 1 and origin 0 the X values are -1.5,
                // -0.5, 0.5 and 1.5. The single-view branch above avoids dividing by zero here.
                mSettings.outputViewpointX[i] = mSettings.viewpointOrigin.x + 3 * mSettings.glMultiviewImage.mGain * ((float) i / ((float) (mSettings.outputViewCount - 1)) - .5f);
                mSettings.outputViewpointY[i] = mSettings.viewpointOrigin.y;
            }
            // decide which primary input view to use. Assume linear, evenly spaced input viewpoints.
            // If all input viewpoints have the same Y as the output viewpoint
            // you can do a 1D lookup like this:
            if (mSettings.outputViewpointX[i] <= 0 || mSettings.inputViewCount == 1) {
                mSettings.primaryView[i] = 0;
            } else {
                mSettings.primaryView[i] = 1;
            }
        }
        // The handle array is indexed by input view id and needs at least inputViewCount entries.
        mSettings.inputViewTextureHandle = mSettings.glMultiviewImage.mDofd;
        mSettings.viewWidth = mSettings.glMultiviewImage.mViewWidth;
        mSettings.viewHeight = mSettings.glMultiviewImage.mViewHeight;
        mSettings.convergence = mSettings.glMultiviewImage.mConvergence;
        mSettings.disparitySource = mSettings.glMultiviewImage.mDisparitySource;
        render();
    }

    private void validateInputViewCount(int inputViewCount) {
        if (inputViewCount > MAX_INPUT_VIEWS || inputViewCount < MIN_INPUT_VIEWS) {
            throw new IllegalArgumentException("Number of input views must be either " + MIN_INPUT_VIEWS + " or " + MAX_INPUT_VIEWS);
        }
    }

    public void render() {
        validateInputViewCount(mSettings.inputViewCount);
        // initialize() returns early once it has run, so the first render builds the program
        // lazily. A GL context must be current.
        initialize();

        GLHelper.checkGlError("begin SimpleSynthesizer.render()");
        GLES32.glUseProgram(mProgramHandle);
        GLES32.glEnable(GLES32.GL_DEPTH_TEST);
        GLES32.glDepthFunc(GLES32.GL_LEQUAL);
        GLES32.glDepthMask(true);
        // The depth buffer is cleared once per render, not once per output view.
        GLES32.glClear(GLES32.GL_DEPTH_BUFFER_BIT);

        // set uniforms
        GLES32.glUniform1i(mOutputViewCountLoc, mSettings.outputViewCount);
        GLES32.glUniform1i(mViewWidthLoc, mSettings.viewWidth);
        GLES32.glUniform1i(mViewHeightLoc, mSettings.viewHeight);
        // Only the enum ordinal is passed, so the shader's integer codes depend on the declaration
        // order of DisparitySource.
        GLES32.glUniform1i(mDisparitySourceLoc, mSettings.disparitySource.ordinal());
        GLES32.glUniform1i(mForceInterpolateLoc, mSettings.forceInterpolate ? 1 : 0);
        GLES32.glUniform1f(mConvergenceLoc, mSettings.convergence);
        GLES32.glUniform1f(mSideExtensionLoc, mSettings.sideExtension);
        GLHelper.checkGlError("SimpleSynthesizer.render: set uniforms");

        // bind input views to texture units
        for (int i = 0; i < mSettings.inputViewCount; i++) {
            GLES32.glActiveTexture(GLES32.GL_TEXTURE0 + i);
            GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, mSettings.inputViewTextureHandle[i]);
        }
        GLHelper.checkGlError("bind textures");

        // draw each output view to it's viewport
        for (int outputViewId = 0; outputViewId < mSettings.outputViewCount; outputViewId++) {
            int primaryInputViewId = mSettings.primaryView[outputViewId];
            // With one input view this is still 1. The shader is told through
            // uHasSecondaryInputView that no second view exists.
            int secondaryInputViewId = 1 - primaryInputViewId;

            // update uniforms for this output view
            GLES32.glUniform1i(mIsLeftPrimaryLoc, primaryInputViewId == 0 ? 1 : 0);

            boolean hasSecondaryInputView = mSettings.inputViewCount == 2;
            GLES32.glUniform1i(mHasSecondaryInputViewLoc, hasSecondaryInputView ? 1 : 0);


            GLES32.glUniform1i(mOutputViewIdLoc, outputViewId);

            // The sampler value is a texture unit index. It matches the input view index because
            // the binding loop put view i on GL_TEXTURE0 + i.
            GLES32.glUniform1i(mPrimaryViewTexLoc, primaryInputViewId);
            GLES32.glUniform1i(mSecondaryViewTexLoc, secondaryInputViewId);

            GLES32.glUniform2f(mPrimaryInputViewpointLoc, mSettings.inputViewpointX[primaryInputViewId], mSettings.inputViewpointY[primaryInputViewId]);
            GLES32.glUniform2f(mOutputViewpointLoc, mSettings.outputViewpointX[outputViewId], mSettings.outputViewpointY[outputViewId]);
            // Uniforms keep their last value, so with one input view uSecondaryInputViewpoint
            // holds whatever an earlier draw set.
            if (mSettings.inputViewCount == 2) {
                GLES32.glUniform2f(mSecondaryInputViewpointLoc, mSettings.inputViewpointX[secondaryInputViewId], mSettings.inputViewpointY[secondaryInputViewId]);
            }

            setViewport(outputViewId);
            GLHelper.checkGlError("prepare to draw output view " + outputViewId + ".");
            // Draws one point per pixel of a grid widened by sideExtension. The width is truncated
            // before it is multiplied by the height: 640 x 480 gives 832 * 480 = 399360 points.
            GLES32.glDrawArrays(GLES32.GL_POINTS, 0, (int) (mSettings.viewWidth * mSettings.sideExtension) * mSettings.viewHeight);
            GLHelper.checkGlError("draw output view " + outputViewId + ".");
        }
        GLHelper.checkGlError("end SimpleSynthesizer.render()");
    }

    // Tiles the output views into the viewport, first view in the top-left cell
    private void setViewport(int outputViewId) {
        GLHelper.checkGlError("begin SimpleSynthesizer.setViewport()");

        // compute which row, column of output view we're drawing
        int viewportColumn = outputViewId % mSettings.outputColumns;
        // GL viewports start at the bottom-left corner, so the row is flipped to put view 0 in the
        // top row. With 2 rows and 2 columns, view 0 goes to column 0, row 1, and view 3 to column
        // 1, row 0. outputRows * outputColumns should be at least outputViewCount, or the row goes
        // negative.
        int viewportRow = (mSettings.outputRows - 1) - outputViewId / mSettings.outputColumns;
        GLES32.glViewport(viewportColumn * mSettings.viewWidth, viewportRow * mSettings.viewHeight, mSettings.viewWidth, mSettings.viewHeight);

        GLHelper.checkGlError("end SimpleSynthesizer.setViewport()");
    }

    public void initPaint() {
        // Unlike synthesizeViews(), the view count is taken without checks. Any count other than 2
        // leaves every viewpoint at 0, and render() rejects counts outside 1 to 2.
        mSettings.inputViewCount = mSettings.glMultiviewImage.mViewCount;
        mSettings.inputViewpointX = new float[mSettings.inputViewCount];
        mSettings.inputViewpointY = new float[mSettings.inputViewCount];
        mSettings.outputViewpointX = new float[mSettings.outputViewCount];
        mSettings.outputViewpointY = new float[mSettings.outputViewCount];
        mSettings.primaryView = new int[mSettings.outputViewCount];
        mSettings.inputViewTextureHandle = mSettings.glMultiviewImage.mDofd;
        mSettings.viewWidth = mSettings.glMultiviewImage.mViewWidth;
        mSettings.viewHeight = mSettings.glMultiviewImage.mViewHeight;
        mSettings.convergence = mSettings.glMultiviewImage.mConvergence;
        mSettings.disparitySource = mSettings.glMultiviewImage.mDisparitySource;

        if (mSettings.glMultiviewImage.mViewCount == 2) {
            mSettings.inputViewpointX[1] = 1.0f;
            for (int i = 0; i < mSettings.outputViewCount; i++) {
                // the second half of the output views uses the right input view as primary
                if (i >= (mSettings.outputViewCount / 2)) {
                    mSettings.primaryView[i] = 1;
                    mSettings.outputViewpointX[i] = 1.0f;
                }
            }
        }
        render();
    }

    private String vertexShaderCode() {
        final Context context = this.mContext.get();
        // If the Context has been collected, empty shader source is returned.
        if (context == null) {
            return "";
        }
        return FileUtil.readTextFileFromRawResource(context, R.raw.simplesynthesizer_vs)
                .replaceAll("#HEADER", ShaderString.header())
                .replaceAll("#GRAY_TO_DISPARITY_FUNC", ShaderString.grayToDisparity())
                .replaceAll("#VEC4_TO_UINT_FUNC", ShaderString.vec4ToUint());
    }

    private String fragmentShaderCode() {
        final Context context = this.mContext.get();
        if (context == null) {
            return "";
        }
        return FileUtil.readTextFileFromRawResource(context, R.raw.simplesynthesizer_fs)
                .replaceAll("#HEADER", ShaderString.header())
                .replaceAll("#UINT_TO_VEC4_FUNC", ShaderString.uintToVec4());
    }

    /**
     * Hierarchical description of what you want the synthesizer to output.
     */
    class Settings {
        // origin of the output viewpoints in world space
        public PointF viewpointOrigin;
        // output views are stacked with the left most view in the top row, and so on in +X, +Y directions
        // outputColumns is the number of views to place per row
        public int outputColumns;
        public int outputRows;
        // array of output viewpoints (x,y) in world space
        public float outputViewpointX[];
        public float outputViewpointY[];
        // array of input viewpoints (x,y) in world space
        public float inputViewpointX[];
        public float inputViewpointY[];
        // array of input textures handles. Index = view id
        public int inputViewTextureHandle[];
        // width and height of input and output views
        public int viewWidth;
        public int viewHeight;
        public float convergence;
        public int inputViewCount;
        /**
         * Widens the synthesized point grid by 30% beyond the view width.
         */
        public final float sideExtension = 1.3f;
        public DisparitySource disparitySource;
        // For each output view, which input view index should be primary
        // 0 for left primary, 1 for right view primary
        public int[] primaryView;
        public int outputViewCount;
        // Image to use as source of input views
        public GLMultiviewImage glMultiviewImage;
        public boolean forceInterpolate;

        Settings() {
            viewpointOrigin = new PointF(0, 0);
            forceInterpolate = false;
        }
    }
}
