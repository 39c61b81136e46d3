/*
 * Coordinates the image editing screen around one primary quad preview and a current ImageBundle.
 * It builds five edit groups, adds their views to the edit layout and wires one icon button to
 * open each of them. An opened group reports back through the EditGroupActionListener callbacks. A
 * check records the current bundle in the EditHistoryManager, while a discard only restores the
 * UI. Touch gestures on the depth view go to a DepthViewTransformHandler, but only while
 * mInitialized is true. That flag is set once resources load or a group finishes, and cleared
 * while a long process runs.
 */
package com.lansarel.mediaplayer.imageediting;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;

import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.editgroup.EditGroup;
import com.lansarel.mediaplayer.imageediting.editgroup.EditGroupActionListener;
import com.lansarel.mediaplayer.imageediting.editgroup.H4VEditGroup;
import com.lansarel.mediaplayer.imageediting.editgroup.HSBCEditGroup;
import com.lansarel.mediaplayer.imageediting.editgroup.RelightEditGroup;
import com.lansarel.mediaplayer.imageediting.editgroup.ResizeEditGroup;
import com.lansarel.mediaplayer.imageediting.editgroup.StyleTransferEditGroup;
import com.lansarel.mediaplayer.imageediting.edithistory.EditHistoryManager;
import com.lansarel.mediaplayer.transform.DepthViewTransformHandler;
import com.lansarel.mediaplayer.transform.ImageEditTouchEvent;
import com.lansarel.mediaplayer.transform.TransformListener;

