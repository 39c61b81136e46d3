/*
 * Edit group with three editors, for gain, convergence and bokeh, that share one
 * H4vGroupProcessor, which also renders the group's own preview into the inherited QuadView.
 * Opening copies the primary preview's pan and zoom state in, shows the bundle's low-resolution
 * image and starts a background copy of it. Cancelling restores that copy, while checking runs
 * ConfirmEditingAsyncTask and pushes the new low-resolution quad to the primary preview. Closing
 * copies the pan and zoom state back to the primary preview, and gestures are ignored while a
 * confirm is running.
 */
package com.lansarel.mediaplayer.imageediting.editgroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.eventtracking.AnalyticsUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.MultiviewImagePreview;
import com.lansarel.mediaplayer.imageediting.QuadPreview;
import com.lansarel.mediaplayer.imageediting.editors.BokehEditor;
import com.lansarel.mediaplayer.imageediting.editors.ConvergenceEditor;
import com.lansarel.mediaplayer.imageediting.editors.Editor;
import com.lansarel.mediaplayer.imageediting.editors.GainEditor;
import com.lansarel.mediaplayer.imageediting.processor.H4vGroupProcessor;
import com.lansarel.mediaplayer.transform.DepthViewTransformHandler;
import com.lansarel.mediaplayer.transform.ImageEditTouchEvent;
import com.lansarel.mediaplayer.transform.TransformListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The edit group provides adjustments on H4V.
 */
public class H4VEditGroup extends EditGroup {

    /**
     * Analytics event names, logged on open and on check respectively.
     */
    private static final String LIGHTFIELD_EDIT_OPEN = "lightfield_edit_open";
    private static final String LIGHTFIELD_EDIT_DONE = "lightfield_edit_done";

    private final MultiviewImagePreview mMultiviewImagePreview;
    private MultiviewImage mMultiviewOriginalCopy;
    private DepthViewTransformHandler mDepthViewTransformHandler;

    /**
     * List order (gain, convergence, bokeh) is the order in which edits are applied on confirm,
     * and gain is the editor opened first. Each editor is given the bounds 0 and 100.
     */
    public static EditGroup create(Context context, QuadPreview quadPreview,
                                   EditGroupActionListener listener) {
        H4vGroupProcessor h4vGroupProcessor = new H4vGroupProcessor();
        GainEditor gainEditor = new GainEditor(context, R.string.h4v_depth, 0, 100,
                h4vGroupProcessor);
        ConvergenceEditor editor = new ConvergenceEditor(context, R.string.h4v_focus, 0, 100,
                h4vGroupProcessor);
        BokehEditor bokehEditor = new BokehEditor(R.string.bokeh, 0, 100, h4vGroupProcessor);
        List<Editor> editorList = new ArrayList<>();
        editorList.add(gainEditor);
        editorList.add(editor);
        editorList.add(bokehEditor);

        return new H4VEditGroup(context, editorList, h4vGroupProcessor, quadPreview, listener);
    }

    private H4VEditGroup(Context context, List<Editor> editorList,
                         MultiviewImagePreview multiviewImagePreview,
                         QuadPreview quadPreview,
                         EditGroupActionListener listener) {
        super(context, editorList, quadPreview, listener);

        mMultiviewImagePreview = multiviewImagePreview;

        // Only valid after super(), because createView inside the base constructor creates
        // mQuadViewPreview.
        mMultiviewImagePreview.setDepthView(mQuadViewPreview);
        mMultiviewImagePreview.getDepthView().setOnTouchListener(ImageEditTouchEvent
                .create(context, createTransformListener()));
        mDepthViewTransformHandler = new DepthViewTransformHandler(mMultiviewImagePreview.getDepthView());
        mMultiviewImagePreview.setDepthViewTransformHandler(mDepthViewTransformHandler);
    }

    @Override
    protected void onCheckButtonClick() {
        // Disable the user interactions while editing.
        setCheckButtonEnabled(false);
        setUIEnabled(false);
        setCheckButtonClicked(true);
        mEditGroupActionListener.onLongProcessStart();
        AnalyticsUtil.logEvent(mContext, LIGHTFIELD_EDIT_DONE);

        // Apply all edits to the multiview images.
        ConfirmEditingAsyncTask confirmEditingAsyncTask = new ConfirmEditingAsyncTask(
                mContext, mImageBundle, mEditorList, imgBdl -> {
            Objects.requireNonNull(imgBdl);
            Objects.requireNonNull(imgBdl.getLowResolutionQuadBitmap());
            mPrimaryPreview.updateQuad(imgBdl.getLowResolutionQuadBitmap());
            // The group is closed before the listener is told, so the close happens ahead of
            // whatever the listener does next.
            close();
            mEditGroupActionListener.onGroupChecked(this);
        });

        confirmEditingAsyncTask.execute();
    }

