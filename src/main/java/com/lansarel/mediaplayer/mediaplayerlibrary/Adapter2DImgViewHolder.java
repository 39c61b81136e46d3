/*
 * Shows one still 2D image in a pager page: Glide loads the URI at a size capped by ImageUtil, and
 * touches go to an ImageViewTransformHandler for panning, pinch-zoom and double-tap. Selecting or
 * deselecting the page reports it to the MediaFocusedCallback as IPHONE_2D or IMAGE_2D, chosen by
 * the iPhone flag together with the depth-map preference. on3DConvert runs a background 2D-to-3D
 * conversion and passes its result to the same callback. Pan, zoom and double-tap gestures are
 * ignored until setMediaUri has judged the image valid, and zoom is reset on every new URI and on
 * deselect; the video methods do nothing or return fixed values.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.ViewPagerAdapter;
import com.lansarel.mediaplayer.conversion.Convert2D3DAsyncTask;
import com.lansarel.mediaplayer.transform.ImageViewTransformHandler;
import com.lansarel.mediaplayer.transform.TransformListener;
import com.lansarel.mediaplayer.transform.ViewHolderTouchEvent;
import com.lansarel.util.ImageUtil;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.ToastUtil;
import com.lansarel.util.glide.GlideUtil;

public class Adapter2DImgViewHolder extends RenameStrategyViewHolder {
    private final ImageView mImageView;

    private final View mRootView;

    private Context mContext;

    /**
     * Local copy of the overlay visibility: toggleUI flips it on each click, and it is read again
     * from the callback in the constructor and in onSelected.
     */
    private boolean mIsUIVisible;

    private final ImageViewTransformHandler mImageViewTransformHandler;

    private ViewPagerAdapter.MediaFocusedCallback mMediaFocusedCallback;

    /**
     * Gates every transform gesture and canTranslate; it stays false from the start of setMediaUri
     * until ImageUtil has checked the new URI.
     */
    private boolean mIsValidateImage = false;

    private boolean mIsIphonePhoto;

    private Adapter2DImgViewHolder(View view,
                                   ViewPagerAdapter.MediaFocusedCallback mediaFocusedCallback,
                                   AutoDetectionCallback autoDetectionCallback, boolean isIphonePhoto) {
        super(view, autoDetectionCallback);
        // The toggle runs before the callback is told, so the callback gets the new state: if the
        // UI was VISIBLE at bind time, the first click sets false and passes false.
        view.setOnClickListener(clickedView -> {
            toggleUI();
            mMediaFocusedCallback.setUIVisibility(mIsUIVisible);
        });
        // The listener only reads fields when events arrive, so it can be created before the
        // fields below are assigned.
        view.setOnTouchListener(ViewHolderTouchEvent.create(view, createTouchEventListener()));
        mRootView = view;
        mContext = view.getContext();
        mIsIphonePhoto = isIphonePhoto;

        mImageView = view.findViewById(R.id.player_adapter_2d_imageview);
        mMediaFocusedCallback = mediaFocusedCallback;
        mIsUIVisible = mediaFocusedCallback.getUIVisibility() == View.VISIBLE;
        mImageViewTransformHandler = new ImageViewTransformHandler(mImageView);
    }

    public static Adapter2DImgViewHolder createViewHolder(ViewGroup parent,
                                                          ViewPagerAdapter.MediaFocusedCallback callback,
                                                          AutoDetectionCallback autoDetectionCallback,
                                                          boolean isIphonePhoto) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.player_adapter_2dimg, parent, false);
        return new Adapter2DImgViewHolder(view, callback, autoDetectionCallback, isIphonePhoto);
    }

    @Override
    public void setMediaUri(Uri uri) {
        super.setMediaUri(uri);

        // Cleared before the new request so gestures are blocked until the validity check at the
        // end of this method.
        mIsValidateImage = false;
        // Without this, a pan or zoom left from the previous URI would apply to the new image.
        resetZoom();
        Size maxDisplaySize = ImageUtil.getMaxViewDimension(uri);
        // override caps the decoded bitmap at the maximum view size for this URI, and the
        // signature from GlideUtil becomes part of Glide's cache key for the request.
        RequestBuilder requestBuilder = Glide.with(mImageView).asBitmap().load(mUri)
                .override(maxDisplaySize.getWidth(), maxDisplaySize.getHeight())
                .signature(GlideUtil.getSignature(mRootView.getContext(), mUri));
        // The target comes from the base class; setBitmapSize below takes a decoded Bitmap to size
        // the transform handler.
        requestBuilder.into(provideTarget(mImageView));

        mIsValidateImage = ImageUtil.isValidImage(uri);
    }

    @Override
    public void on3DConvert() {
        mMediaFocusedCallback.onConversionRequested();

        // A toast appears only when the result URI is non-null, but the display mode reset and
        // onConversionFinished run in both cases, so the callback can receive a null URI.
        new Convert2D3DAsyncTask(mRootView.getContext(), mUri, (uri, conversionTimeInMilliSec) -> {
            if (uri != null) {
                if (mIsIphonePhoto) {
                    ToastUtil.showToast(mRootView.getContext(), R.string.conversion_2d_3d_success_ios, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(mRootView.getContext(), R.string.conversion_2d_3d_success, Toast.LENGTH_SHORT);
                }
            }

            // Reset display mode to 4v for the converted one.
            SharedPreferenceUtil.setDisplayMode(mContext, SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V);
            mMediaFocusedCallback.onConversionFinished(uri, conversionTimeInMilliSec);
        }).execute();
    }

    @Override
    public void onSelected() {
        super.onSelected();

        // Read again from the callback because the shared UI state may have changed while another
        // page was selected.
        mIsUIVisible = mMediaFocusedCallback.getUIVisibility() == View.VISIBLE;
        // IPHONE_2D is reported only when the photo is from an iPhone and the depth-map option is
        // on; any other combination reports IMAGE_2D.
        if (mIsIphonePhoto && SharedPreferenceUtil.getUseIosDepthMapOption(mContext)) {
            mMediaFocusedCallback.onMediaFocused(MediaTypeUtil.MediaType.IPHONE_2D, mUri);
        } else {
            mMediaFocusedCallback.onMediaFocused(MediaTypeUtil.MediaType.IMAGE_2D, mUri);
        }
    }

    @Override
    public void onDeselected() {
        super.onDeselected();

        if (mIsIphonePhoto && SharedPreferenceUtil.getUseIosDepthMapOption(mContext)) {
            mMediaFocusedCallback.onMediaDeselected(MediaTypeUtil.MediaType.IPHONE_2D, mUri);
        } else {
            mMediaFocusedCallback.onMediaDeselected(MediaTypeUtil.MediaType.IMAGE_2D, mUri);
        }

        // The page is returned to fit-center after the callback, so it shows unzoomed when it is
        // selected again.
        resetZoom();
    }

    private void resetZoom() {
        // FIT_CENTER is the zoom-free baseline that every reset returns to.
        mImageViewTransformHandler.resetWithScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void toggleUI() {
        mIsUIVisible = !mIsUIVisible;
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    private TransformListener createTouchEventListener() {
        return new TransformListener() {
            @Override
            public void onTranslate(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mIsValidateImage) {
                    return;
                }

                // Translate and scale both call initDefaultStatus before handing the event on;
                // double tap does not.
                mImageViewTransformHandler.initDefaultStatus();
                mImageViewTransformHandler.onTranslate(e1, e2, distanceX, distanceY);
            }

            @Override
            public void onScale(ScaleGestureDetector detector) {
                if (!mIsValidateImage) {
                    return;
                }

                mImageViewTransformHandler.initDefaultStatus();
                mImageViewTransformHandler.onScale(detector);
            }

            @Override
            public void onDoubleTap() {
                if (!mIsValidateImage) {
                    return;
                }

                mImageViewTransformHandler.onDoubleTap();
            }

            @Override
            public void onClick() {
                // Routes the gesture detector's tap to the click listener set in the constructor,
                // which toggles the UI and notifies the callback.
                mRootView.performClick();
            }

            @Override
            public boolean canTranslate() {
                // Reports no translation for an invalid image, so the handler's own answer is only
                // used once the URI has passed the check.
                if (!mIsValidateImage) {
                    return false;
                }

                return mImageViewTransformHandler.canTranslate();
            }
        };
    }

    @Override
    public Boolean isIphonePhoto() {
        return mIsIphonePhoto;
    }

    @Override
    public void setBitmapSize(Bitmap resource) {
        // Gives the handler the decoded bitmap's pixel dimensions so its transforms are based on
        // the image actually shown.
        mImageViewTransformHandler.setBitmapSize(new Size(resource.getWidth(), resource.getHeight()));
    }

    /*
        Methods that will not be used for image display.
     */
    @Override
    public void pauseVideo() {

    }

    @Override
    public void playVideo(long currentSeekTime) {

    }

    @Override
    public void setVideoStateListener(VideoStateListener videoStateListener) {
    }

    @Override
    public long getVideoTime() {
        // Still images have no playback position, so this always reports zero.
        return 0;
    }

    @Override
    public void setVideoLoopOptionEnabled(boolean isChecked) {
    }

    @Override
    public boolean isVideoPlaying() {
        return false;
    }
}