public class ImageEditManager
        implements EditGroupActionListener, ImageBundle.ImageBundleListener, EditHistoryManager.EditHistoryListener {
    /**
     * Receives quad bitmap updates when a history record is selected; it is also registered as a
     * bundle listener in the constructor.
     */
    private final QuadPreview mPrimaryPreview;
    /**
     * Replaced by onHistoryRecordSelect; every group open, preview refresh and history push uses
     * whatever this holds at that moment.
     */
    private ImageBundle mImageBundle;
    /**
     * Null whenever no group is open; set only by onEditGroupOpen and cleared by check, discard,
     * back press or destroy.
     */
    private EditGroup mActiveEditGroup;
    private DepthViewTransformHandler mDepthViewTransformHandler;

    private final GroupActionListener mGroupActionListener;
    private final SingleTapListener mSingleTapListener;

    private final ViewGroup mIconHolder;
    private final View mLoadingAnimation;

    private EditGroup mFocusGroup;
    private EditGroup mColorGroup;
    private EditGroup mResizeGroup;
    private EditGroup mStyleTransferGroup;
    private EditGroup mRelightGroup;

    /**
     * Gates every gesture callback; false from construction until onResourcesLoaded, and again
     * from onLongProcessStart until the group is checked or discarded.
     */
    private boolean mInitialized = false;
    private EditHistoryManager mEditHistoryManager;

    /**
     * The order matters: the edit groups must exist before their views are inflated, and the icon
     * buttons start disabled and the loading animation visible until onResourcesLoaded runs.
     */
    private ImageEditManager(Context context,
                             ImageBundle imageBundle,
                             ViewGroup editView,
                             GLViewSynthImageViewer primaryPreview,
                             GroupActionListener groupActionListener,
                             SingleTapListener singleTapListener) {
        mImageBundle = imageBundle;

        mPrimaryPreview = primaryPreview;

        // Both this manager and the preview get bundle events; onResourcesLoaded is what unlocks
        // the UI here.
        mImageBundle.addImageBundleListener(this);
        mImageBundle.addImageBundleListener(primaryPreview);

        mLoadingAnimation = editView.findViewById(R.id.loading_animation);

        mGroupActionListener = groupActionListener;
        mSingleTapListener = singleTapListener;

        ViewGroup mEditGroupHolder = editView.findViewById(R.id.edit_groupview_holder);
        QuadView depthView = primaryPreview.getDepthView();
        // The touch listener reads mDepthViewTransformHandler from the field at gesture time, so
        // assigning it on the next line is enough; early gestures are dropped by the mInitialized
        // check anyway.
        depthView.setOnTouchListener(ImageEditTouchEvent.create(depthView, createTransformListener()));
        mDepthViewTransformHandler = new DepthViewTransformHandler(depthView);
        primaryPreview.setDepthViewTransformHandler(mDepthViewTransformHandler);
        // Must run before the addView calls below, which dereference the five group fields.
        createEditGroup(context, mImageBundle, primaryPreview);
        mEditGroupHolder.addView(mFocusGroup.inflateView(context));
        mEditGroupHolder.addView(mResizeGroup.inflateView(context));
        mEditGroupHolder.addView(mColorGroup.inflateView(context));
        mEditGroupHolder.addView(mStyleTransferGroup.inflateView(context));
        mEditGroupHolder.addView(mRelightGroup.inflateView(context));

        mIconHolder = editView.findViewById(R.id.edit_group_icon_holder);
        // Stays hidden until resources load or a group is closed by check or discard.
        mIconHolder.setVisibility(View.GONE);
        setUpIconButtonActions();
        mLoadingAnimation.setVisibility(View.VISIBLE);

        mEditHistoryManager = new EditHistoryManager(editView, this);
        // Seeds the history with the starting bundle so later records have a base to return to.
        mEditHistoryManager.addInitialImageBundle(mImageBundle);
    }

    public static ImageEditManager create(Context context,
                                          ImageBundle imageBundle,
                                          ViewGroup editView,
                                          GLViewSynthImageViewer primaryPreview,
                                          GroupActionListener groupActionListener,
                                          SingleTapListener singleTapListeners) {
        ImageEditManager editManager = new ImageEditManager(context,
                imageBundle,
                editView,
                primaryPreview,
                groupActionListener,
                singleTapListeners);

        return editManager;
    }

    /**
     * Each group is given the same primary preview and this manager as its action listener, so all
     * their check, discard and long process events arrive here.
     */
    private void createEditGroup(Context context,
                                 ImageBundle imageBundle,
                                 GLViewSynthImageViewer primaryPreview) {
        mFocusGroup = H4VEditGroup.create(context, primaryPreview, this);
        mColorGroup = HSBCEditGroup.create(context, primaryPreview, this);
        mResizeGroup = ResizeEditGroup.create(context, primaryPreview, this);
        mStyleTransferGroup = StyleTransferEditGroup.create(context, primaryPreview, this);
        mRelightGroup = RelightEditGroup.create(context, primaryPreview, this);
    }

    /**
     * Each button opens its matching group; all stay disabled until enableEditorButtons runs after
     * resources load.
     */
    private void setUpIconButtonActions() {
        AppCompatImageButton focusBtn = mIconHolder.findViewById(R.id.h4v_icon_button);
        focusBtn.setOnClickListener(view -> onEditGroupOpen(mFocusGroup));
        focusBtn.setEnabled(false);
        AppCompatImageButton colorBtn = mIconHolder.findViewById(R.id.color_icon_button);
        colorBtn.setOnClickListener(view -> onEditGroupOpen(mColorGroup));
        colorBtn.setEnabled(false);
        AppCompatImageButton resizeBtn = mIconHolder.findViewById(R.id.resize_icon_button);
        resizeBtn.setOnClickListener(view -> onEditGroupOpen(mResizeGroup));
        resizeBtn.setEnabled(false);
        AppCompatImageButton stylizeBtn = mIconHolder.findViewById(R.id.style_transfer_icon_button);
        stylizeBtn.setOnClickListener(view -> onEditGroupOpen(mStyleTransferGroup));
        stylizeBtn.setEnabled(false);
        AppCompatImageButton relightBtn = mIconHolder.findViewById(R.id.relight_icon_button);
        relightBtn.setOnClickListener(view -> onEditGroupOpen(mRelightGroup));
        relightBtn.setEnabled(false);
    }

    private void enableEditorButtons() {
        AppCompatImageButton focusBtn = mIconHolder.findViewById(R.id.h4v_icon_button);
        focusBtn.setEnabled(true);
        AppCompatImageButton colorBtn = mIconHolder.findViewById(R.id.color_icon_button);
        colorBtn.setEnabled(true);
        AppCompatImageButton resizeBtn = mIconHolder.findViewById(R.id.resize_icon_button);
        resizeBtn.setEnabled(true);
        AppCompatImageButton stylizeBtn = mIconHolder.findViewById(R.id.style_transfer_icon_button);
        stylizeBtn.setEnabled(true);
        AppCompatImageButton relightBtn = mIconHolder.findViewById(R.id.relight_icon_button);
        relightBtn.setEnabled(true);
    }

    /**
     * Notifies the host first, closes any group already open so only one is active, then opens the
     * new one on the current bundle. It also hides the icon row and asks the history to make a
     * current copy before editing starts.
     */
    private void onEditGroupOpen(EditGroup editGroup) {
        mGroupActionListener.onGroupOpen();
        if (mActiveEditGroup != null) {
            mActiveEditGroup.close();
        }
        mActiveEditGroup = editGroup;
        mActiveEditGroup.open(mImageBundle);
        mIconHolder.setVisibility(View.GONE);
        mEditHistoryManager.makeCurrentCopy();
    }

    /**
     * Makes the chosen record current. It pushes its low resolution quad bitmap into the preview
     * and forces FIT_CENTER if another scale type was set. It then refreshes all group previews
     * and resets pan and zoom so the restored image starts untransformed.
     */
    @Override
    public void onHistoryRecordSelect(ImageBundle imageBundle) {
        mImageBundle = imageBundle;
        Bitmap input = mImageBundle.getLowResolutionQuadBitmap();
        mPrimaryPreview.updateQuad(input);
        final QuadView quadDepthView = mPrimaryPreview.getQuadDepthView();
        if (quadDepthView.getScaleType() != ScaleType.FIT_CENTER) {
            quadDepthView.setScaleType(ScaleType.FIT_CENTER);
        }

        updateGroupPreviews();
        mDepthViewTransformHandler.reset();
    }

    /**
     * Commit path: same UI restore as a discard, but the resulting bundle is also pushed onto the
     * edit history.
     */
    @Override
    public void onGroupChecked(EditGroup editGroup) {
        mActiveEditGroup = null;
        mLoadingAnimation.setVisibility(View.GONE);
        mIconHolder.setVisibility(View.VISIBLE);

        mGroupActionListener.onGroupClose();

        updateGroupPreviews();
        mEditHistoryManager.pushNewImageBundle(mImageBundle);
        mInitialized = true;
    }

    /**
     * Returns to the icon row without recording anything in the history.
     */
    @Override
    public void onGroupDiscard(EditGroup editGroup) {
        mActiveEditGroup = null;
        mLoadingAnimation.setVisibility(View.GONE);
        mIconHolder.setVisibility(View.VISIBLE);

        mGroupActionListener.onGroupClose();

        updateGroupPreviews();
        mInitialized = true;
    }
    /**
     * Blocks gestures and shows the loading animation until the group reports check or discard.
     */
    @Override
    public void onLongProcessStart() {
        mInitialized = false;
        mLoadingAnimation.setVisibility(View.VISIBLE);
    }

    public final ImageBundle getCurrentImageBundle() {
        return mImageBundle;
    }

    /**
     * The loaded bitmaps and images are not used here; this only reveals and enables the icon
     * buttons and allows gestures.
     */
    @Override
    public void onResourcesLoaded(Bitmap quadBmp,
                                  Bitmap lowResDepthBmp,
                                  MultiviewImage file,
                                  MultiviewImage highResMvi) {
        mIconHolder.setVisibility(View.VISIBLE);
        enableEditorButtons();
        mLoadingAnimation.setVisibility(View.GONE);
        mInitialized = true;
    }

    /**
     * The active group is closed before release so it is not left open on a released resource.
     */
    public void onDestroy() {
        if (mActiveEditGroup != null) {
            mActiveEditGroup.close();
            mActiveEditGroup = null;
        }
        mFocusGroup.release();
        mResizeGroup.release();
        mColorGroup.release();
        mStyleTransferGroup.release();
        mRelightGroup.release();
    }

    private void updateGroupPreviews() {
        mFocusGroup.updatePreview(mImageBundle);
        mResizeGroup.updatePreview(mImageBundle);
        mColorGroup.updatePreview(mImageBundle);
        mStyleTransferGroup.updatePreview(mImageBundle);
        mRelightGroup.updatePreview(mImageBundle);
    }

    /**
     * True as soon as any one group reports its check button clicked, e.g. resize checked and the
     * other four not gives true.
     */
    protected boolean imageHasBeenChanged() {
        return mFocusGroup.getCheckButtonClicked()
                || mResizeGroup.getCheckButtonClicked()
                || mColorGroup.getCheckButtonClicked()
                || mStyleTransferGroup.getCheckButtonClicked()
                || mRelightGroup.getCheckButtonClicked();
    }

    /**
     * Every callback returns early, or returns false for canTranslate, while mInitialized is
     * false. Translate and scale call initDefaultStatus on the handler before applying the
     * gesture.
     */
    private TransformListener createTransformListener() {
        return new TransformListener() {
            @Override
            public void onTranslate(MotionEvent e1, MotionEvent e2, float distX, float distY) {
                if (!mInitialized) return;
                mDepthViewTransformHandler.initDefaultStatus();
                mDepthViewTransformHandler.onTranslate(e1, e2, distX, distY);
            }

            @Override
            public void onScale(ScaleGestureDetector detector) {
                if (!mInitialized) return;
                mDepthViewTransformHandler.initDefaultStatus();
                mDepthViewTransformHandler.onScale(detector);
            }

            @Override
            public void onDoubleTap() {
                if (!mInitialized) return;
                mDepthViewTransformHandler.onDoubleTap();
            }

            @Override
            public void onClick() {
                if (!mInitialized) return;
                // A single tap is passed to the host instead of the transform handler.
                mSingleTapListener.onSingleTap();
            }

            @Override
            public boolean canTranslate() {
                if (!mInitialized) return false;
                return mDepthViewTransformHandler.canTranslate();
            }
        };
    }

    /**
     * Returns true when back was consumed by dropping the open group's result and closing it. It
     * then runs the same path as a user discard, with nothing added to the history. Returns false
     * when no group is open so the host handles back itself.
     */
    public boolean onBackPressed() {
        if (mActiveEditGroup != null) {
            mActiveEditGroup.discardEditingResult();
            mActiveEditGroup.close();
            onGroupDiscard(mActiveEditGroup);
            return true;
        }
        return false;
    }

    /**
     * Host hooks fired when a group opens and when it closes by check, discard or back press.
     */
    public interface GroupActionListener {
        void onGroupOpen();
        void onGroupClose();
    };

    public interface SingleTapListener {
        void onSingleTap();
    };
}
