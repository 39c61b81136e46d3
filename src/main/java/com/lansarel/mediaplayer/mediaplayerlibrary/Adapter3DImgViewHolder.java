/*
 * Shows one 3D image in a pager item using two stacked views: a QuadView fed with stereo or quad
 * bitmaps decoded in the background by MultiviewImageLoader, and an ImageView holding a
 * Glide-loaded 2D copy. setMediaUri starts both loads and then asks toggleStereoLightfieldView to
 * pick a bitmap. If the multiview bitmaps are not ready yet, a CompletableFuture shared under a
 * lock defers that call until the loader callback completes it. A backlight listener shows the
 * ImageView in 2D mode and hides it in 3D mode, carrying the zoom across through transmitMatrix,
 * and touch gestures go to the transform handler of whichever view is on top.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.display.BacklightDisableReason;
import com.welterex.androidsdk.display.BacklightEventListener;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.LeiaSDK;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.ViewPagerAdapter.MediaFocusedCallback;
import com.lansarel.mediaplayer.transform.DepthViewTransformHandler;
import com.lansarel.mediaplayer.transform.ImageViewTransformHandler;
import com.lansarel.mediaplayer.transform.TransformListener;
import com.lansarel.mediaplayer.transform.ViewHolderTouchEvent;
import com.lansarel.util.ExecutorUtil;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.ThreadUtils;
import com.lansarel.util.ToastUtil;
import com.lansarel.util.URIHelper;
import com.lansarel.util.glide.GlideUtil;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * This class holds the image and 3D image view of 4V
 */
public class Adapter3DImgViewHolder extends MainActivityViewHolder {

    private final QuadView mQuadView;
    private Bitmap mQuadBitmap;
    private final ImageView mImageView;
    private Uri mUri;
    private MultiviewImageLoader mMultiviewImageLoader;
    private View mRootView;
    private Bitmap mStereoBitmap;
    // completed once the multiview loader has delivered (or failed to deliver) the bitmaps
    private CompletableFuture<Boolean> mBitmapLoadedFuture = null;
    /**
     * Set once a bitmap has been placed in the QuadView; gestures and transmitMatrix do nothing
     * while it is false.
     */
    private boolean mImageLoaded = false;
    /**
     * True only after the URI's file length was found to be above zero; gestures are ignored
     * without it.
     */
    private boolean mIsValidateImage = false;
    private boolean mIsStereoView = false;

    /**
     * Pixel size of the Glide-decoded 2D bitmap, used as one side of the width ratio in
     * transmitMatrix.
     */
    private Size m2DImageSize;
    /**
     * Lock around the stereo and quad bitmaps and mBitmapLoadedFuture, which both the loader
     * callback and toggleStereoLightfieldView read and replace.
     */
    private final Object mImageLostSyncPrimitive = new Object();
    private final ConstraintLayout mLoadFailedLayout;
    private final ProgressBar mProgressBar;
    private boolean mIsUIVisible;
    private MediaFocusedCallback mMediaFocusedCallback;
    private ImageViewTransformHandler mImageViewTransformHandler;
    private DepthViewTransformHandler mDepthViewTransformHandler;

    private LeiaDisplayManager mDisplayManager;

