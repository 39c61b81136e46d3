/*
 * Shows one side-by-side stereo video as a pager page. setMediaUri loads a preview through Glide,
 * then builds a quad bitmap on a background thread. playVideo either resumes the existing
 * ExoPlayer or builds a new one and adds a fresh QuadView. Once that view's input surface texture
 * is ready, a renderer is created, and the renderer's own surface texture becomes the player's
 * output, with playback started on the main thread. Disparity callbacks feed a low-pass filtered
 * convergence back into the renderer. onDeselected releases the player, surface and renderer, so
 * the next playVideo rebuilds all three.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.core.SurfaceTextureReadyCallback;
import com.welterex.androidsdk.video.sbs.DisparityAnalysisCallback;
import com.welterex.androidsdk.video.sbs.RenderMode;
import com.welterex.androidsdk.video.sbs.SbsVideoSurfaceRenderer;
import com.welterex.androidsdk.video.sbs.TextureShape;
import com.lansarel.browser.browserutil.HalfWidthUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.ViewPagerAdapter;
import com.lansarel.mediaplayer.transform.TransformListener;
import com.lansarel.mediaplayer.transform.ViewHolderTouchEvent;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.ImageUtil;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.ThreadUtils;
import com.lansarel.util.URIHelper;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import timber.log.Timber;

public class AdapterStereoViewHolder extends MainActivityViewHolder {

    /**
     * Weight of each new sample in the convergence low-pass filter, so each update moves
     * mLowPassConv 20% of the way to its target; for example, from 0 toward 1 it goes 0.2, then
     * 0.36.
     */
    private static final float LOW_PASS_GAIN_FACTOR = 0.2f;
    protected ViewPagerAdapter.MediaFocusedCallback mMediaFocusedCallback;
    /**
     * Created only inside the surface texture callback in prepareMedia, and null again after
     * onDeselected; the callback and disparity handler test it for null.
     */
    private SbsVideoSurfaceRenderer mRenderer;
    private SimpleExoPlayer mExoPlayer;

    private final QuadView mImagePreview;
    private QuadView mQuadView;
    private final FrameLayout mDepthViewHolder;
    private Context mContext;
    private boolean mIsUIVisible;
    private View mRootView;
    private Uri mUri;
    private boolean mIsVideoPlaying;
    private Surface mVideoSurface;
    private VideoStateListener mListener;
    /**
     * Filter state for convergence, reset to 0 whenever a new player is built.
     */
    private float mLowPassConv = 0.f;
    /**
     * Set from the file name in setMediaUri; it doubles the preview bitmap width and the video
     * width used for buffer sizes.
     */
    private boolean mIsHalfWidth;

    /**
     * Set by onDeselected and cleared by onSelected, so a delayed focus callback still pending
     * after deselection does nothing.
     */
    private volatile boolean mMediaSelectionCancelled = false;
    /** prevents delayed media playing onSelect when the View is no longer attached */
    private volatile boolean isIntendedToPlayVideo = false;

    public static AdapterStereoViewHolder createViewHolder(final ViewGroup parent, ViewPagerAdapter.MediaFocusedCallback callback) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_adapter_stereo, parent, false);
        return new AdapterStereoViewHolder(view, callback);
    }

    /**
     * The click listener reads mMediaFocusedCallback only when a click happens, by which time the
     * constructor has assigned it.
     */
    private AdapterStereoViewHolder(View view, ViewPagerAdapter.MediaFocusedCallback callback) {
        super(view);
        view.setOnClickListener((v) -> {
            AdapterStereoViewHolder.this.toggleUI();
            mMediaFocusedCallback.setUIVisibility(mIsUIVisible);
        });
        view.setOnTouchListener(ViewHolderTouchEvent.create(view, createTouchEventListener()));

        mRootView = view;
        mContext = view.getContext();
        mDepthViewHolder = view.findViewById(R.id.player_adapter_3d_depthviewholder);
        mImagePreview = view.findViewById(R.id.player_adapter_3d_preview);
        mImagePreview.setScaleType(ScaleType.FIT_CENTER);

        mMediaFocusedCallback = callback;
        // Initial snapshot of the UI state; toggleUI and onSelected refresh it later.
        mIsUIVisible = mMediaFocusedCallback.getUIVisibility() == View.VISIBLE;
    }

    @Override
    public void setMediaUri(Uri uri) {
        // A different Uri instance tears down the current player and renderer before the new
        // preview loads.
        if (mUri != null) {
            if (mUri != uri) {
                onDeselected();
            }
        }
        super.setMediaUri(uri);
        mUri = uri;
        Context context = mImagePreview.getContext();
        String fileName = URIHelper.getFileName(context, uri);
        // Throws NullPointerException when no file name can be resolved for the uri.
        Objects.requireNonNull(fileName);
        mIsHalfWidth = HalfWidthUtil.checkVideoHalfWidth(fileName);

        CompletableFuture<Bitmap> bitmapFuture = new CompletableFuture<>();

        // Overrides without calling super, so the raw bitmap is not put on the preview; it only
        // completes the future and seeks an existing player to the position that ImageUtil gives
        // for this uri.
        DepthViewGlideTarget depthTarget = new DepthViewGlideTarget(mImagePreview) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                bitmapFuture.complete(resource);
                long cacheKey = ImageUtil.INSTANCE.provideFrameIndexFor(uri);
                if (mExoPlayer != null) {
                    mExoPlayer.seekTo(cacheKey);
                }
            }
        };
        ImageUtil.INSTANCE.loadPreview(mImagePreview, uri, mContext, depthTarget);

        // With no executor given, thenAcceptAsync runs on the common ForkJoinPool; join returns at
        // once because the future is already complete.
        bitmapFuture
                .thenAcceptAsync(bitmap -> {
                    Bitmap inputBmp = bitmapFuture.join();
                    Bitmap stereoBMP;
                    if (mIsHalfWidth) {
                        // A half-width source is widened to full width before the quad preview is
                        // generated from it.
                        stereoBMP = MultiviewImageFactory.doubleBitmapWidth(inputBmp);
                    } else {
                        stereoBMP = inputBmp;
                    }
                    Bitmap quadBitmap = MultiviewImageFactory.generatePreviewQuadFromStereo(stereoBMP, context);
                    mImagePreview.setQuadBitmap(quadBitmap);
                })
                .exceptionally(new ExceptionRaiser<>());
    }

    /**
     * A negative seekTime means no seek; getVideoTime returns -1 for that case.
     */
    private void prepareMedia(long seekTime) {
        //if exo player already prepared - start video
        if (mExoPlayer != null) {
            mIsVideoPlaying = true;
            // A player that has ended is rewound to 0 before it resumes.
            if (mExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                mExoPlayer.seekTo(0);
            }
            mExoPlayer.setPlayWhenReady(true);

            if (seekTime >= 0) {
                mExoPlayer.seekTo(seekTime);
            }

            mDepthViewHolder.setKeepScreenOn(true);
            if (mListener != null) {
                mListener.onVideoStateChanged(mExoPlayer.getPlayWhenReady(), mExoPlayer.getPlaybackState());
            }
            return;
        }
        //else, if exoplayer is not prepared yet, then prepare it and seek to the requested time once ready.

        Context context = mDepthViewHolder.getContext();
        // Replaces any earlier QuadView in the holder with a new one.
        mQuadView = getNewDepthView(context);
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        mExoPlayer = new SimpleExoPlayer.Builder(context).build();

        // Set loop mode
        if (SharedPreferenceUtil.getVideoLoopOption(mContext)) {
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        } else {
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
        // Starts paused; playExoPlayer turns playback on after the renderer has supplied its
        // surface.
        mExoPlayer.setPlayWhenReady(false);
        mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onSeekProcessed() {
                // Resume playing after a seek only if the video was playing.
                if (mIsVideoPlaying) {
                    mExoPlayer.setPlayWhenReady(true);
                } else {
                    // Do not resume playing.
                    mExoPlayer.setPlayWhenReady(false);
                }
            }
        });

        // The screen is kept on only once playExoPlayer actually starts playback.
        mDepthViewHolder.setKeepScreenOn(false);
        mMediaFocusedCallback.setPlayer(mExoPlayer);

        mLowPassConv = 0.f;
        mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    // Fades the preview out when the first frames are ready; onDeselected restores
                    // alpha to 1.
                    mImagePreview.animate().alpha(0);
                }
                if (playbackState == Player.STATE_ENDED) {
                    mIsVideoPlaying = false;
                    mDepthViewHolder.setKeepScreenOn(false);
                }
                if (mListener != null) {
                    mListener.onVideoStateChanged(playWhenReady, playbackState);
                }
            }
        });
        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(context, userAgent);
        // This is the MediaSource representing the media to be played.
        MediaSource videoSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mUri);

        // Runs when the QuadView's input texture is available; the early return stops a repeated
        // callback from creating a second renderer.
        SurfaceTextureReadyCallback callback = surfaceTexture -> {
            if (mRenderer != null) return;
            DisparityAnalysisCallback disparityCallback = (dL, dR) -> {
                if (mRenderer == null) {
                    return;
                }
                // For example, convergence 0.5 and dL 0.1 give a target of 0.4; starting from 0,
                // the filtered value becomes 0.08.
                float targetConvergence = mRenderer.getConvergence() - dL;
                mLowPassConv += (targetConvergence - mLowPassConv) * LOW_PASS_GAIN_FACTOR;//low-pass filter
                reConvergenceVideo(mLowPassConv);
            };
            // The renderer draws into the QuadView's texture and hands back its own side-by-side
            // texture, which becomes the player's output.
            mRenderer = new SbsVideoSurfaceRenderer(context, new Surface(surfaceTexture), TextureShape.LANDSCAPE,
                    sbsSurfaceTexture -> playExoPlayerOnMainThread(surfaceTexture, sbsSurfaceTexture, videoSource, seekTime),
                    disparityCallback);
            // Applies the render mode chosen in preferences; this is the first point at which
            // setGo4VRenderModeEnabled can succeed.
            boolean isGo4VEnabled = SharedPreferenceUtil.getDisplayMode(context) == SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V;
            setGo4VRenderModeEnabled(isGo4VEnabled);
        };

        mQuadView.getInputSurfaceTexture(callback);
    }

    /**
     * Re-resolves the file name on each disparity update and applies convergence only when
     * checkIfVideoRequiresReconvergence allows it.
     */
    private void reConvergenceVideo(float convergence) {
        String fileName = URIHelper.getFileName(mContext, mUri);
        Objects.requireNonNull(fileName);
        if (checkIfVideoRequiresReconvergence(fileName)) {
            Timber.d("Perform reconvergence");
            mRenderer.setConvergence(convergence);
        }
    }

    private QuadView getNewDepthView(Context context) {
        mDepthViewHolder.removeAllViews();
        QuadView localQuadView = new QuadView(context);
        localQuadView.setScaleType(ScaleType.FIT_CENTER);
        localQuadView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDepthViewHolder.addView(localQuadView);
        return localQuadView;
    }

    /**
     * Posts to the main looper, so player setup runs on the main thread whichever thread the
     * renderer calls back on.
     */
    private void playExoPlayerOnMainThread(SurfaceTexture quadViewSurfaceTexture, SurfaceTexture sbsVideoSurfaceTexture, MediaSource videoSource, long seekTime) {
        new Handler(Looper.getMainLooper())
                .post(() -> playExoPlayer(quadViewSurfaceTexture, sbsVideoSurfaceTexture, videoSource, seekTime));
    }

    private void playExoPlayer(SurfaceTexture quadViewSurfaceTexture, SurfaceTexture sbsVideoSurfaceTexture, MediaSource videoSource, long seekTime) {
        // The player may already have been released by onDeselected before this posted task runs.
        if (mExoPlayer != null) {
            mExoPlayer.addVideoListener(new VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    if (mIsHalfWidth) {
                        width = width * 2;
                    }
                    quadViewSurfaceTexture.setDefaultBufferSize(width, height * 2);
                    sbsVideoSurfaceTexture.setDefaultBufferSize(width, height);
                }
            });
            // Kept in a field so onDeselected can release it.
            mVideoSurface = new Surface(sbsVideoSurfaceTexture);
            mExoPlayer.setVideoSurface(mVideoSurface);
            mExoPlayer.prepare(videoSource);
            mIsVideoPlaying = true;

            mExoPlayer.setPlayWhenReady(true);
            if (seekTime >= 0) {
                mExoPlayer.seekTo(seekTime);
            }
            mDepthViewHolder.setKeepScreenOn(true);
        } else {
            Timber.d("ExoPlayer was null when attempting to play in Stereo ViewHolder.");
        }
    }

    @Override
    public void onSelected() {
        super.onSelected();
        mMediaSelectionCancelled = false;
        isIntendedToPlayVideo = true;
        // Reports focus only if, during the 300 ms, neither onDeselected nor pauseVideo has run.
        ThreadUtils.delayMainThread(300, () -> {
            if (!mMediaSelectionCancelled && isIntendedToPlayVideo) {
                mIsUIVisible = mMediaFocusedCallback.getUIVisibility() == View.VISIBLE;
                mMediaFocusedCallback.onMediaFocused(MediaTypeUtil.MediaType.VIDEO_3D_2x1, mUri);
            }
        });
    }

    @Override
    public void onDeselected() {
        // Releases the player, then its output surface, then the renderer; nulling each makes
        // prepareMedia rebuild them on the next play.
        mMediaSelectionCancelled = true;
        mImagePreview.setAlpha(1.f);
        //remove exo player
        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
        }
        if (mVideoSurface != null) {
            mVideoSurface.release();
            mVideoSurface = null;
        }
        //remove renderer
        if (mRenderer != null) {
            mRenderer.release();
            mRenderer = null;
        }

        if (mQuadView != null) {
            mQuadView.getInputSurfaceTexture((surfaceTexture) -> {
            });
        }
        mIsVideoPlaying = false;
        mDepthViewHolder.setKeepScreenOn(false);
        mMediaFocusedCallback.onMediaDeselected(MediaTypeUtil.MediaType.VIDEO_3D_2x1, mUri);
    }

    @Override
    public void pauseVideo() {
        mIsVideoPlaying = false;
        // Also cancels a pending focus report from onSelected.
        isIntendedToPlayVideo = false;
        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(false);
            mDepthViewHolder.setKeepScreenOn(false);
        }
    }

    @Override
    public void playVideo(long seekTime) {
        mIsVideoPlaying = true;
        isIntendedToPlayVideo = true;
        prepareMedia(seekTime);
    }

    @Override
    public long getVideoTime() {
        // Returns -1 when there is no player or playback has ended, which prepareMedia treats as
        // no seek.
        if (mExoPlayer != null) {
            if (mExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                return -1;
            }
            return mExoPlayer.getCurrentPosition();
        }
        return -1;
    }

    @Override
    public boolean isVideoPlaying() {
        return mIsVideoPlaying;
    }

    @Override
    public void setVideoStateListener(VideoStateListener videoListener) {
        mListener = videoListener;
    }

    @Override
    public void setVideoLoopOptionEnabled(boolean value) {
        // Affects only an existing player; a new player reads the loop preference in prepareMedia.
        if (mExoPlayer != null) {
            if (value) {
                mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            } else {
                mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
            }
        }
    }

    @Override
    public void toggleUI() {
        // Stores the inverse of the callback's current visibility without changing any view; the
        // click listener then passes it to the callback.
        mIsUIVisible = mMediaFocusedCallback.getUIVisibility() != View.VISIBLE;
    }

    @Override
    public void recycle() {
        mImagePreview.setQuadBitmap(null);
    }

    @Override
    public boolean setGo4VRenderModeEnabled(boolean isEnabled) {
        // Returns false before the renderer exists; prepareMedia calls this again once it is
        // created.
        if (mRenderer == null) {
            return false;
        }
        if (isEnabled) {
            mRenderer.setRenderMode(RenderMode.GO4V);
        } else {
            mRenderer.setRenderMode(RenderMode.STEREO);
        }
        return true;
    }

    @Override
    public void adjustDepth(int progress) {
        // Progress 0 to 100 maps to a renderer gain of 0.5 to 1.0; for example, 40 gives 0.7.
        final float dGain = progress / 100.f;
        if (mRenderer != null) {
            mRenderer.setGain(0.5f + dGain * 0.5f);
            mRenderer.requestRender();
        }
    }

    public static Boolean checkIfVideoRequiresReconvergence(String fileName) {
        // An explicit "_reconv" tag is checked first, then "_noreconv"; files with neither tag are
        // reconverged only when they are not half-width.
        if (fileName.contains("_reconv")) {
            return true;
        } else if (fileName.contains("_noreconv")) {
            return false;
        }
        return !HalfWidthUtil.checkVideoHalfWidth(fileName);
    }

    private TransformListener createTouchEventListener() {
        // Double tap switches only the video QuadView between fit and crop, not the preview; a
        // click goes to the root view's click listener, and translation is disabled.
        return new TransformListener() {
            @Override
            public void onDoubleTap() {
                if (mQuadView == null) {
                    return;
                }
                if (mQuadView.getScaleType() != ScaleType.FIT_CENTER) {
                    mQuadView.setScaleType(ScaleType.FIT_CENTER);
                } else {
                    mQuadView.setScaleType(ScaleType.CROP_FILL);
                }
            }

            @Override
            public void onClick() {
                mRootView.performClick();
            }

            @Override public void onTranslate(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            }
            @Override public void onScale(ScaleGestureDetector scaleGesture) {
            }
            @Override public boolean canTranslate() { return false; }
        };
    }

}
