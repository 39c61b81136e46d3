/*
 * Plays one video inside a pager item, either as a flat picture in an ExoPlayer view or, when the
 * saved display mode is 4V, through a QuadView fed by a renderer surface. setMediaUri loads a
 * preview image, and that image stays on screen until the player reports ready. playVideo picks
 * the path from the saved display mode and calls releaseView first whenever that mode differs from
 * the one last used. Each prepare method either reuses the existing player or builds a new one.
 * The pager drives selection, deselection, pause and play, and player state changes are forwarded
 * to the VideoStateListener and the MediaFocusedCallback.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.core.SurfaceTextureReadyCallback;
import com.welterex.androidsdk.video.mono.MonoVideoSurfaceRenderer;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.ViewPagerAdapter;
import com.lansarel.mediaplayer.transform.TransformListener;
import com.lansarel.mediaplayer.transform.ViewHolderTouchEvent;
import com.lansarel.util.ImageUtil;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.ThreadUtils;
import com.lansarel.util.ToastUtil;

import timber.log.Timber;

/**
 * Holds at most one player at a time in mExoPlayer, which both modes share; only releaseView frees
 * it and sets it back to null.
 */
public class Adapter2DVidViewHolder extends RenameStrategyViewHolder {

    /**
     * Hosts the player in 2D mode only; in 4V mode the player's video goes to a renderer surface
     * instead.
     */
    private final PlayerView mPlayerView;
    /**
     * Parent of the QuadView built for 4V playback; its children are replaced on each new 4V setup
     * and cleared by releaseView.
     */
    private final FrameLayout mDepthViewHolder;
    //View that shows the preview image until the video is ready
    private final ImageView mImagePreview;
    private View mRootView;
    private Context mContext;

    private QuadView mQuadView;
    private MonoVideoSurfaceRenderer mRenderer; //renders the video into the QuadView's input surface
    private Surface mVideoSurface; //surface given to the player in 4V mode
    private VideoStateListener mListener;
    private ViewPagerAdapter.MediaFocusedCallback mMediaFocusedCallback;

    private SimpleExoPlayer mExoPlayer;
    /**
     * Set true by playVideo and the reuse branches, and false by pauseVideo and on STATE_ENDED;
     * the seek listeners read it to decide whether playback resumes after each seek.
     */
    private boolean mIsVideoPlaying;
    private boolean mIsUIVisible;
    /**
     * Both volatile flags are read inside the delayed onSelected callback, which focuses the media
     * only if no deselect or pause arrived during the 300 ms wait.
     */
    private volatile boolean mMediaSelectionCancelled = false;
    private volatile boolean isIntendedToPlayVideo = false;
    /**
     * Mode that playVideo last prepared for; it starts as 2D, so the first 4V playVideo call also
     * runs releaseView.
     */
    private SharedPreferenceUtil.DisplayModelType mOldDisplayType = SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_2D;