    @Override
    public void release() {
        mMultiviewImagePreview.release();
    }

    @Override
    public void updatePreview(ImageBundle imageBundle) {
        Objects.requireNonNull(imageBundle);
        Objects.requireNonNull(imageBundle.getLowResolutionMultiViewImage());
        mMultiviewImagePreview.updateMultiViewImage(imageBundle.getLowResolutionMultiViewImage());
    }

    @Override
    public void open(ImageBundle quadBitmap) {
        super.open(quadBitmap);
        AnalyticsUtil.logEvent(mContext, LIGHTFIELD_EDIT_OPEN);
        // Reads mImageBundle, which super.open has just set through initializeDefaultValue, so
        // this call must come after it.
        mDepthViewTransformHandler.setQuadBitmap(mImageBundle.getLowResolutionQuadBitmap());
        mDepthViewTransformHandler.copyStatus(mPrimaryPreview.getDepthViewTransformHandler());
        updatePreview(quadBitmap);
        // The copy arrives asynchronously; until its callback fires, a cancel leaves the bundle's
        // image unchanged.
        makeImageCopy();
        // Disabled on each open, so each session starts with nothing to confirm.
        setCheckButtonEnabled(false);
        setUIEnabled(true);
    }

    // Creating a copy of the original low resolution MultiviewImage.
    private void makeImageCopy() {
        // Cleared first so that a copy left from an earlier session is never restored.
        mMultiviewOriginalCopy = null;
        MakingCopyAsyncTask makingCopyAsyncTask = new MakingCopyAsyncTask(
                mContext, mImageBundle, true,
                false, new MakingCopyAsyncTask.CopyProgressListener() {

            @Override
            public void onMultiviewImageCopied(MultiviewImage multiviewImage) {
                // Only this callback is used; the quad callback is left empty.
                mMultiviewOriginalCopy = multiviewImage;
            }

            @Override
            public void onQuadCopied(Bitmap quadBitmap) {
                //NOTE: Do nothing
            }
        });

        makingCopyAsyncTask.execute();
    }

    @Override
    protected void onCancelButtonClick() {
        setCheckButtonClicked(false);
        setUIEnabled(true);
        // Only the low-resolution image is restored, because the high-resolution image is edited
        // only by confirm.
        if (mMultiviewOriginalCopy != null) {
            mImageBundle.updateLowResolutionMultiviewImage(mMultiviewOriginalCopy);
        }
        close();
        mEditGroupActionListener.onGroupDiscard(this);
    }

    /**
     * Called before each pan and zoom event, giving the handler the current low-resolution quad
     * first.
     */
    private void initDefaultStatus() {
        mDepthViewTransformHandler.setQuadBitmap(mImageBundle.getLowResolutionQuadBitmap());
        mDepthViewTransformHandler.initDefaultStatus();
    }

    private TransformListener createTransformListener() {
        return new TransformListener() {
            @Override
            public void onTranslate(MotionEvent firstDownEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
                // Pan, zoom and double-tap do nothing while the UI is disabled during a confirm.
                if (!mIsUIEnabled) {
                    return;
                }

                initDefaultStatus();
                mDepthViewTransformHandler.onTranslate(firstDownEvent, moveEvent, distanceX, distanceY);
            }

            @Override
            public void onScale(ScaleGestureDetector detector) {
                if (!mIsUIEnabled) {
                    return;
                }

                initDefaultStatus();
                mDepthViewTransformHandler.onScale(detector);
            }

            @Override
            public void onDoubleTap() {
                if (!mIsUIEnabled) {
                    return;
                }

                mDepthViewTransformHandler.onDoubleTap();
            }

            @Override
            public void onClick() {
                // A tap toggles the panel even while the UI is disabled.
                showHideEditorGroup();
            }

            @Override
            public boolean canTranslate() {
                // Reports no translation while disabled, in line with onTranslate ignoring the
                // gesture.
                if (!mIsUIEnabled) {
                    return false;
                }

                return mDepthViewTransformHandler.canTranslate();
            }
        };
    }

    @Override
    public void close() {
        super.close();
        // The state is copied back before reset, otherwise the primary preview would receive the
        // reset state. The base close only hides the view after its delay.
        mPrimaryPreview.getDepthViewTransformHandler().copyStatus(mDepthViewTransformHandler);
        mDepthViewTransformHandler.reset();
    }
}
