/*
 * Runs a style transfer session with one StyleTransferEditor whose processor also serves as the
 * group's multiview preview. The group keeps its own DepthViewTransformHandler over that preview.
 * open() copies the primary preview's transform status into it, gestures move or zoom it while the
 * UI is enabled, and close() copies its status back to the primary preview and resets it. open()
 * also starts a background copy of both the multiview image and the quad. Cancel puts the
 * multiview copy back into the bundle, reset() restores both copies into the preview, and check
 * pushes the confirmed low-resolution quad into the primary preview.
 */
package com.lansarel.mediaplayer.imageediting.editgroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.MultiviewImagePreview;
import com.lansarel.mediaplayer.imageediting.QuadPreview;
import com.lansarel.mediaplayer.imageediting.editors.Editor;
import com.lansarel.mediaplayer.imageediting.editors.StyleTransferEditor;
import com.lansarel.mediaplayer.imageediting.processor.StyleTransferProcessor;
import com.lansarel.mediaplayer.transform.DepthViewTransformHandler;
import com.lansarel.mediaplayer.transform.ImageEditTouchEvent;
import com.lansarel.mediaplayer.transform.TransformListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * EditGroup for the style transfer editing.
 */
public class StyleTransferEditGroup extends EditGroup {
  /**
   * When built through create, this is the same object as the StyleTransferProcessor.
   */
  private MultiviewImagePreview mMultiviewImagePreview;
  /**
   * Transform state for this group's own preview, kept apart from the primary preview's handler
   * and synced with it on open and close.
   */
  private DepthViewTransformHandler mDepthViewTransformHandler;
  /**
   * Filled by the task from makeImageCopy, and null from the start of each call until that task
   * reports.
   */
  private MultiviewImage mMultiviewOriginalCopy;
  /**
   * Quad copy from the same task, read only by reset().
   */
  private Bitmap mQuadOriginalCopy;

  /**
   * Create a style transfer group to edit the given preview.
   */
  public static EditGroup create(Context context, QuadPreview quadPreview,
      EditGroupActionListener editGroupActionListener) {
    StyleTransferProcessor styleTransferProcessor = new StyleTransferProcessor(context);
    StyleTransferEditor styleTransferEditor = new StyleTransferEditor(context, styleTransferProcessor);
    List<Editor> editorList = new ArrayList<>();
    editorList.add(styleTransferEditor);
    StyleTransferEditGroup editGroup =
        new StyleTransferEditGroup(context, editorList, styleTransferProcessor, quadPreview, editGroupActionListener);
    // Lets the editor ask the group to restore the original images through reset().
    styleTransferEditor.setResetter(() -> editGroup.reset());
    return editGroup;
  }

  public StyleTransferEditGroup(
      Context context, List<Editor> editorList, MultiviewImagePreview previewHandler,
      QuadPreview primaryPreview, EditGroupActionListener editGroupActionListener) {

    super(context, editorList, primaryPreview, editGroupActionListener);
    mMultiviewImagePreview = previewHandler;
    mMultiviewImagePreview.setDepthView(mQuadViewPreview);
    mMultiviewImagePreview.getDepthView().setOnTouchListener(
        ImageEditTouchEvent.create(context, createTransformListener()));
    // Wraps this group's own depth view rather than the primary preview's.
    mDepthViewTransformHandler = new DepthViewTransformHandler(mMultiviewImagePreview.getDepthView());
  }

  @Override
  protected void createView() {
    mRootView =
        (MotionLayout)
            LayoutInflater.from(mContext).inflate(R.layout.edit_group_style_transfer, /* root = */ null);

    mRootView.setVisibility(View.INVISIBLE);

    mQuadViewPreview = mRootView.findViewById(R.id.depth_view_preview);
    mQuadViewPreview.setScaleType(ScaleType.FIT_CENTER);

    mEditorToolViewHolder = mRootView.findViewById(R.id.editor_view_holder);
    for (Editor editor : mEditorList) {
      View editorView = editor.inflateView(mContext);
      mEditorToolViewHolder.addView(editorView);
    }

    mCancelCheckMenu = mRootView.findViewById(R.id.edit_group_button_holder);
    ImageButton cancelButton = mRootView.findViewById(R.id.edit_group_cancel);
    cancelButton.setOnClickListener(view -> onCancelButtonClick());
    checkButton = mRootView.findViewById(R.id.edit_group_check);
    checkButton.setOnClickListener(view -> onCheckButtonClick());

    mEditorExtraViewHolder = mRootView.findViewById(R.id.extra_view_holder);
    // The single editor, the StyleTransferEditor from create, gets the extra view holder as its
    // progress bar view.
    mEditorList.get(0).setProgressBarView(mEditorExtraViewHolder);

    LinearLayout editorIconHolder = mRootView.findViewById(R.id.editor_icon_holder);
    for (Editor editor : mEditorList) {
      View editorIconView = editor.inflateIcon(mContext, editorIconHolder);
      // Tapping the icon opens the editor through onChildEditorOpen.
      editorIconView.setOnClickListener(view -> onChildEditorOpen(editor));
      editorIconHolder.addView(editorIconView);
    }
  }

  @Override
  protected void onCancelButtonClick() {
    // Revert to the original image
    if (mMultiviewOriginalCopy != null) {
      // Only the multiview image goes back into the bundle. If the copy task has not reported yet,
      // the bundle is left as it is.
      mImageBundle.updateLowResolutionMultiviewImage(mMultiviewOriginalCopy);
    }
    mPrimaryPreview.getDepthViewTransformHandler().resetWithScaleType(ScaleType.FIT_CENTER);
    // Clean-up
    close();
    setCheckButtonClicked(false);
    setUIEnabled(true);
    mEditGroupActionListener.onGroupDiscard(this);
  }

