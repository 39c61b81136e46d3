/*
 * Runs the relighting editing screen. It has one RelightEditor, and that editor's RelightProcessor
 * doubles as the multiview preview shown in this group's own layout. open() shows the bundle's
 * low-resolution multiview image, takes over the primary preview's pan/zoom status, and starts a
 * background copy of both the multiview image and the quad. reset() uses those copies to restore
 * the preview and the transform handler. Cancel writes the multiview copy back into the bundle.
 * Check runs ConfirmEditingAsyncTask, refreshes the primary preview with the resulting quad at
 * FIT_CENTER, and closes.
 */
package com.lansarel.mediaplayer.imageediting.editgroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.eventtracking.AnalyticsUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.MultiviewImagePreview;
import com.lansarel.mediaplayer.imageediting.QuadPreview;
import com.lansarel.mediaplayer.imageediting.editors.Editor;
import com.lansarel.mediaplayer.imageediting.editors.RelightEditor;
import com.lansarel.mediaplayer.imageediting.processor.RelightProcessor;
import com.lansarel.mediaplayer.transform.DepthViewTransformHandler;
import com.lansarel.mediaplayer.transform.ImageEditTouchEvent;
import com.lansarel.mediaplayer.transform.TransformListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RelightEditGroup extends EditGroup {
    private static final String RELIGHT_EDIT_OPEN = "relight_edit_open";
    private static final String RELIGHT_EDIT_DONE = "relight_edit_done";

    private final MultiviewImagePreview mMultiviewImagePreview;
    /**
     * close() removes all children of this holder.
     */
    private final ConstraintLayout mExtraViewHolder;

    private DepthViewTransformHandler mDepthViewTransformHandler;

    /**
     * Copies taken at open(), used by reset() and onCancelButtonClick.
     */
    private MultiviewImage mMultiviewOriginalCopy;
    private Bitmap mQuadOriginalCopy;

    /**
     * The resetter is attached after construction because the lambda needs the finished group.
     * Each reset requested by the editor then runs reset() on this group.
     */
    public static EditGroup create(Context context, QuadPreview primaryPreview, EditGroupActionListener openCloseListener) {
        RelightProcessor processor = new RelightProcessor(context);
        List<Editor> editorList = new ArrayList<>();
        RelightEditor editor = new RelightEditor(context, processor);
        editorList.add(editor);
        // The processor also serves as the group's multiview preview
        RelightEditGroup group = new RelightEditGroup(context, editorList, processor, primaryPreview, openCloseListener);
        editor.setResetter(() -> group.reset());
        return group;
    }

    /**
     * mRootView and mQuadViewPreview used here come from createView below. Unlike the HSBC group,
     * the handler is kept only by this group and is not passed to the preview.
     */
    public RelightEditGroup(Context context, List<Editor> editors, MultiviewImagePreview multiviewImagePreview, QuadPreview primaryPreview, EditGroupActionListener openCloseListener) {
        super(context, editors, primaryPreview, openCloseListener);
        mMultiviewImagePreview = multiviewImagePreview;
        mMultiviewImagePreview.setDepthView(mQuadViewPreview);
        mMultiviewImagePreview.getDepthView().setOnTouchListener(ImageEditTouchEvent.create(context, createTransformListener()));
        mDepthViewTransformHandler = new DepthViewTransformHandler(mMultiviewImagePreview.getDepthView());
        mExtraViewHolder = mRootView.findViewById(R.id.extra_view_holder);
    }

    @Override
    protected void createView() {
        mRootView = (MotionLayout) LayoutInflater.from(mContext).inflate(R.layout.edit_group_relight, null);
        mRootView.setVisibility(View.INVISIBLE);

        mQuadViewPreview = mRootView.findViewById(R.id.depth_view_preview);
        mQuadViewPreview.setScaleType(ScaleType.FIT_CENTER);

        mEditorToolViewHolder = mRootView.findViewById(R.id.editor_view_holder);
        for (Editor editor : mEditorList) {
            View view = editor.inflateView(mContext);
            mEditorToolViewHolder.addView(view);
        }

        mCancelCheckMenu = mRootView.findViewById(R.id.edit_group_button_holder);
        ImageButton cancel = mRootView.findViewById(R.id.edit_group_cancel);
        cancel.setOnClickListener(view -> onCancelButtonClick());
        checkButton = mRootView.findViewById(R.id.edit_group_check);
        checkButton.setOnClickListener(view -> onCheckButtonClick());

        LinearLayout iconHolder = mRootView.findViewById(R.id.editor_icon_holder);
        for (Editor editor : mEditorList) {
            View icon = editor.inflateIcon(mContext, iconHolder);
            icon.setOnClickListener(view -> onChildEditorOpen(editor));
            iconHolder.addView(icon);
        }
    }

    @Override
    protected void onCancelButtonClick() {
        // Only the multiview image is restored from the open-time copy; the quad copy is not
        // written back here. The primary handler is set to FIT_CENTER before close() calls
        // copyStatus on it.
        if (mMultiviewOriginalCopy != null) {
            mImageBundle.updateLowResolutionMultiviewImage(mMultiviewOriginalCopy);
        }
        mPrimaryPreview.getDepthViewTransformHandler().resetWithScaleType(ScaleType.FIT_CENTER);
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

        AnalyticsUtil.logEvent(mContext, RELIGHT_EDIT_DONE);
        // The whole editor list is passed, and here it holds only the RelightEditor. A null bundle
        // or quad throws in the callback before the primary preview changes.
        new ConfirmEditingAsyncTask(mContext, mImageBundle, mEditorList, newImageBundle -> {
            Objects.requireNonNull(newImageBundle);
            Objects.requireNonNull(newImageBundle.getLowResolutionQuadBitmap());
            Bitmap quad = newImageBundle.getLowResolutionQuadBitmap();
            mPrimaryPreview.updateQuad(quad);
            // This reset happens before close(), which then calls copyStatus on the same primary
            // handler with this group's handler.
            mPrimaryPreview.getDepthViewTransformHandler().resetWithScaleType(ScaleType.FIT_CENTER);
            close();
            mEditGroupActionListener.onGroupChecked(this);
        }).execute();
    }

    @Override
    public void release() {
        mMultiviewImagePreview.release();
    }

    @Override
    public void updatePreview(ImageBundle imageBundle) {
        // This group needs the multiview image rather than the quad; a null value throws before
        // the preview is touched.
        Objects.requireNonNull(imageBundle);
        Objects.requireNonNull(imageBundle.getLowResolutionMultiViewImage());
        mMultiviewImagePreview.updateMultiViewImage(imageBundle.getLowResolutionMultiViewImage());
    }

    @Override
    public void open(ImageBundle imageBundle) {
        super.open(imageBundle);

        AnalyticsUtil.logEvent(mContext, RELIGHT_EDIT_OPEN);
        // The handler receives the bundle's quad first and then takes over the primary preview's
        // pan/zoom status, mirroring what close() hands back.
        mDepthViewTransformHandler.setQuadBitmap(mImageBundle.getLowResolutionQuadBitmap());
        mDepthViewTransformHandler.copyStatus(mPrimaryPreview.getDepthViewTransformHandler());
        updatePreview(imageBundle);
        // Both copies arrive asynchronously. The multiview copy is null until the task posts it;
        // the quad copy keeps its old value until then.
        mMultiviewOriginalCopy = null;
        makeImageCopy();
        setCheckButtonEnabled(false);
        // The UI is re-enabled here because a completed check leaves it disabled.
        setUIEnabled(true);
    }

    private void makeImageCopy() {
        // Both flags are true, so the listener receives the multiview copy first and then the quad
        // copy.
        new MakingCopyAsyncTask(mContext, mImageBundle, true, true, new MakingCopyAsyncTask.CopyProgressListener() {
            @Override
            public void onMultiviewImageCopied(MultiviewImage multiviewImage) {
                mMultiviewOriginalCopy = multiviewImage;
            }

            @Override
            public void onQuadCopied(Bitmap quad) {
                mQuadOriginalCopy = quad;
            }
        }).execute();
    }

    /**
     * Loads the bundle's current quad into the handler and resets it to its default status. It
     * runs at the start of every translate and scale gesture.
     */
    private void initDefaultStatus() {
        mDepthViewTransformHandler.setQuadBitmap(mImageBundle.getLowResolutionQuadBitmap());
        mDepthViewTransformHandler.initDefaultStatus();
    }

    private TransformListener createTransformListener() {
        return new TransformListener() {
            @Override
            public void onTranslate(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While the UI is disabled, every gesture except a single click is ignored, and
                // canTranslate returns false.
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
        // Extra views are cleared first. The pan/zoom status is then copied onto the primary
        // handler before the local handler is reset.
        mExtraViewHolder.removeAllViews();
        mPrimaryPreview.getDepthViewTransformHandler().copyStatus(mDepthViewTransformHandler);
        mDepthViewTransformHandler.reset();
    }

    /**
     * Puts the open-time quad back into the handler, resets the handler's status and redraws the
     * preview from the multiview copy. Before the copy task posts, the multiview argument is null,
     * and the quad is the one from the previous open (or null on the first open).
     */
    public void reset() {
        mDepthViewTransformHandler.setQuadBitmap(mQuadOriginalCopy);
        mDepthViewTransformHandler.initDefaultStatus();
        mMultiviewImagePreview.updateMultiViewImage(mMultiviewOriginalCopy);
    }
}