    /**
     * Inflates the item layout with attachToRoot false, leaving attachment to the caller.
     */
    public static Adapter3DImgViewHolder createViewHolder(ViewGroup parent, MediaFocusedCallback mediaFocusedCallback) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.player_adapter_3dimg, parent, false);
        return new Adapter3DImgViewHolder(view, mediaFocusedCallback);
    }

    private Adapter3DImgViewHolder(@NonNull View itemView, MediaFocusedCallback mediaFocusedCallback) {
        super(itemView);

        // A tap flips the local UI flag and pushes the new value to the callback; the transform
        // listener's onClick reaches this through performClick.
        itemView.setOnClickListener(v -> {
            toggleUI();
            mMediaFocusedCallback.setUIVisibility(mIsUIVisible);
        });
        itemView.setOnTouchListener(ViewHolderTouchEvent.create(itemView, createTouchEventListener()));
        mRootView = itemView;
        mQuadView = itemView.findViewById(R.id.player_adapter_image_depthview);
        mImageView = itemView.findViewById(R.id.player_adapter_image_imageview);
        mProgressBar = itemView.findViewById(R.id.loading_animation);
        mLoadFailedLayout = itemView.findViewById(R.id.load_failed_layout);
        mQuadView.setScaleType(ScaleType.FIT_CENTER);
        mMediaFocusedCallback = mediaFocusedCallback;
        // The UI flag starts equal to the callback's current visibility so later toggles stay in
        // step with it.
        mIsUIVisible = mediaFocusedCallback.getUIVisibility() == View.VISIBLE;

        // The display manager may be null, and every use of it is guarded; the listener is
        // registered here and again in setMediaUri, and removed in recycle.
        mDisplayManager = LeiaSDK.getDisplayManager(mQuadView.getContext());
        if (mDisplayManager != null)
            mDisplayManager.registerBacklightEventListener(backlightEventListener);
        mDepthViewTransformHandler = new DepthViewTransformHandler(mQuadView);
        mImageViewTransformHandler = new ImageViewTransformHandler(mImageView);
    }

    private BacklightEventListener backlightEventListener = new BacklightEventListener() {
        @Override
        public void onBacklightModeChanged(LeiaDisplayManager.BacklightMode backlightMode) {
            // The zoom matrix is copied between the two views before their visibility changes, so
            // the view about to be shown gets the current zoom.
            transmitMatrix(backlightMode);
            switch (backlightMode) {
                case MODE_2D:
                    mImageView.setVisibility(View.VISIBLE);
                    break;
                case MODE_3D:
                    // In 3D mode the 2D view stays visible for another 50 ms before it is hidden
                    // on the main thread.
                    ThreadUtils.delayMainThread(50, () -> mImageView.setVisibility(View.GONE));
                    break;
                default:
                    // Any mode other than MODE_2D or MODE_3D throws.
                    throw new RuntimeException("Adapter2dImgViewHolder onBacklightModeChanged bad mode");
            }
        }

        @Override
        public void onBacklightDisableReasonChanged(Set<BacklightDisableReason> set) {

        }
    };

    /**
     * Sets the media URI
     */
    @Override
    public void setMediaUri(Uri uri) {
        super.setMediaUri(uri);
        // Both flags are cleared first so gestures and matrix transfer stay off until the new
        // image is placed.
        mImageLoaded = false;
        mIsValidateImage = false;
        mUri = uri;

        final Context context = mQuadView.getContext();
        mProgressBar.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
        resetZoom();

        if (mMultiviewImageLoader != null) {
            // Cancels the loader for the previous URI before a new one is created.
            mMultiviewImageLoader.cancel(true);
        }

        if (mDisplayManager != null)
            mDisplayManager.registerBacklightEventListener(backlightEventListener);

        // The loader runs on the shared thread pool and reports through mCallback.
        mMultiviewImageLoader = new MultiviewImageLoader(context, uri, mCallback);
        mMultiviewImageLoader.executeOnExecutor(ExecutorUtil.getThreadPoolExecutor());
        // With both bitmaps cleared, the toggle call at the end of this method finds no bitmaps
        // and waits on mBitmapLoadedFuture instead.
        mStereoBitmap = null;
        mQuadBitmap = null;

        // The 2D bitmap is loaded separately through Glide; its size goes to the ImageView
        // transform handler and is kept for transmitMatrix.
        GlideUtil.loadImage(uri, mImageView, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull final Bitmap resource,
                                        @Nullable final Transition<? super Bitmap> transition) {
                mImageView.setImageBitmap(resource);
                m2DImageSize = new Size(resource.getWidth(), resource.getHeight());
                mImageViewTransformHandler.setBitmapSize(m2DImageSize);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

        // The stored display mode decides stereo or quad; -1 fills the video position, which
        // images do not use.
        SharedPreferenceUtil.DisplayModelType type = SharedPreferenceUtil.getDisplayMode(mQuadView.getContext());
        toggleStereoLightfieldView(type == SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_STEREO, -1);
    }

    // Receives the stereo and quad bitmaps decoded by the multiview loader.
    private final MultiviewImageLoader.MultiviewLoaderListener mCallback = new MultiviewImageLoader.MultiviewLoaderListener() {

        @Override
        public void on4VImageLoaded(Bitmap[] outputBitmaps) {
            // A null array means the load produced nothing, so a waiting toggle is told false and
            // shows the failure layout.
            synchronized (mImageLostSyncPrimitive) {
                if (outputBitmaps == null) {
                    if (mBitmapLoadedFuture != null) {
                        mBitmapLoadedFuture.complete(false);
                        mBitmapLoadedFuture = null;
                    }
                    return;
                }
                // Index 0 holds the stereo bitmap and index 1 the quad bitmap.
                mStereoBitmap = outputBitmaps[0];
                mQuadBitmap = outputBitmaps[1];
                final Context context = mQuadView.getContext();
                // When both bitmaps are null after a non-null result, a toast is shown and
                // any pending future is completed with false.
                if (mStereoBitmap == null && mQuadBitmap == null) {
                    ToastUtil.showToast(context, R.string.failed_decode_image, Toast.LENGTH_SHORT);
                    if (mBitmapLoadedFuture != null) {
                        mBitmapLoadedFuture.complete(false);
                        mBitmapLoadedFuture = null;
                    }
                    return;
                }

                // set up the depth view quad view for our transformer
                mDepthViewTransformHandler.setQuadBitmap(outputBitmaps[1]);

                // Completing with true reruns toggleStereoLightfieldView with its original stereo
                // flag; clearing the field afterwards keeps the same future from being completed
                // again here.
                if (mBitmapLoadedFuture != null) {
                    mBitmapLoadedFuture.complete(true);
                    mBitmapLoadedFuture = null;
                }
            }
        }
    };

    @Override
    public void toggleStereoLightfieldView(boolean isStereo, long videoPositionMs) {
        // The check and the storing of a new future happen under the same lock the callback uses,
        // so a result cannot arrive between them. thenAccept runs on whichever thread completes
        // the future, so the retry or the failure layout runs from the loader callback's thread.
        synchronized (mImageLostSyncPrimitive) {
            if (mStereoBitmap == null && mQuadBitmap == null) {
                mBitmapLoadedFuture = new CompletableFuture<>();
                mBitmapLoadedFuture.thenAccept((loaded) -> {
                    if (loaded) {
                        toggleStereoLightfieldView(isStereo, -1);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadFailedLayout.setVisibility(View.VISIBLE);
                    }
                });
                return;
            }
        }

        mProgressBar.setVisibility(View.GONE);
        // mIsValidateImage turns true only when URIHelper reports a length above zero; nothing
        // here sets it back to false.
        if (URIHelper.getFileLength(mImageView.getContext(), mUri) > 0){
            mIsValidateImage = true;
        }

        // Stereo mode uses the stereo bitmap when one exists and otherwise falls back to the quad
        // bitmap; light-field mode always uses the quad bitmap.
        mQuadView.setQuadBitmap(isStereo && mStereoBitmap != null ? mStereoBitmap : mQuadBitmap);
        mImageLoaded = true;

        SharedPreferenceUtil.DisplayModelType type = SharedPreferenceUtil.getDisplayMode(mQuadView.getContext());
        // In saved 2D mode the ImageView is shown on top; otherwise only the stereo flag is
        // recorded.
        if (type == SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_2D) {
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mIsStereoView = isStereo;
        }
    }

    /**
     * Called when the current view holder is focused.
     */
    @Override
    public void onSelected() {
        super.onSelected();
        // UI visibility is read again from the callback, so a change made while another page was
        // focused is picked up.
        mIsUIVisible = mMediaFocusedCallback.getUIVisibility() == View.VISIBLE;
        if (mUri != null)
            mMediaFocusedCallback.onMediaFocused(MediaTypeUtil.MediaType.IMAGE_3D, mUri);
    }

    /**
     * Called when the current view holder is deselected.
     */
    @Override
    public void onDeselected() {
        // Zoom is reset on leaving, so the page shows fit-center when it is reached again.
        resetZoom();
        if (mUri != null)
            mMediaFocusedCallback.onMediaDeselected(MediaTypeUtil.MediaType.IMAGE_3D, mUri);
    }

    /**
     * Resets zoom and translation
     */
    private void resetZoom() {
        // Both handlers are reset, whichever view is showing.
        mDepthViewTransformHandler.resetWithScaleType(ScaleType.FIT_CENTER);
        mImageViewTransformHandler.resetWithScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void toggleUI() {
        mIsUIVisible = !mIsUIVisible;
    }

    /**
     * Recycles the current view
     */
    @Override
    public void recycle() {
        // Stops the background load, drops the listener, and clears the URI, bitmaps and flags, so
        // a reused holder shows nothing from its last URI until setMediaUri runs again.
        if (mMultiviewImageLoader != null) {
            mMultiviewImageLoader.cancel(true);
            mMultiviewImageLoader = null;
        }

        if (mDisplayManager != null)
            mDisplayManager.deregisterBacklightEventListener(backlightEventListener);

        mIsStereoView = false;
        mImageLoaded = false;
        mUri = null;
        mQuadView.setQuadBitmap(null);
        mImageView.setImageBitmap(null);
        mStereoBitmap = null;
        mQuadBitmap = null;
        mImageView.setVisibility(View.GONE);
        mLoadFailedLayout.setVisibility(View.GONE);
    }

    /**
     * Images have no playback: time is always 0, playing is always false, and the other video
     * calls do nothing.
     */
    @Override
    public long getVideoTime() {
        return 0;
    }

    @Override
    public boolean isVideoPlaying() {
        return false;
    }

    @Override
    public void playVideo(long seekToMs) {
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void setVideoLoopOptionEnabled(boolean loopValue) {
    }

    @Override
    public void setVideoStateListener(VideoStateListener videoStateListener) {
    }

    private TransformListener createTouchEventListener() {
        return new TransformListener() {
            @Override
            public void onScale(ScaleGestureDetector detector) {
                // Gestures act only after the image is placed and the file length check has
                // passed. initDefaultStatus is refreshed first with the current view size; an
                // ImageView marked GONE means the QuadView is showing, so the depth handler gets
                // the gesture.
                if (mImageLoaded && mIsValidateImage) {
                    initDefaultStatus();
                    if (mImageView.getVisibility() == View.GONE) {
                        mDepthViewTransformHandler.onScale(detector);
                    } else {
                        mImageViewTransformHandler.onScale(detector);
                    }
                }
            }

            @Override
            public void onDoubleTap() {
                if (mImageLoaded && mIsValidateImage) {
                    // A double tap goes to both handlers, so both views change zoom together.
                    mDepthViewTransformHandler.onDoubleTap();
                    mImageViewTransformHandler.onDoubleTap();
                }
            }

            @Override
            public void onTranslate(MotionEvent downEvent, MotionEvent lastEvent, float distanceX, float distanceY) {
                if (mImageLoaded && mIsValidateImage) {
                    initDefaultStatus();
                    if (mImageView.getVisibility() == View.GONE) {
                        mDepthViewTransformHandler.onTranslate(downEvent, lastEvent, distanceX, distanceY);
                    } else {
                        mImageViewTransformHandler.onTranslate(downEvent, lastEvent, distanceX, distanceY);
                    }
                }
            }

            @Override
            public boolean canTranslate() {
                // No translation is allowed before the load; afterwards the handler of the visible
                // view decides.
                if (!mImageLoaded || !mIsValidateImage) {
                    return false;
                }

                if (mImageView.getVisibility() == View.GONE) {
                    return mDepthViewTransformHandler.canTranslate();
                } else {
                    return mImageViewTransformHandler.canTranslate();
                }
            }

            @Override
            public void onClick() {
                // Routes a tap through the item view's click listener, which toggles the UI.
                mRootView.performClick();
            }

        };
    }

    /**
     * Scale matrix to given target size.
     *
     * @param sourceMatrix       The source matrix
     * @param sourceSize         Source size
     * @param targetSize         Target size
     * @return matrix            New matrix after scaling
     */
    private static Matrix scaleMatrixToTarget(Matrix sourceMatrix, Size sourceSize, Size targetSize) {
        // Scale is source width over target width, applied before the existing transform; only
        // widths are compared, so both images are taken to share one aspect ratio. Example: a quad
        // bitmap 2560 px wide and a 2D image 1280 px wide give a scale of 2.0, so the smaller
        // image covers the same screen area. preScale changes the passed matrix itself, and the
        // returned matrix is a separate copy.
        final float scale = (float) sourceSize.getWidth() / (float) targetSize.getWidth();
        sourceMatrix.preScale(scale, scale);
        return new Matrix(sourceMatrix);
    }

    /**
     * Set up the default status of the MediaView.
     */
    private void initDefaultStatus() {
        // The QuadView size is used, with a fallback to the ImageView's size when the QuadView
        // reports zero width or height, for example before layout.
        int width = mQuadView.getWidth();
        int height = mQuadView.getHeight();
        if (width == 0 || height == 0) {
            width = mImageView.getWidth();
            height = mImageView.getHeight();
        }
        mDepthViewTransformHandler.initDefaultStatus(width, height);
        mImageViewTransformHandler.initDefaultStatus(width, height);
    }

    /**
     * Convert the matrix information between device 2d mode and device 3d model
     *
     * @param backLightMode current backLightMode
     */
    private void transmitMatrix(LeiaDisplayManager.BacklightMode backLightMode) {
        // Nothing is carried over until the image is placed, and both the 2D size and the quad
        // bitmap must be known.
        if (!mImageLoaded) {
            return;
        }
        Matrix matrix = null;
        if (m2DImageSize != null && mQuadBitmap != null) {
            switch (backLightMode) {
                case MODE_2D:
                    // Going to 2D: the QuadView matrix is scaled from quad pixels to 2D-image
                    // pixels and given to the ImageView.
                    if (mQuadView.getImageMatrix() == null) return;
                    matrix = mQuadView.getImageMatrix();
                    Size quadSize = new Size(mQuadBitmap.getWidth(), mQuadBitmap.getHeight());
                    Size imageSize = new Size(m2DImageSize.getWidth(), m2DImageSize.getHeight());
                    matrix = scaleMatrixToTarget(matrix, quadSize, imageSize);
                    mImageView.setImageMatrix(matrix);
                    break;
                case MODE_3D:
                    Drawable drawable = mImageView.getDrawable();
                    // Going to 3D is skipped when the ImageView has no drawable or an empty one.
                    // Otherwise the matrix is scaled from 2D-image pixels to quad pixels (1280 to
                    // 2560 gives 0.5), and the QuadView switches from its FIT_CENTER setting to
                    // MATRIX to show it.
                    if (mImageView.getImageMatrix() == null || drawable == null
                            || drawable.getBounds().width() <= 0 || drawable.getBounds().height() <= 0) {
                        return;
                    }
                    matrix = mImageView.getImageMatrix();
                    imageSize = new Size(m2DImageSize.getWidth(), m2DImageSize.getHeight());
                    quadSize = new Size(mQuadBitmap.getWidth(), mQuadBitmap.getHeight());
                    matrix = scaleMatrixToTarget(matrix, imageSize, quadSize);
                    mQuadView.setScaleType(ScaleType.MATRIX);
                    mQuadView.setImageMatrix(matrix);
                    break;
            }
        }
    }
}
