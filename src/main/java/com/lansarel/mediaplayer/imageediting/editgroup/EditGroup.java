/*
 * Abstract panel that groups several child editors and acts as one Editor itself. Construction
 * inflates a single MotionLayout, adds each child's tool view (initially invisible) and icon, and
 * wires every child's values-changed event to enable the check button. Only one child is open at a
 * time: icon clicks go through onChildEditorOpen, which closes the previous child. Confirming and
 * discarding pass to the children in list order, and subclasses supply the check, cancel, release
 * and preview behaviour.
 */
package com.lansarel.mediaplayer.imageediting.editgroup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;

import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.QuadPreview;
import com.lansarel.mediaplayer.imageediting.editors.Editor;
import com.lansarel.util.ThreadUtils;

import java.util.List;

/**
 * A edit group is a set of editors that are put together in one UI panel.
 */
public abstract class EditGroup extends Editor {
    protected final List<Editor> mEditorList;
    protected final QuadPreview mPrimaryPreview;
    protected final Context mContext;
    protected ImageButton checkButton;
    protected ViewGroup mCancelCheckMenu;
    protected EditGroupActionListener mEditGroupActionListener;
    protected ViewGroup mEditorToolViewHolder;
    protected ViewGroup mEditorExtraViewHolder;
    protected QuadView mQuadViewPreview;
    /**
     * Boxed flag that subclasses set on check and cancel and that others read through
     * getCheckButtonClicked.
     */
    protected Boolean isCheckButtonClicked = false;
    /**
     * Only stored here; subclasses consult it to ignore gestures while a confirm is running.
     */
    protected boolean mIsUIEnabled = true;
    protected ImageBundle mImageBundle;

    private MotionLayout mEditorToolViewHolderWrapper;
    /**
     * Null until the first child is opened, so the first onChildEditorOpen closes nothing.
     */
    private Editor mCurrentActivatedEditor;
    protected MotionLayout mRootView;

    public EditGroup(Context context, List<Editor> editorList,
                     QuadPreview primaryPreview,
                     EditGroupActionListener listener) {
        mContext = context;
        mEditorList = editorList;
        mPrimaryPreview = primaryPreview;
        mEditGroupActionListener = listener;
        // createView must run after the fields above are set, because it reads mContext and
        // mEditorList. It must also run before the loop below, because the listener's callback
        // touches checkButton, which createView assigns.
        createView();
        ValuesChangedListener valuesChangedListener = valuesChangedListener();

        // Add ValuesChangedCallback to each editor in the list. Then editor can trigger the
        // valueChanged event when the editor's representative value is changed.
        for (Editor e : editorList) {
            // Every child shares this one listener, so a value change in any child enables the
            // check button.
            e.setValuesChangedListener(valuesChangedListener);
        }
    }

    protected void createView() {
        // Create the whole layout.
        mRootView = (MotionLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.edit_group_view, null);
        // Stays hidden until open(ImageBundle) makes it visible.
        mRootView.setVisibility(View.GONE);

        mQuadViewPreview = mRootView.findViewById(R.id.depth_view_preview);
        mQuadViewPreview.setScaleType(ScaleType.FIT_CENTER);

        // Add each editor's view to the edit group as a child.
        mEditorToolViewHolder = mRootView.findViewById(R.id.editor_view_holder);
        mEditorToolViewHolderWrapper = mRootView.findViewById(R.id.editor_view_holder_ml_wrapper);

        // Main-looper handler, so the delayed collapse always runs on the UI thread.
        final Handler h = new Handler(Looper.getMainLooper());
        for (Editor editor : mEditorList) {
            View viewFromEditor = editor.inflateView(mContext);
            viewFromEditor.setVisibility(View.INVISIBLE);
            editor.setEditorInteractionListener(new EditorInteractionListener() {

                // Each child gets its own listener instance, so this pending runnable is tracked
                // per editor.
                private Runnable hideRunnable = null;

                @Override
                public void onStartInteraction() {
                    hideRunnable = () -> {
                        hideRunnable = null;
                        mRootView.transitionToEnd();
                    };
                    // An interaction collapses the panel only if it lasts past 200 ms; an
                    // interaction that ends sooner removes the runnable before it fires.
                    h.postDelayed(hideRunnable, 200);
                }

                @Override
                public void onEndInteraction() {
                    if (hideRunnable != null) {
                        h.removeCallbacks(hideRunnable);
                    }
                    // Runs even when the collapse never happened, so the panel always ends an
                    // interaction in its start state.
                    mRootView.transitionToStart();
                }
            });
            mEditorToolViewHolder.addView(viewFromEditor);
        }

        // Button Group
        mCancelCheckMenu = mRootView.findViewById(R.id.edit_group_button_holder);

        // Cancel button.
        ImageButton cancelButton = mRootView.findViewById(R.id.edit_group_cancel);
        cancelButton.setOnClickListener(view -> {
            onCancelButtonClick();
        });

        // Check button.
        checkButton = mRootView.findViewById(R.id.edit_group_check);
        // The check button starts disabled and stays so until some child reports a changed value.
        setCheckButtonEnabled(false);
        checkButton.setOnClickListener(view -> {
            onCheckButtonClick();
        });

        // Add editor w/ its icon into a icon tool viewgroup
        LinearLayout iconToolLayout = mRootView.findViewById(R.id.editor_icon_holder);
        for (Editor editor : mEditorList) {
            View iconFromEditor = editor.inflateIcon(mContext, iconToolLayout);

            iconFromEditor.setOnClickListener(view -> {
                // Each icon opens its own editor; clicking the icon of the already-active editor
                // does nothing.
                onChildEditorOpen(editor);
            });

            iconToolLayout.addView(iconFromEditor);
        }
    }