    public static Adapter2DVidViewHolder createViewHolder(ViewGroup parent, ViewPagerAdapter.MediaFocusedCallback focuser, AutoDetectionCallback autoDetectionCallback) {
        // Inflates with attachToRoot false, so the parent only supplies layout params and the
        // adapter attaches the view itself.
        View rtn = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_adapter_2dvid, parent, false);
        return new Adapter2DVidViewHolder(rtn, focuser, autoDetectionCallback);
    }

    private Adapter2DVidViewHolder(View itemView, ViewPagerAdapter.MediaFocusedCallback focuser, AutoDetectionCallback autoDetectionCallback) {
        super(itemView, autoDetectionCallback);
        // A click flips the local visibility flag and then pushes it to the callback, which owns
        // the actual controls UI.
        itemView.setOnClickListener(v -> {
            toggleUI();
            mMediaFocusedCallback.setUIVisibility(mIsUIVisible);
        });
        // The gesture wrapper turns single taps into performClick on this view, which reaches the
        // click listener above.
        itemView.setOnTouchListener(ViewHolderTouchEvent.create(itemView, createTouchEventListener()));
        mRootView = itemView;
        mContext = itemView.getContext();

        mPlayerView = itemView.findViewById(R.id.player_adapter_2d_exoplayer);
        mDepthViewHolder = itemView.findViewById(R.id.player_adapter_3d_depthviewholder);
        mImagePreview = itemView.findViewById(R.id.player_adapter_2d_preview);
        mMediaFocusedCallback = focuser;
        mPlayerView.setVisibility(View.VISIBLE);
        // Starts in step with the callback's current UI visibility, so the first toggle flips the
        // real state.
        mIsUIVisible = mMediaFocusedCallback.getUIVisibility() == View.VISIBLE;
        mMediaFocusedCallback.setUIVisibility(mIsUIVisible);
    }

    @Override
    public void setMediaUri(Uri mediaUri) {
        super.setMediaUri(mediaUri);

        // The superclass target is wrapped: the bitmap goes to the preview view first, then an
        // existing player seeks to the position ImageUtil derives from the URI; if no player
        // exists yet, no seek happens.
        final Target target = provideTarget(mImagePreview);
        CustomTarget target2d = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull final Bitmap resource,
                                        @Nullable final Transition<? super Bitmap> transition) {
                target.onResourceReady(resource, transition);
                long frameToSeek = ImageUtil.INSTANCE.provideFrameIndexFor(mediaUri);
                if (mExoPlayer != null) {
                    mExoPlayer.seekTo(frameToSeek);
                }
            }

            @Override
            public void onLoadCleared(@Nullable final Drawable placeholder) {
                target.onLoadCleared(placeholder);
            }
        };

        ImageUtil.INSTANCE.loadPreview(mImagePreview, mUri, mImagePreview.getContext(), target2d);
    }

    /*
    For Full 2D Videos Only
     */
    private void prepareMedia(long currentPosition) {
        // Builds a progressive source over mUri and defers player work to the main thread.
        Context context = mPlayerView.getContext();
        // Produces DataSource instances through which media data is loaded.
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context, userAgent))
                .createMediaSource(mUri);

        playExoPlayerOnMainThread(context, mediaSource, currentPosition);
    }

    private void playExoPlayerOnMainThread(Context context, MediaSource mediaSource, long currentPosition) {
        // Posts instead of calling directly, so the player is built and used on the main thread
        // whatever thread the caller is on; the work runs after the current message finishes.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> playExoPlayer(context, mediaSource, currentPosition));
    }

    private void playExoPlayer(Context context, MediaSource mediaSource, long currentPosition){
        // Reuse branch: the player keeps the source it was prepared with, and the new mediaSource
        // is ignored.
        if (mExoPlayer != null) {
            //Player's view was set to full 2d
            mIsVideoPlaying = true;
            //Start from beginning if at end of video
            if(mExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                mExoPlayer.seekTo(0);
            }
            mExoPlayer.setPlayWhenReady(true);
            if(currentPosition >= 0) {
                mExoPlayer.seekTo(currentPosition);
            }
            mPlayerView.setKeepScreenOn(true);
            if(mListener != null) {
                mListener.onVideoStateChanged(mExoPlayer.getPlayWhenReady(), mExoPlayer.getPlaybackState());
            }
            return;
        }
        // New-player path, taken on the first play or after releaseView.
        mExoPlayer = new SimpleExoPlayer.Builder(context).build();
        mPlayerView.setKeepScreenOn(true);
        mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // The loop preference is read once here; setVideoLoopOptionEnabled changes it later on a
        // live player.
        if(SharedPreferenceUtil.getVideoLoopOption(mPlayerView.getContext())){
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        } else {
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        }

        // Every seek, including those from setMediaUri and the prepare methods, reapplies
        // playWhenReady from mIsVideoPlaying, so seeking while paused does not start playback.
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
        //Removes preview once video is ready to render
        mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if(playbackState == Player.STATE_READY) {
                    mImagePreview.animate().alpha(0f);
                }
                // At the end of playback the screen may sleep again and the playing flag clears,
                // which makes getVideoTime return -1.
                if(playbackState == Player.STATE_ENDED) {
                    mPlayerView.setKeepScreenOn(false);
                    mIsVideoPlaying = false;
                }
                if(mListener != null) {
                    mListener.onVideoStateChanged(playWhenReady, playbackState);
                }
            }
        });
        // The same instance goes to the view and to the focus callback, so controls outside this
        // holder drive this player.
        mExoPlayer.prepare(mediaSource);
        mPlayerView.setPlayer(mExoPlayer);
        mMediaFocusedCallback.setPlayer(mExoPlayer);
        mExoPlayer.setPlayWhenReady(true);
        // A negative position, such as the -1 sentinel from getVideoTime, means no seek, so
        // playback starts from the beginning.
        if(currentPosition >= 0) {
            mExoPlayer.seekTo(currentPosition);
        }
    }

    /*
    For 4V playback of 2D videos
    See player_adapter_2dvid.xml
     */
    private void prepareLightFieldMedia(long currentPosition) {
        // 00 Reuse existing player if already playing
        if (mExoPlayer != null) {
            //Player's view was set to LF
            mIsVideoPlaying = true;
            //Start from beginning if at end of video
            if (mExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                mExoPlayer.seekTo(0);
            }
            mExoPlayer.setPlayWhenReady(true);
            if(currentPosition >= 0) {
                mExoPlayer.seekTo(currentPosition);
            }
            // In 4V mode, keep-screen-on is set on the depth holder instead of the player view.
            mDepthViewHolder.setKeepScreenOn(true);
            if(mListener != null) {
                mListener.onVideoStateChanged(mExoPlayer.getPlayWhenReady(), mExoPlayer.getPlaybackState());
            }
            return;
        }

        // 0 Prepare for QuadView setup
        final Context context = mDepthViewHolder.getContext();
        // getNewDepthView removes any earlier QuadView before adding the new one, and its result
        // becomes the field used by double-tap and releaseView.
        mQuadView = getNewDepthView(context);

        // 1. Build the user agent for the data source
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));

        // 2. Create the player
        mExoPlayer = new SimpleExoPlayer.Builder(context).build();

        if(SharedPreferenceUtil.getVideoLoopOption(mContext)){
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        } else {
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
        // Starts paused; playback is only requested once the video surface is bound in
        // playLightFieldVideoOnExoPlayer.
        mExoPlayer.setPlayWhenReady(false);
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

        // The screen may sleep until that binding sets keep-screen-on again.
        mDepthViewHolder.setKeepScreenOn(false);

        mMediaFocusedCallback.setPlayer(mExoPlayer);
        // Removes the preview and shows the depth view once ready; stops keeping the screen on at the end
        mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
                if(playbackState == Player.STATE_READY) {
                    mImagePreview.animate().alpha(0f);
                    // The depth holder is shown here as well as in playVideo, so it is visible
                    // once frames are ready.
                    mDepthViewHolder.setVisibility(View.VISIBLE);
                }
                if(playbackState == Player.STATE_ENDED) {
                    mIsVideoPlaying = false;
                    mDepthViewHolder.setKeepScreenOn(false);
                }
                if(mListener != null){
                    mListener.onVideoStateChanged(playWhenReady, playbackState);
                }
            }
        });

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        final ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(mUri);

        // a. Prepare a callback for when the render surface texture is created
        SurfaceTextureReadyCallback callback = inputSurfaceTexture -> {
            // The renderer is built once per setup; a repeated texture callback does nothing until
            // releaseView sets mRenderer back to null.
            if (mRenderer != null) {
                return;
            }

            // b. Create a renderer that draws the video into the QuadView's input surface
            mRenderer = new MonoVideoSurfaceRenderer(context, new Surface(inputSurfaceTexture), outputSurfaceTexture -> {
                playLightFieldVideoExoPlayerOnMainThread(mContext, inputSurfaceTexture, outputSurfaceTexture, mediaSource, currentPosition);
            });
            // Passes true only if the saved mode is still 4V when the input texture arrives.
            setGo4VRenderModeEnabled(SharedPreferenceUtil.getDisplayMode(context) == SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V);
        };

        // 7. Request the QuadView's input surface texture
        mQuadView.getInputSurfaceTexture(callback);
    }

    // Replaces the depth holder's content with a fresh QuadView
    private QuadView getNewDepthView(Context context) {
        mDepthViewHolder.removeAllViews();
        // This local shadows the field of the same name; the caller stores the returned view into
        // the field.
        QuadView mQuadView = new QuadView(context);
        mQuadView.setScaleType(ScaleType.FIT_CENTER);
        mQuadView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDepthViewHolder.addView(mQuadView);
        return mQuadView;
    }

    /**
     * The renderer's callback is not guaranteed to arrive on the main thread, so the binding is
     * posted there.
     */
    private void playLightFieldVideoExoPlayerOnMainThread(Context context, SurfaceTexture inputSurfaceTexture, SurfaceTexture outputSurfaceTexture, MediaSource mediaSource, long currentPosition) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> playLightFieldVideoOnExoPlayer(context, inputSurfaceTexture, outputSurfaceTexture, mediaSource, currentPosition));
    }

    private void playLightFieldVideoOnExoPlayer(Context context, SurfaceTexture inputSurfaceTexture, SurfaceTexture outputSurfaceTexture, MediaSource mediaSource, long currentPosition) {
        // If releaseView ran between the texture request and this callback, the player is null and
        // the late callback only logs.
        if (mExoPlayer != null) {
            // Resizes both textures to each reported video size, so the renderer's buffers match
            // the decoded frames.
            mExoPlayer.addVideoListener(new VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    inputSurfaceTexture.setDefaultBufferSize(width, height);
                    outputSurfaceTexture.setDefaultBufferSize(width, height);
                }
            });

            // 4. Give the exo player the renderer's surface for video
            mVideoSurface = new Surface(outputSurfaceTexture);
            mExoPlayer.setVideoSurface(mVideoSurface);

            // 5. Bind the player to the source
            mExoPlayer.prepare(mediaSource);

            // 6. Start the player
            mExoPlayer.setPlayWhenReady(true);
            if(currentPosition >= 0) {
                mExoPlayer.seekTo(currentPosition);
            }
            mDepthViewHolder.setKeepScreenOn(true);
        } else {
            Timber.d("ExoPlayer was null when attempting to play in 2d video in 4V.");
        }
    }

    @Override
    public void onSelected() {
        // The flags are reset first, so a deselect or pause during the delay can cancel the
        // focusing step.
        mMediaSelectionCancelled = false;
        isIntendedToPlayVideo = true;
        ThreadUtils.delayMainThread( 300L, () -> {
            // If still selected, proceed with focusing
            if(mMediaSelectionCancelled || !isIntendedToPlayVideo) {
                // do nothing
            } else {
                mIsUIVisible = mMediaFocusedCallback.getUIVisibility() == View.VISIBLE;
                mMediaFocusedCallback.onMediaFocused(MediaTypeUtil.MediaType.VIDEO_2D, mUri);
            }
            // The superclass selection runs whether or not focusing was skipped.
            super.onSelected();
        });
    }

    @Override
    public void on3DConvert() {
        // -1 is the same no-position sentinel the prepare methods skip. For example, a player at
        // 12340 ms passes 12340 on to the conversion callback.
        long currentPosition = -1;
        if(mExoPlayer != null){
            currentPosition = mExoPlayer.getCurrentPosition();
        }
        // The 2D view is hidden at once, while the mode switch and the callback wait 300 ms.
        mPlayerView.setVisibility(View.GONE);
        long finalCurrentPosition = currentPosition;
        ThreadUtils.delayMainThread( 300L, () -> {
            ToastUtil.showToast(mContext, R.string.converting_2d_video, android.widget.Toast.LENGTH_SHORT); //Informs user of video being converted
            // The mode is saved as 4V before the callback is told, so a later playVideo takes the
            // 4V path and first releases the 2D player, because mOldDisplayType still says 2D.
            SharedPreferenceUtil.setDisplayMode(mContext, SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V);
            mMediaFocusedCallback.on2dTo3DVideoConversionCompleted(mUri, finalCurrentPosition);
        });
    }


    @Override
    public void onDeselected() {
        // Set before releasing, so a pending onSelected callback skips focusing.
        mMediaSelectionCancelled = true;
        releaseView();
        mMediaFocusedCallback.onMediaDeselected(MediaTypeUtil.MediaType.VIDEO_2D, mUri);
    }

    @Override
    public void pauseVideo() {
        mIsVideoPlaying = false;
        isIntendedToPlayVideo = false;
        // In 4V mode the player is never attached to mPlayerView, so it is paused through the
        // field; in 2D mode it is paused through the view's player.
        if(SharedPreferenceUtil.getDisplayMode(mContext).equals(SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V)){
            if(mExoPlayer != null){
                mExoPlayer.setPlayWhenReady(false);
            }
        } else {
            if(mPlayerView.getPlayer() != null) {
                mPlayerView.getPlayer().setPlayWhenReady(false);
                mPlayerView.setKeepScreenOn(false);
            }
        }
    }

    @Override
    public void playVideo(long currentPosition) {
        // Mark the video as playing
        mIsVideoPlaying = true;
        isIntendedToPlayVideo = true;
        // On a mode change everything is torn down so the player is rebuilt for the new output.
        // For example, last 2D and now 4V: releaseView nulls mExoPlayer, and
        // prepareLightFieldMedia builds a new chain.
        if(!SharedPreferenceUtil.getDisplayMode(mContext).equals(mOldDisplayType)){
            releaseView();
        }
        if(SharedPreferenceUtil.getDisplayMode(mContext).equals(SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V)){
            // The mode is recorded before preparing, so the next playVideo compares against it.
            mOldDisplayType = SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V;
            mDepthViewHolder.setVisibility(View.VISIBLE);
            prepareLightFieldMedia(currentPosition);
        } else {
            mOldDisplayType = SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_2D;
            mPlayerView.setVisibility(View.VISIBLE);
            prepareMedia(currentPosition);
        }
    }

    @Override
    public void toggleStereoLightfieldView(boolean isStereoView, long currentPosition) {
        // Replays only if already playing; playVideo reads the target mode from the saved display
        // mode and rebuilds only when it changed.
        if(mIsVideoPlaying){
            playVideo(currentPosition);
        }
    }

    @Override
    public long getVideoTime() {
        long rtn;
        if(mExoPlayer != null){
            if(mExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                rtn = -1;
            } else {
                rtn = mExoPlayer.getCurrentPosition();
            }
        } else {
            rtn = -1;
        }
        return rtn;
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
    public void toggleUI(){
        // Only flips the local flag; the click listener is what reports it to the callback.
        mIsUIVisible = !mIsUIVisible;
    }

    @Override
    public void setVideoLoopOptionEnabled(boolean loopValue) {
        if(mExoPlayer != null) {
            if(loopValue){
                mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            } else {
                mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
            }
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        // Drops the preview bitmap so a recycled holder does not show the previous item's image.
        mImagePreview.setImageBitmap(null);
    }

    private TransformListener createTouchEventListener() {
        return new TransformListener() {
            @Override
            public void onClick() {
                mRootView.performClick();
            }

            @Override
            public void onDoubleTap() {
                // A double tap acts on whichever mode is currently saved.
                if(SharedPreferenceUtil.getDisplayMode(mContext).equals(SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V)){
                    onDoubleTap3DVid();
                } else {
                    onDoubleTap2dVid();
                }
            }

            private void onDoubleTap3DVid() {
                // mQuadView stays null until the first 4V setup builds one.
                if(mQuadView == null) {
                    return;
                }
                // Toggles between FIT_CENTER and CROP_FILL; any other scale type goes to
                // FIT_CENTER.
                if(mQuadView.getScaleType() != ScaleType.FIT_CENTER){
                    mQuadView.setScaleType(ScaleType.FIT_CENTER);
                } else {
                    mQuadView.setScaleType(ScaleType.CROP_FILL);
                }
            }

            private void onDoubleTap2dVid() {
                // Toggles between ZOOM and FIT; any other resize mode goes to ZOOM.
                if(mPlayerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_ZOOM){
                    mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                } else {
                    mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                }
            }

            @Override
            public boolean canTranslate() {
                // Reports that the item cannot be panned; the translate and scale callbacks do
                // nothing.
                return false;
            }

            @Override
            public void onTranslate(MotionEvent e1, MotionEvent e2, float xDelta, float yDelta) { /* nop */ }

            @Override
            public void onScale(ScaleGestureDetector detector) { /* nop */ }


        };
    }

    /**
     * Returns the holder to its preview-only state and frees the player, the video surface and the
     * renderer. The player drops its surface before it is released and before that Surface is
     * released, so nothing is still decoding into a freed surface.
     */
    private void releaseView() {
        // Clear out previous.
        if (mQuadView != null) {
            mQuadView.getInputSurfaceTexture(surface -> { /* nop */ });
        }
        // Clears the quadview
        mDepthViewHolder.removeAllViews();
        // Restores the preview image
        mImagePreview.setAlpha(1f);

        mPlayerView.setVisibility(View.GONE);
        mDepthViewHolder.setVisibility(View.GONE);
        if (mExoPlayer != null) {
            mExoPlayer.setVideoSurface(null);
            mExoPlayer.release();
            mExoPlayer = null;
        }
        if (mVideoSurface != null) {
            mVideoSurface.release();
            mVideoSurface = null;
        }
        if (mRenderer != null) {
            // Nulling the renderer lets the next input-texture callback build a new one instead of
            // returning early.
            mRenderer.release();
            mRenderer = null;
        }

        // Clears the view's reference to the released player, so pauseVideo in 2D mode finds no
        // player and does nothing.
        mPlayerView.setPlayer(null);
    }
}
