package com.lansarel.mediaplayer.imageediting.edithistory;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;

import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageBundle;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Stack;

/**
 * Keeps track of the changes that have been made to the photo and drives the undo and redo buttons.
 *
 * Edited images are stored as outcomes in an undo deque and a redo stack.
 */

public class EditHistoryManager {
    /**
     * Cap on the undo deque. When it is full, pushing a new edit drops the second-oldest entry, so
     * the oldest (initial) state is always kept.
     */
    private static final int UNDO_REDO_CAP_SIZE = 20;

    private static final int INVERT_VALUE = -1;

    private final EditHistoryListener mEditHistoryListener;

    private final Stack<ImageBundle> mRedoImageBundleStack = new Stack<>();

    private final Deque<ImageBundle> mUndoBundleDeque = new ArrayDeque<>();

    private ImageButton mUndoButton;

    private ImageButton mRedoButton;

    private ImageBundle mCurrentImageBundle;

    /**
     *
     * @param editHistoryListener notified when an undo or redo record is selected
     */
    public EditHistoryManager(View rootView, EditHistoryListener editHistoryListener) {
        mEditHistoryListener = editHistoryListener;

        setupUndoRedoButtons(rootView);
    }

    private void setupUndoRedoButtons(View rootView) {
        mUndoButton = rootView.findViewById(R.id.undo_button);

        mUndoButton.setOnClickListener(view -> {
            // Clicks with no undo history do nothing and leave the button images unchanged.
            if(mUndoBundleDeque.isEmpty()) {
                return;
            }

            mEditHistoryListener.onHistoryRecordSelect(undo());

            updateButtonStatus();
        });

        // Both buttons stay hidden until the first call to updateButtonStatus().
        mUndoButton.setVisibility(View.INVISIBLE);

        mRedoButton = rootView.findViewById(R.id.redo_button);

        mRedoButton.setOnClickListener(view -> {
            if(mRedoImageBundleStack.empty()) {
                return;
            }

            mEditHistoryListener.onHistoryRecordSelect(redo());

            updateButtonStatus();
        });

        mRedoButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves the current bundle onto the redo stack and makes the top of the undo deque current.
     * With an empty deque it returns the current bundle unchanged.
     */
    private ImageBundle undo() {
        if(mUndoBundleDeque.isEmpty()) {
            return mCurrentImageBundle;
        }

        // the current one will be enabled again.
        mRedoImageBundleStack.push(mCurrentImageBundle);

        // the new current one
        mCurrentImageBundle = mUndoBundleDeque.pop();

        return mCurrentImageBundle;
    }

    private ImageBundle redo() {
        if(mRedoImageBundleStack.empty()) {
            return mCurrentImageBundle;
        }

        mUndoBundleDeque.push(mCurrentImageBundle);

        mCurrentImageBundle = mRedoImageBundleStack.pop();

        return mCurrentImageBundle;
    }

    /**
     * May only be called once, before any other history call. A second call throws, because
     * mCurrentImageBundle is already set.
     */
    public void addInitialImageBundle(ImageBundle imageBundle) {
        if(mCurrentImageBundle != null) {
            throw new IllegalStateException("This function can only be called once at the initialization stage!");
        }

        mCurrentImageBundle = imageBundle;
    }

    /**
     * Records a newly edited image bundle.
     */
    public void pushNewImageBundle(ImageBundle imageBundle) {
        // Example with 20 entries: remove the oldest, remove the next-oldest, re-add the oldest at
        // the tail, then push below, giving 20 again.
        if(mUndoBundleDeque.size() == UNDO_REDO_CAP_SIZE) {
            // keep the undo deque at its size cap: drop the second oldest entry, keep the oldest
            ImageBundle cachedLastImageBundle = mUndoBundleDeque.removeLast();
            mUndoBundleDeque.removeLast();
            mUndoBundleDeque.add(cachedLastImageBundle);
        }

        // The pre-edit state becomes the undo top. This must happen before the copy below replaces
        // mCurrentImageBundle.
        mUndoBundleDeque.push(mCurrentImageBundle);

        // The copy is asynchronous. mCurrentImageBundle refers to the new bundle until the task's
        // onPostExecute assigns the clone, if the bundle is still current by then.
        makeImageBundleCopy(imageBundle);

        // A new edit starts a new branch, so redo entries no longer apply.
        mRedoImageBundleStack.clear();

        updateButtonStatus();
    }

    /**
     * Replaces the current bundle with a deep copy of itself, so bundles already in the history
     * keep their own bitmaps.
     */
    public void makeCurrentCopy() {
        makeImageBundleCopy(mCurrentImageBundle);
    }

    private void makeImageBundleCopy(ImageBundle imageBundle) {
        mCurrentImageBundle = imageBundle;
        new ImageBundleCloneAsyncTask(imageBundle,
                clone -> {
                    if(this.mCurrentImageBundle == imageBundle) {
                        this.mCurrentImageBundle = clone;
                    }
                })
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updateButtonStatus() {
        if(mUndoButton.getVisibility() != View.VISIBLE) {
            mUndoButton.setVisibility(View.VISIBLE);
        }

        if(mRedoButton.getVisibility() != View.VISIBLE) {
            mRedoButton.setVisibility(View.VISIBLE);
        }

        if(mUndoBundleDeque.isEmpty()) {
            mUndoButton.setImageResource(R.drawable.undo_disable);
        } else {
            mUndoButton.setImageResource(R.drawable.undo_highlight);
        }

        if(mRedoImageBundleStack.empty()) {
            // Redo reuses the undo drawables, mirrored horizontally by scaleX -1.
            mRedoButton.setImageResource(R.drawable.undo_disable);

            mRedoButton.setScaleX(INVERT_VALUE);
        } else {
            mRedoButton.setImageResource(R.drawable.undo_highlight);

            mRedoButton.setScaleX(INVERT_VALUE);
        }
    }

    public interface EditHistoryListener {
        void onHistoryRecordSelect(ImageBundle record);
    }
}