    @Override
    public View inflateView(Context context) {
        return mRootView;
    }

    @Override
    public View inflateIcon(Context context, ViewGroup iconHolderView) {
        // It's null because we don't support nested editors now.
        return null;
    }

    /**
     * Deliberately empty; the group is opened through open(ImageBundle) instead.
     */
    @Override
    public void open() {
    }

    protected void onChildEditorOpen(Editor editor) {
        // Reopening the active editor is skipped, so its open() is not called twice in a row.
        if (editor.equals(mCurrentActivatedEditor)) {
            return;
        }

        if (mCurrentActivatedEditor != null) {
            mCurrentActivatedEditor.close();
        }

        mCurrentActivatedEditor = editor;
        mCurrentActivatedEditor.open();
    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage multiviewImage) {
        // Same chaining as the async confirm: each child receives the previous child's output, and
        // an empty list returns the input.
        MultiviewImage ret = multiviewImage;
        for (Editor editor : mEditorList) {
            ret = editor.confirmEditingResult(ret);
        }

        return ret;
    }

    @Override
    public void discardEditingResult() {
        for (Editor editor : mEditorList) {
            editor.discardEditingResult();
        }
    }

    /**
     * Called when user click the check icon
     */
    protected abstract void onCheckButtonClick();

    /**
     * Called when user click the cancel icon
     */
    protected abstract void onCancelButtonClick();

    /**
     * Release the resources held by the depth view previews.
     */
    public abstract void release();

    /**
     * Update the image preview.
     *
     * @param imageBundle multiview image.
     */
    public abstract void updatePreview(ImageBundle imageBundle);

    public void open(ImageBundle imageBundle) {
        // Requires a non-empty editor list, otherwise get(0) throws IndexOutOfBoundsException.
        // close() does not close the active child, so if the first child is still active it is not
        // reopened.
        onChildEditorOpen(mEditorList.get(0));
        mRootView.setVisibility(View.VISIBLE);
        mRootView.setAlpha(0);
        // Fades the panel in from transparent over 300 ms.
        mRootView.animate().alpha(1).setDuration(300);
        initializeDefaultValue(imageBundle);
    }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        // Stores the bundle for subclasses, which read mImageBundle after this call.
        mImageBundle = imageBundle;
        for (Editor e : mEditorList) {
            e.initializeDefaultValue(imageBundle);
        }
    }

    @Override
    public void close() {
        // Hiding is deferred by 100 ms on the main thread, so code that runs after close() still
        // sees the view as visible.
        ThreadUtils.delayMainThread(100, () -> {
            mRootView.setVisibility(View.GONE);
        });
    }

    public void showHideEditorGroup() {
        // Progress 0 is the start state. Any other progress, including a transition still in
        // motion, sends both layouts back to start.
        if (mRootView.getProgress() == 0) {
            mRootView.transitionToEnd();
            // Guarded because this wrapper may be absent from the inflated layout.
            if (mEditorToolViewHolderWrapper != null) {
                mEditorToolViewHolderWrapper.transitionToEnd();
            }
        } else {
            mRootView.transitionToStart();
            if (mEditorToolViewHolderWrapper != null) {
                mEditorToolViewHolderWrapper.transitionToStart();
            }
        }
    }

    public Boolean getCheckButtonClicked() {
        return isCheckButtonClicked;
    }

    public void setCheckButtonClicked(boolean checkButtonClicked) {
        isCheckButtonClicked = checkButtonClicked;
    }

    /**
     * Set whether the UI of the editor group is enabled.
     */
    protected void setUIEnabled(boolean isEnabled) {
        mIsUIEnabled = isEnabled;
    }

    /**
     * Return an valuesChangedListener.
     */
    protected ValuesChangedListener valuesChangedListener() {
        // Only enables; subclasses disable the button again on open and on check.
        return () -> {
            setCheckButtonEnabled(true);
        };
    }

    /**
     * Updates both the enabled state and the background drawable, so the button's look always
     * matches whether it can be clicked.
     */
    protected void setCheckButtonEnabled(Boolean enable) {
        if (enable) {
            checkButton.setEnabled(true);
            checkButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.edit_group_confirm));
        } else {
            checkButton.setEnabled(false);
            checkButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.edit_group_confirm_disable));
        }
    }
}
