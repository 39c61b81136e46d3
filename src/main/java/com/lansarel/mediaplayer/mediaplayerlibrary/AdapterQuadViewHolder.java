/*
 * Shows a still preview for a 2x2 quad media item and plays its video through ExoPlayer into a
 * surface texture supplied by the depth QuadView. setMediaUri loads the preview bitmap, and
 * onSelected waits 300 ms before reporting focus to the shared callback. playVideo builds the
 * player on first use in prepareMedia, or resumes it if it already exists. The preview is faded
 * out when the player becomes ready and restored by onDeselected, which also releases the player
 * and surface. The flags mIsVideoPlaying and isIntendedToPlayVideo are shared between these calls,
 * the player listeners and the delayed focus task to decide whether playback continues.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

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
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.ViewPagerAdapter;
import com.lansarel.mediaplayer.transform.TransformListener;
import com.lansarel.mediaplayer.transform.ViewHolderTouchEvent;
import com.lansarel.util.ImageUtil;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.ThreadUtils;

import timber.log.Timber;

/**
 * View Holder for QuadView in the PLayer library gallery; handles media
 * load/focus/unfocus events.
 */
public class AdapterQuadViewHolder extends MainActivityViewHolder {
    private final QuadView mDepthView;
    private final QuadView mImagePreview;
    private View mRootView;
    private Context mContext;
    /**
     * Read by the seek listener to reapply play or pause after every seek; cleared when playback
     * ends, on pause and on deselection.
     */
    private boolean mIsVideoPlaying;
    private SimpleExoPlayer mExoPlayer;
    private Surface mSurface;
    private Uri mUri;
    private VideoStateListener mListener;
    /**
     * Set by onDeselected and reset by onSelected; the delayed focus task checks it to drop a
     * focus report for an item that was already left.
     */
    private volatile boolean mMediaSelectionCancelled = false;
    /**
     * Cleared by pauseVideo, so a focus report still pending from onSelected is also dropped once
     * the video is paused.
     */
    private volatile boolean isIntendedToPlayVideo = false;
    private ViewPagerAdapter.MediaFocusedCallback mMediaFocusedCallback;
    /**
     * Local copy of the shared UI visibility: flipped on each click and refreshed from the
     * callback when the item is created and when focus is reported.
     */
    private boolean mIsUIVisible;

    @SuppressLint("ClickableViewAccessibility")
    private AdapterQuadViewHolder(View itemView,
                                  ViewPagerAdapter.MediaFocusedCallback mediaFocusedCallback) {
        super(itemView);

        // The local flag is toggled first, and the new value is then pushed to the callback, so
        // the shared UI follows this holder's state.
        this.itemView.setOnClickListener(v -> {
            toggleUI();
            mMediaFocusedCallback.setUIVisibility(mIsUIVisible);
        });

        // Single taps reach the click listener above through onClick, which calls performClick on
        // the root view.
        this.itemView.setOnTouchListener(ViewHolderTouchEvent.create(this.itemView,
                createTouchEventListener()));

        mRootView = itemView;
        mContext = itemView.getContext();

        mDepthView = itemView.findViewById(R.id.player_adapter_3d_depthview);
        mDepthView.setScaleType(ScaleType.FIT_CENTER);

        mImagePreview = itemView.findViewById(R.id.player_adapter_3d_preview);
        mImagePreview.setScaleType(ScaleType.FIT_CENTER);

        mMediaFocusedCallback = mediaFocusedCallback;
        mIsUIVisible = mMediaFocusedCallback.getUIVisibility() == View.VISIBLE;
    }

