/*
 * Runs the colour-adjustment editing screen. Five editors (brightness, contrast, saturation,
 * colour pop and hue) all drive one HsbcProcessor, and that processor is also the quad preview
 * this group draws into. open() shows the bundle's low-resolution quad, takes over the primary
 * preview's pan/zoom status and starts a background copy of the quad for undo. Cancel writes that
 * copy back into the bundle. Check runs ConfirmEditingAsyncTask and pushes the resulting quad to
 * the primary preview. close() hands the pan/zoom status back, mirroring what open() took over.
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
import com.lansarel.mediaplayer.imageediting.QuadPreview;
import com.lansarel.mediaplayer.imageediting.editors.BrightnessEditor;
import com.lansarel.mediaplayer.imageediting.editors.ColorPop;
import com.lansarel.mediaplayer.imageediting.editors.ContrastEditor;
import com.lansarel.mediaplayer.imageediting.editors.Editor;
import com.lansarel.mediaplayer.imageediting.editors.HueEditor;
import com.lansarel.mediaplayer.imageediting.editors.SaturationEditor;
import com.lansarel.mediaplayer.imageediting.processor.HsbcProcessor;
import com.lansarel.mediaplayer.transform.DepthViewTransformHandler;
import com.lansarel.mediaplayer.transform.ImageEditTouchEvent;
import com.lansarel.mediaplayer.transform.TransformListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HSBCEditGroup extends EditGroup {
    private static final String COLOR_EDIT_OPEN = "color_edit_open";
    private static final String COLOR_EDIT_DONE = "color_edit_done";

    private DepthViewTransformHandler mDepthViewTransformHandler;
    private QuadPreview mQuadPreview;
    /**
     * Quad copy taken when the group opens. It is null from open() until MakingCopyAsyncTask
     * delivers it; if cancel happens in that window, the bundle is left unchanged.
     */
    private Bitmap mQuadOriginalCopy;

    /**
     * All five editors receive the same HsbcProcessor instance, so their adjustments go through
     * one processor. Each editor gets a string label and three integers, for example contrast 50,
     * 125, 100 and hue -50, 50, 0.
     */
    public static EditGroup create(Context context, QuadPreview primaryPreview, EditGroupActionListener openCloseListener) {
        HsbcProcessor processor = new HsbcProcessor(context);
        List<Editor> editorList = new ArrayList<>();
        editorList.add(new BrightnessEditor(R.string.brightness, 0, 200, 100, processor));
        editorList.add(new ContrastEditor(R.string.contrast, 50, 125, 100, processor));
        editorList.add(new SaturationEditor(R.string.saturation, 0, 200, 100, processor));
        editorList.add(new ColorPop(R.string.color_pop, 0, 100, 0, processor));
        editorList.add(new HueEditor(R.string.hue, -50, 50, 0, processor));
        // The processor also serves as the group's quad preview
        return new HSBCEditGroup(context, editorList, processor, primaryPreview, openCloseListener);
    }

    /**
     * Points the processor at the preview view inherited from the superclass and routes that
     * view's touches through the listener below. The processor and this group's gesture code then
     * share one DepthViewTransformHandler.
     */
    private HSBCEditGroup(Context context, List<Editor> editorList, QuadPreview quadPreview, QuadPreview primaryPreview, EditGroupActionListener openCloseListener) {
        super(context, editorList, primaryPreview, openCloseListener);
        mQuadPreview = quadPreview;
        mQuadPreview.setDepthView(mQuadViewPreview);
        mQuadPreview.getQuadDepthView().setOnTouchListener(ImageEditTouchEvent.create(context, createTransformListener()));
        mDepthViewTransformHandler = new DepthViewTransformHandler(mQuadPreview.getQuadDepthView());
        mQuadPreview.setDepthViewTransformHandler(mDepthViewTransformHandler);
    }

    /**
     * Passes the whole result through the first editor only, which is the brightness editor built
     * in create().
     */
    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage result) {
        return mEditorList.get(0).confirmEditingResult(result);
    }

    /**
     * Restores the bundle's quad from the copy taken at open(), if that copy has arrived. It then
     * closes and re-enables the UI before notifying the listener of the discard.
     */
    @Override
    protected void onCancelButtonClick() {
        if (mQuadOriginalCopy != null) {
            mImageBundle.updateLowResolutionQuadBitmap(mQuadOriginalCopy);
        }
        close();
        setCheckButtonClicked(false);
        setUIEnabled(true);
        mEditGroupActionListener.onGroupDiscard(this);
    }

    @Override
    protected void onCheckButtonClick() {
        // The check button and the UI are locked first, so a second tap cannot start another
        // confirm task while this one runs.
        setCheckButtonEnabled(false);
        setUIEnabled(false);
        mEditGroupActionListener.onLongProcessStart();
        setCheckButtonClicked(true);

        AnalyticsUtil.logEvent(mContext, COLOR_EDIT_DONE);
        // Only the first editor in the list is handed to the confirm task, although all five share
        // the processor.
        List<Editor> editorList = new ArrayList<>();
        editorList.add(mEditorList.get(0));
        new ConfirmEditingAsyncTask(mContext, mImageBundle, editorList, newImageBundle -> {
            // Runs when the task completes. A null bundle or quad throws NullPointerException
            // here, before the primary preview is touched.
            Objects.requireNonNull(newImageBundle);
            Objects.requireNonNull(newImageBundle.getLowResolutionQuadBitmap());
            mPrimaryPreview.updateQuad(newImageBundle.getLowResolutionQuadBitmap());
            close();
            mEditGroupActionListener.onGroupChecked(this);
        }).execute();
    }

    @Override
    public void release() {
        mQuadPreview.release();
    }

    @Override
    public void updatePreview(ImageBundle imageBundle) {
        // Both the bundle and its low-resolution quad must be non-null; otherwise a
        // NullPointerException is thrown before the preview changes.
        Objects.requireNonNull(imageBundle);
        Objects.requireNonNull(imageBundle.getLowResolutionQuadBitmap());
        mQuadPreview.updateQuad(imageBundle.getLowResolutionQuadBitmap());
    }

    @Override
    public void open(ImageBundle imageBundle) {
        super.open(imageBundle);

        AnalyticsUtil.logEvent(mContext, COLOR_EDIT_OPEN);
        // The handler receives the bundle's quad first and then takes over the primary preview's
        // pan/zoom status, mirroring what close() hands back.
        mDepthViewTransformHandler.setQuadBitmap(mImageBundle.getLowResolutionQuadBitmap());
        mDepthViewTransformHandler.copyStatus(mPrimaryPreview.getDepthViewTransformHandler());
        updatePreview(imageBundle);
        // The copy arrives asynchronously, and mQuadOriginalCopy stays null until the task
        // posts it.
        mQuadOriginalCopy = null;
        makeImageCopy();
        setCheckButtonEnabled(false);
        // The UI is re-enabled here because a completed check leaves it disabled.
        setUIEnabled(true);
    }

    private void makeImageCopy() {
        // Only the quad copy is requested (the multiview flag is false), so onMultiviewImageCopied
        // is never called.
        new MakingCopyAsyncTask(mContext, mImageBundle, false, true, new MakingCopyAsyncTask.CopyProgressListener() {
            @Override
            public void onMultiviewImageCopied(MultiviewImage multiviewImage) {

            }


            @Override
            public void onQuadCopied(Bitmap quad) {
                mQuadOriginalCopy = quad;
            }
        }).execute();
    }

    /**
     * Loads the bundle's current quad into the handler and resets the handler to its default
     * status. It is called at the start of every translate and scale gesture.
     */
    private void initDefaultStatus() {
        mDepthViewTransformHandler.setQuadBitmap(mImageBundle.getLowResolutionQuadBitmap());
        mDepthViewTransformHandler.initDefaultStatus();
    }

    private TransformListener createTransformListener() {
        return new TransformListener() {
            @Override
            public void onTranslate(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While the UI is disabled, for example during the confirm task, every gesture
                // except a single click is ignored.
                if (!mIsUIEnabled) {
                    return;
                }
                initDefaultStatus();
                mDepthViewTransformHandler.onTranslate(e1, e2, distanceX, distanceY);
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
                // A click toggles the editor controls even while the UI is disabled.
                showHideEditorGroup();
            }

            @Override
            public boolean canTranslate() {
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
        // This group's status is copied onto the primary handler before
        // mDepthViewTransformHandler.reset() runs, so the primary preview keeps the pan/zoom state
        // from editing.
        mPrimaryPreview.getDepthViewTransformHandler().copyStatus(mDepthViewTransformHandler);
        mDepthViewTransformHandler.reset();
    }
}