  @Override
  protected void onCheckButtonClick() {
    setCheckButtonEnabled(false);
    setUIEnabled(false);
    mEditGroupActionListener.onLongProcessStart();
    setCheckButtonClicked(true);

    // The callback throws NullPointerException if the task hands back a null bundle or one without
    // a low-resolution quad.
    new ConfirmEditingAsyncTask(
        mContext,
        mImageBundle,
        mEditorList,
        imageBundle -> {
          Objects.requireNonNull(imageBundle);
          Objects.requireNonNull(imageBundle.getLowResolutionQuadBitmap());
          // Need to update the primary preview with the new image
          Bitmap newQuad = imageBundle.getLowResolutionQuadBitmap();
          mPrimaryPreview.updateQuad(newQuad);
          mPrimaryPreview.getDepthViewTransformHandler().resetWithScaleType(ScaleType.FIT_CENTER);
          // Clean-up
          close();
          // onGroupChecked comes after close has copied this group's transform status back to the
          // primary preview.
          mEditGroupActionListener.onGroupChecked(this);
        }).execute();
  }

  @Override
  public void release() {
    mMultiviewImagePreview.release();
  }

  @Override
  public void open(ImageBundle imageBundle) {
    super.open(imageBundle);
    // Update the preview view
    updatePreview(imageBundle);
    // The handler gets the current quad before the primary preview's transform status is copied
    // into it.
    mDepthViewTransformHandler.setQuadBitmap(mImageBundle.getLowResolutionQuadBitmap());
    mDepthViewTransformHandler.copyStatus(mPrimaryPreview.getDepthViewTransformHandler());
    // Copying starts after the handler is set up, from mImageBundle as it stands at open.
    makeImageCopy();

    // Check starts disabled on every open, while the rest of the UI is enabled.
    setCheckButtonEnabled(false);
    setUIEnabled(true);
  }

  private void makeImageCopy() {
    // Only the multiview copy is cleared. mQuadOriginalCopy keeps its previous value until the new
    // quad copy arrives.
    mMultiviewOriginalCopy = null;
    MakingCopyAsyncTask task =
        new MakingCopyAsyncTask(
            mContext,
            mImageBundle,
            /* copyMultiViewImage= */ true,
            /* copyQuad= */ true,
            new MakingCopyAsyncTask.CopyProgressListener() {
              @Override
              public void onMultiviewImageCopied(MultiviewImage multiviewImage) {
                mMultiviewOriginalCopy = multiviewImage;
              }

              @Override
              public void onQuadCopied(Bitmap quad) {
                mQuadOriginalCopy = quad;
              }
            });
    task.execute();
  }

  private void initDefaultStatus() {
    // Called before every translate and scale step, so the handler works on the bundle's current
    // low-resolution quad.
    mDepthViewTransformHandler.setQuadBitmap(mImageBundle.getLowResolutionQuadBitmap());
    mDepthViewTransformHandler.initDefaultStatus();
  }

  private TransformListener createTransformListener() {
    return new TransformListener() {
      @Override
      public void onTranslate(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Gestures do nothing while mIsUIEnabled is false. Double tap skips the initDefaultStatus
        // step that translate and scale take.
        if (!mIsUIEnabled) return;
        initDefaultStatus();
        mDepthViewTransformHandler.onTranslate(e1, e2, distanceX, distanceY);
      }

      @Override
      public void onScale(ScaleGestureDetector scaleDetector) {
        if (!mIsUIEnabled) return;
        initDefaultStatus();
        mDepthViewTransformHandler.onScale(scaleDetector);
      }

      @Override
      public void onDoubleTap() {
        if (!mIsUIEnabled) return;
        mDepthViewTransformHandler.onDoubleTap();
      }

      @Override
      public void onClick() {
        // A tap reaches showHideEditorGroup whatever the UI state.
        showHideEditorGroup();
      }

      @Override
      public boolean canTranslate() {
        // Reports no translation while the UI is disabled, whatever the handler would say.
        if (!mIsUIEnabled) return false;
        return mDepthViewTransformHandler.canTranslate();
      }
    };
  }

  @Override
  public void close() {
    super.close();
    // The primary preview takes this group's status before the local handler is reset. Reversing
    // the two steps would copy the reset state instead.
    mPrimaryPreview.getDepthViewTransformHandler().copyStatus(mDepthViewTransformHandler);
    mDepthViewTransformHandler.reset();
  }

  @Override
  public void updatePreview(ImageBundle imageBundle) {
    // A null bundle, or one without a low-resolution multiview image, throws NullPointerException.
    Objects.requireNonNull(imageBundle);
    Objects.requireNonNull(imageBundle.getLowResolutionMultiViewImage());
    mMultiviewImagePreview.updateMultiViewImage(imageBundle.getLowResolutionMultiViewImage());
  }

  @Override
  protected void onChildEditorOpen(Editor editor) {
    super.onChildEditorOpen(editor);
  }

  public void reset() {
    // Restores the original quad and multiview image into the preview, not into the bundle. Before
    // the copy task reports, mMultiviewOriginalCopy is null, and that null is what
    // updateMultiViewImage receives.
    mDepthViewTransformHandler.setQuadBitmap(mQuadOriginalCopy);
    mDepthViewTransformHandler.initDefaultStatus();
    mMultiviewImagePreview.updateMultiViewImage(mMultiviewOriginalCopy);
  }
}