    public static AdapterQuadViewHolder createViewHolder(ViewGroup parent,
                                                         ViewPagerAdapter.MediaFocusedCallback
                                                                 mediaFocusedCallback) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_adapter_quad,
                parent, false);

        return new AdapterQuadViewHolder(v, mediaFocusedCallback);
    }

    @Override
    public void setMediaUri(Uri uri) {
        super.setMediaUri(uri);

        mUri = uri;

        // Once the preview bitmap is in place, the player is moved to the frame the preview shows,
        // so the video lines up with the still image.
        DepthViewGlideTarget target = new DepthViewGlideTarget(mImagePreview) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);

                // After the bitmap is loaded, seek to the preview frame.
                long millisToSeek = ImageUtil.INSTANCE.provideFrameIndexFor(uri);
                // If the media item hasn't been focused yet, the player will be null.
                if (mExoPlayer != null) {
                    mExoPlayer.seekTo(millisToSeek);
                }
            }
        };

        // The preview goes into mImagePreview only; mDepthView receives video frames later through
        // its surface texture.
        ImageUtil.INSTANCE.loadPreview(mImagePreview, uri, mContext, target);
    }

    /**
     * Has two paths. An existing player is resumed and seeked. With no player, a new one is built
     * and playback is deferred until the depth view hands over its surface texture.
     */
    private void prepareMedia(long initialSeekPosition) {
        if (mExoPlayer != null) {
            mIsVideoPlaying = true;
            // A finished video is rewound to 0 before it resumes, so replaying starts over. A
            // non-negative initialSeekPosition then replaces that position; -1, for example, skips
            // the seek.
            if (mExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                mExoPlayer.seekTo(0);
            }
            mExoPlayer.setPlayWhenReady(true);
            if (initialSeekPosition >= 0) {
                mExoPlayer.seekTo(initialSeekPosition);
            }

            mDepthView.setKeepScreenOn(true);

            // Reports the resumed state right away so the listener reflects the play request.
            if (mListener != null) {
                mListener.onVideoStateChanged(mExoPlayer.getPlayWhenReady(),
                        mExoPlayer.getPlaybackState());
            }
            return;
        }

        Context context = mDepthView.getContext();
        mDepthView.setScaleType(ScaleType.FIT_CENTER);
        String userAgent = Util.getUserAgent(context,
                context.getString(R.string.app_name));

        // The new player starts paused; it is only prepared and started once the surface callback
        // runs.
        mExoPlayer = new SimpleExoPlayer.Builder(context).build();
        mExoPlayer.setPlayWhenReady(false);
        // The loop setting comes from stored preferences here; setVideoLoopOptionEnabled changes
        // it later for the live player.
        if (SharedPreferenceUtil.getVideoLoopOption(mContext)) {
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        } else {
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
        // After each seek, including the preview-frame seek in setMediaUri, the play or pause
        // state is restored from mIsVideoPlaying, so a seek does not change whether the video
        // runs.
        mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onSeekProcessed() {
                if (mIsVideoPlaying) {
                    mExoPlayer.setPlayWhenReady(true);
                } else {
                    mExoPlayer.setPlayWhenReady(false);
                }
            }
        });
        mDepthView.setKeepScreenOn(false);

        // Hands the player to the focus callback before it is prepared.
        mMediaFocusedCallback.setPlayer(mExoPlayer);

        mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The preview stays on top until the first frame can be shown; onDeselected sets
                // its alpha back to 1.
                if (playbackState == Player.STATE_READY) {
                    mImagePreview.setAlpha(0.f);
                }

                // At the end, the screen may sleep again and isVideoPlaying reports false; the
                // next prepareMedia then rewinds before resuming.
                if (playbackState == Player.STATE_ENDED) {
                    mDepthView.setKeepScreenOn(false);
                    mIsVideoPlaying = false;
                }

                if (mListener != null) {
                    mListener.onVideoStateChanged(playWhenReady, playbackState);
                }
            }
        });

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(mUri);

        // Runs when the depth view supplies its texture. The player may have been released by
        // onDeselected in the meantime, so the null case only logs.
        SurfaceTextureReadyCallback callback = surfaceTexture -> {
            if (mExoPlayer != null) {
                mExoPlayer.addVideoListener(new VideoListener() {
                    @Override
                    public void onVideoSizeChanged(int width, int height,
                                                   int unappliedRotationDegrees,
                                                   float pixelWidthHeightRatio) {
                        // The texture buffer follows the decoded video size, so frames are not
                        // stretched to a default buffer size.
                        surfaceTexture.setDefaultBufferSize(width, height);
                    }
                });

                // The surface is kept so onDeselected can release it along with the player.
                mSurface = new Surface(surfaceTexture);
                mExoPlayer.setVideoSurface(mSurface);
                mExoPlayer.prepare(videoSource);
                mIsVideoPlaying = true;
                mExoPlayer.setPlayWhenReady(true);

                if (initialSeekPosition >= 0) {
                    mExoPlayer.seekTo(initialSeekPosition);
                }
                mDepthView.setKeepScreenOn(true);
            } else {
                Timber.d("ExoPlayer was null when surfaceTexture was ready in Quad ViewHolder.");
            }
        };

        // Preparation happens only inside the callback, after the texture exists.
        mDepthView.getInputSurfaceTexture(callback);
    }

    @Override
    public void onSelected() {
        super.onSelected();

        mMediaSelectionCancelled = false;
        isIntendedToPlayVideo = true;
        // Focus is reported 300 ms later, and only if the item was neither deselected nor paused
        // in between. For example, deselecting at 100 ms sets mMediaSelectionCancelled, and the
        // task at 300 ms does nothing.
        ThreadUtils.delayMainThread(300L, () -> {
            if (!mMediaSelectionCancelled && isIntendedToPlayVideo) {
                mIsUIVisible = mMediaFocusedCallback.getUIVisibility() == View.VISIBLE;
                mMediaFocusedCallback.onMediaFocused(MediaTypeUtil.MediaType.VIDEO_3D_2x2, mUri);
            }
        });
    }

    @Override
    public void onDeselected() {
        // Set first, so a focus task that is still pending sees the cancellation.
        mMediaSelectionCancelled = true;
        mImagePreview.setAlpha(1.f);
        // Releasing and nulling the player means the next playVideo builds a fresh player and
        // requests a new texture.
        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mIsVideoPlaying = false;
        mDepthView.setKeepScreenOn(false);
        mMediaFocusedCallback.onMediaDeselected(MediaTypeUtil.MediaType.VIDEO_3D_2x2, mUri);
    }

    @Override
    public void pauseVideo() {
        mIsVideoPlaying = false;
        isIntendedToPlayVideo = false;
        // With no player there is nothing to pause, and the flags alone record the intent.
        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(false);
            mDepthView.setKeepScreenOn(false);
        }
    }

    @Override
    public void playVideo(long initialSeekPosition) {
        mIsVideoPlaying = true;
        isIntendedToPlayVideo = true;
        prepareMedia(initialSeekPosition);
    }

    /**
     * Function returns the most up to date video time, -1
     * if the player finished playing the video, or 0 if there is no player
     *
     * @return The current time in video, -1 if playback ended, 0 if there is no player
     */
    @Override
    public long getVideoTime() {
        if (mExoPlayer != null) {
            if (mExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                return -1;
            }
            return mExoPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isVideoPlaying() {
        return mIsVideoPlaying;
    }

    @Override
    public void setVideoStateListener(VideoStateListener listener) {
        mListener = listener;
    }

    @Override
    public void toggleUI() {
        mIsUIVisible = !mIsUIVisible;
    }

    /**
     * Updates the option to loop the video
     */
    @Override
    public void setVideoLoopOptionEnabled(boolean loop) {
        // Only affects a live player; a player built later reads the stored preference instead.
        if (mExoPlayer != null) {
            if (loop) {
                mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            } else {
                mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
            }
        }
    }

    @Override
    public void recycle() {
        // Drops the preview bitmap so a reused holder does not show the previous item's image.
        mImagePreview.setQuadBitmap(null);
    }

    private TransformListener createTouchEventListener() {
        return new TransformListener() {
            @Override
            public boolean canTranslate() {
                // Panning is disabled; onTranslate and onScale below do nothing.
                return false;
            }

            @Override
            public void onDoubleTap() {
                // Double tap switches between fit and crop-fill; any scale type other than
                // FIT_CENTER goes back to FIT_CENTER.
                if (mDepthView.getScaleType() != ScaleType.FIT_CENTER) {
                    mDepthView.setScaleType(ScaleType.FIT_CENTER);
                } else {
                    mDepthView.setScaleType(ScaleType.CROP_FILL);
                }
            }

            @Override
            public void onClick() {
                mRootView.performClick();
            }

            @Override
            public void onTranslate(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {

            }

            @Override
            public void onScale(ScaleGestureDetector scaleGestureDetector) {

            }
        };
    }
}
