/*
 * Decides, for each displayed media item, what to do when a 3D layout is found in its bitmap:
 * rename the file with a layout identifier in the background, or keep the layout pending and ask
 * the user to confirm. Subclasses supply the two preference checks and say whether the holder
 * shows an image. runLayoutDetectionOptionally detects a layout, onSelected and fixLayoutType act
 * on one left pending while the page was hidden, and recycle clears the pending layout and cancels
 * a rename in flight. setMediaUri must be called first, since both renaming and confirmation use
 * mUri.
 */
package com.lansarel.autodetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welterex.androidsdk.photoformat.ImageLayoutType;
import com.lansarel.mediaplayer.mediaplayerlibrary.AutoDetectionCallback;
import com.lansarel.mediaplayer.mediaplayerlibrary.ViewHolderConfigCallback;
import com.lansarel.util.ImageLayoutUtil;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.URIHelper;
import com.lansarel.util.UniqueURIHelper;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

public abstract class RenameStrategy {
    protected final WeakReference<Context> mContextWeakReference;
    /**
     * A layout that was detected but not yet acted on; null means nothing is pending.
     */
    protected ImageLayoutType mAutoDetectImageFormat = null;
    protected AutoDetectionCallback mAutoDetectionCallback;
    private final ViewHolderConfigCallback mViewHolderConfigCallback;
    /**
     * The background rename in flight; recycle disposes it so its result is dropped.
     */
    private Disposable disposable = null;
    /**
     * Set by onSelected and cleared by onDeselected and recycle; decides whether confirmation is
     * asked for right away.
     */
    private boolean mIsPageVisible = false;
    private Uri mUri;

    RenameStrategy(Context context,
                   AutoDetectionCallback autoDetectionCallback,
                   ViewHolderConfigCallback viewHolderConfigCallback) {
        mContextWeakReference = new WeakReference<>(context);
        mAutoDetectionCallback = autoDetectionCallback;
        mViewHolderConfigCallback = viewHolderConfigCallback;
    }

    public void setMediaUri(Uri uri) {
        mUri = uri;
    }

    public void recycle() {
        mIsPageVisible = false;
        mAutoDetectImageFormat = null;

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Detection runs on the caller's thread, and only 3D layouts lead to any action.
     */
    public void runLayoutDetectionOptionally(Bitmap bitmap) {
        if (!shouldRunLayoutDetection()) return;


        ImageLayoutType layoutType = ImageLayoutUtil.detectLayoutFor(bitmap, mContextWeakReference.get());
        if (!ImageLayoutUtil.checkIsLayout3D(layoutType)) return;

        renameOptionally(layoutType);
    }
    private boolean shouldRunLayoutDetection() {
        // iPhone photos and media opened from another app are never auto-detected.
        if (mViewHolderConfigCallback.isIphonePhoto()) {
            return false;
        }

        if (mAutoDetectionCallback.fromExternalApp()) {
            return false;
        }
        return isFileTypeDetectionEnabled(mContextWeakReference.get());
    }

    private void renameOptionally(ImageLayoutType layout) {
        if (isAutoRenameFileTypeDetectionEnabled(mContextWeakReference.get())) {
            mAutoDetectImageFormat = null;

            // The rename runs on the io scheduler and its result arrives on the main thread; a
            // null from renameFile completes the Maybe empty, so doRenameFile runs only after a
            // successful rename.
            disposable = Maybe.fromCallable(() -> renameFile(mUri, layout))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newUri -> RenameStrategy.this.doRenameFile(newUri));
        } else {
            // The layout is stored either way; a hidden page waits for onSelected to show the
            // prompt.
            if (mIsPageVisible) {
                mAutoDetectImageFormat = layout;
                mAutoDetectionCallback.startAutoDetectConfirmation(layout, isImageViewHolder(), mUri);
            } else {
                mAutoDetectImageFormat = layout;
            }
        }
    }

    /**
     * Inserts the layout identifier between the stem and the extension of the file's path. If that
     * name is taken, it starts from a unique URI from UniqueURIHelper instead. Returns null when
     * the path can't be resolved or the rename fails; runs off the main thread.
     */
    protected Uri renameFile(Uri fileName, ImageLayoutType imageLayout) {
        Context context = mContextWeakReference.get();
        String filePath = URIHelper.filePathFromUri(context, fileName);
        if (filePath == null) return null;

        File toMove = new File(Objects.requireNonNull(filePath));
        File newFile = new File(
                UniqueURIHelper.stripExtension(filePath)
                        + ImageLayoutUtil.getFileTypeIdentifier(imageLayout)
                        + UniqueURIHelper.getExtension(filePath));
        if (!newFile.exists()) {
            if (toMove.renameTo(newFile)) {
                return Uri.fromFile(newFile);
            }
        } else {
            Uri newUri = UniqueURIHelper.generateUniqueUri(fileName);
            String path = newUri.getPath();
            newFile = new File(UniqueURIHelper.stripExtension(path)
                    + ImageLayoutUtil.getFileTypeIdentifier(imageLayout)
                    + UniqueURIHelper.getExtension(path));
            if (toMove.renameTo(newFile)) {
                return Uri.fromFile(newFile);
            }
        }

        return null;
    }

    abstract boolean isAutoRenameFileTypeDetectionEnabled(Context context);

    abstract boolean isFileTypeDetectionEnabled(Context context);

    /**
     * Becoming visible replays any pending layout through fixLayoutType.
     */
    public void onSelected() {
        mIsPageVisible = true;

        fixLayoutType();
    }

    public void onDeselected() {
        mIsPageVisible = false;
    }

    /**
     * Acts only on a pending layout and repeats the iPhone and preference checks, but not the
     * external-app check.
     */
    public void fixLayoutType() {
        if (mViewHolderConfigCallback.isIphonePhoto()) {
            return;
        }

        if (!isFileTypeDetectionEnabled(mContextWeakReference.get())) {
            return;
        }


        if (mAutoDetectImageFormat == null) return;

        if (isAutoRenameFileTypeDetectionEnabled(mContextWeakReference.get())) {

            // Kept in a local so the background lambda uses this value and not the field that is
            // cleared next.
            ImageLayoutType pendingLayout = mAutoDetectImageFormat;
            // The pending layout is cleared on the main thread before the attempt, even
            // if the rename fails.
            mAutoDetectImageFormat = null;

            disposable = Maybe.fromCallable(() -> {
                        Uri newUri = renameFile(mUri, pendingLayout);

                        return newUri;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newUri -> RenameStrategy.this.doRenameFile(newUri));
        } else {
            // The pending layout stays set here, so the prompt is shown again on each selection
            // until recycle or a rename clears it.
            mAutoDetectionCallback.startAutoDetectConfirmation(mAutoDetectImageFormat, isImageViewHolder(), mUri);
        }
    }

    /**
     * Stores the display mode first, then reports the old URI, the new URI and the holder's
     * adapter position to the callback.
     */
    private void doRenameFile(Uri newUri) {
        SharedPreferenceUtil.setDisplayMode(mContextWeakReference.get(), SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V);
        mAutoDetectionCallback.renameFile(mUri, newUri, mViewHolderConfigCallback.getPositionInAdapter());
    }

    /**
     * True for images; passed on to the confirmation callback.
     */
    protected abstract boolean isImageViewHolder();
}
