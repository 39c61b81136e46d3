/*
 * Runs a resize editing session in which rotate, crop and flip editors share one
 * H4vGroupProcessor, which also serves as the multiview preview shown in this group's own view.
 * open() shows the bundle's low-resolution multiview image and starts a background copy of it.
 * Cancel puts that copy back into the bundle, while check runs ConfirmEditingAsyncTask over every
 * editor and pushes the resulting low-resolution quad into the primary preview. Both paths go
 * through close(), which clears the crop editor's extra view and resets the primary preview to
 * FIT_CENTER, before the listener hears onGroupDiscard or onGroupChecked.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.eventtracking.AnalyticsUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.MultiviewImagePreview;
import com.lansarel.mediaplayer.imageediting.QuadPreview;
import com.lansarel.mediaplayer.imageediting.editors.CropEditor;
import com.lansarel.mediaplayer.imageediting.editors.Editor;
import com.lansarel.mediaplayer.imageediting.editors.FlipEditor;
import com.lansarel.mediaplayer.imageediting.editors.RotateEditor;
import com.lansarel.mediaplayer.imageediting.processor.FlipProcessor;
import com.lansarel.mediaplayer.imageediting.processor.H4vGroupProcessor;
import com.lansarel.mediaplayer.imageediting.processor.RotateProcessor;
import com.lansarel.mediaplayer.transform.ImageEditTouchEvent;
import com.lansarel.mediaplayer.transform.TransformListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResizeEditGroup extends EditGroup {
  /**
   * Event names passed to AnalyticsUtil.logEvent when the group opens and when check is pressed.
   */
  private static final String SIZE_EDIT_OPEN = "size_edit_open";
  private static final String SIZE_EDIT_DONE = "size_edit_done";
  /**
   * Copy of the multiview image taken at open and put back into the bundle on cancel; it is null
   * from the start of each makeImageCopy until that call's own task reports.
   */
  private MultiviewImage mMultiviewOriginalCopy;
  /**
   * Counts makeImageCopy calls, so a copy callback can tell whether it belongs to the latest call.
   */
  private int mCopyGeneration;

  private final MultiviewImagePreview mMultiviewImagePreview;
  private final ConstraintLayout mExtraViewHolder;
  private CropEditor mCropEditor;

  /**
   * Create a resize group to edit the given preview.
   */
  public static EditGroup create(Context context, QuadPreview quadPreview,
      EditGroupActionListener editGroupActionListener) {
    // One processor instance goes to every editor and to the group as its MultiviewImagePreview,
    // so all three editors and the preview act on the same object.
    H4vGroupProcessor h4vGroupProcessor = new H4vGroupProcessor();
    List<Editor> editorList = new ArrayList<>();
    RotateEditor rotateEditor =
        new RotateEditor(context, new RotateProcessor(), h4vGroupProcessor);
    CropEditor cropEditor = new CropEditor(context, h4vGroupProcessor);
    FlipEditor flipEditor = new FlipEditor(context, new FlipProcessor(), h4vGroupProcessor);
    // The order matters: the constructor reads index 0 as the RotateEditor and index 1 as the
    // CropEditor.
    editorList.add(rotateEditor);
    editorList.add(cropEditor);
    editorList.add(flipEditor);
    return new ResizeEditGroup(context, editorList, h4vGroupProcessor, quadPreview,
        editGroupActionListener);
  }

  public ResizeEditGroup(Context context, List<Editor> editorList,
      MultiviewImagePreview previewHandler, QuadPreview primaryPreview,
      EditGroupActionListener editGroupActionListener) {
    super(context, editorList, primaryPreview, editGroupActionListener);
    mMultiviewImagePreview = previewHandler;
    // mQuadViewPreview and mRootView are set in createView and must already be set when super
    // returns, since they are used here and below.
    mMultiviewImagePreview.setDepthView(mQuadViewPreview);
    mMultiviewImagePreview.getDepthView().setOnTouchListener(
        ImageEditTouchEvent.create(context, createTransformListener()));
    mExtraViewHolder = mRootView.findViewById(R.id.extra_view_holder);
    // The cast throws ClassCastException if a caller of this public constructor puts anything but
    // a CropEditor at index 1.
    mCropEditor = (CropEditor) editorList.get(1);
    // Each view the crop editor supplies replaces whatever the extra view holder showed, so the
    // holder holds at most one view.
    mCropEditor.setListener(
        view -> {
          mExtraViewHolder.removeAllViews();
          mExtraViewHolder.addView(view);
        });
    RotateEditor rotateEditor = (RotateEditor) editorList.get(0);
    // The progress bar starts hidden and is handed to the rotate editor as its load animation
    // view.
    View progressBar = mRootView.findViewById(R.id.loading_animation_progress_bar);
    progressBar.setVisibility(View.GONE);
    rotateEditor.setLoadAnimationView(progressBar);
  }

  @Override
  protected void createView() {
    // Inflated with no parent, and the root stays invisible until something else shows it.
    mRootView =
        (MotionLayout)
            LayoutInflater.from(mContext).inflate(R.layout.edit_group_resize, /* root = */ null);

    mRootView.setVisibility(View.INVISIBLE);

    mQuadViewPreview = mRootView.findViewById(R.id.depth_view_preview);
    mQuadViewPreview.setScaleType(ScaleType.FIT_CENTER);

    mEditorToolViewHolder = mRootView.findViewById(R.id.editor_view_holder);
    for (Editor editor : mEditorList) {
      // Every editor's tool view is added hidden, all stacked in the same holder.
      View editorView = editor.inflateView(mContext);
      editorView.setVisibility(View.INVISIBLE);
      mEditorToolViewHolder.addView(editorView);
    }

    mCancelCheckMenu = mRootView.findViewById(R.id.edit_group_button_holder);
    ImageButton cancelButton = mRootView.findViewById(R.id.edit_group_cancel);
    cancelButton.setOnClickListener(view -> onCancelButtonClick());
    checkButton = mRootView.findViewById(R.id.edit_group_check);
    checkButton.setOnClickListener(view -> onCheckButtonClick());

    LinearLayout editorIconHolder = mRootView.findViewById(R.id.editor_icon_holder);
    for (Editor editor : mEditorList) {
      View editorIconView = editor.inflateIcon(mContext, editorIconHolder);
      // Tapping an icon goes through onChildEditorOpen, which also resets the crop editor when a
      // different editor is chosen.
      editorIconView.setOnClickListener(view -> onChildEditorOpen(editor));
      editorIconHolder.addView(editorIconView);
    }
  }

  /**
   * mMultiviewOriginalCopy is filled by the copy task started in open(); until that task reports
   * back, it is null and the multiview image is left as it is. Only the multiview image is
   * restored here, not the quad.
   */
  @Override
  protected void onCancelButtonClick() {
    // Revert to the original image
    if (mMultiviewOriginalCopy != null) {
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
    // Disables the check button and the UI and tells the listener a long process is starting, all
    // before the confirm task runs.
    setCheckButtonEnabled(false);
    setUIEnabled(false);
    mEditGroupActionListener.onLongProcessStart();
    setCheckButtonClicked(true);
    AnalyticsUtil.logEvent(mContext, SIZE_EDIT_DONE);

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
          mPrimaryPreview.updateQuad(imageBundle.getLowResolutionQuadBitmap());
          mPrimaryPreview.getDepthViewTransformHandler().resetWithScaleType(ScaleType.FIT_CENTER);
          // Clean-up
          close();
          // The listener hears onGroupChecked only after close has cleared the extra view and
          // reset the transform.
          mEditGroupActionListener.onGroupChecked(this);
        }).execute();
  }

  @Override
  public void release() {
    mMultiviewImagePreview.release();
  }

  @Override
  public void updatePreview(ImageBundle imageBundle) {
    // A null bundle, or one without a low-resolution multiview image, throws NullPointerException
    // instead of leaving the preview unchanged.
    Objects.requireNonNull(imageBundle);
    Objects.requireNonNull(imageBundle.getLowResolutionMultiViewImage());
    mMultiviewImagePreview.updateMultiViewImage(imageBundle.getLowResolutionMultiViewImage());
  }

  @Override
  public void open(ImageBundle imageBundle) {
    super.open(imageBundle);
    AnalyticsUtil.logEvent(mContext, SIZE_EDIT_OPEN);

    // Update the preview view
    updatePreview(imageBundle);
    // The copy is taken after super.open and updatePreview, from mImageBundle as it stands when
    // the group opens.
    makeImageCopy();

    // Check starts disabled on every open, while the rest of the UI is enabled.
    setCheckButtonEnabled(false);
    setUIEnabled(true);
  }

  private void makeImageCopy() {
    // Cleared first, so a cancel before the new copy arrives leaves the bundle untouched instead
    // of restoring a copy from an earlier session.
    mMultiviewOriginalCopy = null;
    // Example: opening twice in a row gives generations 1 and 2. When the first task reports, 1 !=
    // 2, so its copy is dropped and only the second task's copy is stored.
    final int generation = ++mCopyGeneration;
    MakingCopyAsyncTask task =
        new MakingCopyAsyncTask(
            mContext,
            mImageBundle,
            /* copyMultiViewImage= */ true,
            /* copyQuad= */ false,
            new MakingCopyAsyncTask.CopyProgressListener() {
              @Override
              public void onMultiviewImageCopied(MultiviewImage multiviewImage) {
                if (generation == mCopyGeneration) {
                  mMultiviewOriginalCopy = multiviewImage;
                }
              }

              @Override
              public void onQuadCopied(Bitmap quad) {}
            });
    task.execute();
  }

  private TransformListener createTransformListener() {
    return new TransformListener() {
      // Translate, scale and double tap are ignored, and canTranslate returns false, so the
      // preview cannot be moved or zoomed in this group.
      @Override
      public void onTranslate(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {}

      @Override
      public void onScale(ScaleGestureDetector scaleDetector) {}

      @Override
      public void onDoubleTap() {}

      @Override
      public void onClick() {
        showHideEditorGroup();
      }

      @Override
      public boolean canTranslate() {
        return false;
      }
    };
  }

  @Override
  public void close() {
    super.close();
    // Removes any view the crop editor placed in the extra holder.
    mExtraViewHolder.removeAllViews();
    mPrimaryPreview.getDepthViewTransformHandler().resetWithScaleType(ScaleType.FIT_CENTER);
  }

  @Override
  protected void onChildEditorOpen(Editor editor) {
    super.onChildEditorOpen(editor);

    // Opening any editor other than crop resets the crop editor and removes its extra view, while
    // reopening crop keeps its state.
    if (!(editor instanceof CropEditor)) {
      mCropEditor.reset();
      mExtraViewHolder.removeAllViews();
    }
  }

  @Override
  public void showHideEditorGroup() {}
}
