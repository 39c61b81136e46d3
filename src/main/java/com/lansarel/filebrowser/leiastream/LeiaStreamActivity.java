/*
 * Plays an HLS stream whose URL comes from Firebase Remote Config, looping it onto the input
 * surface texture of a QuadView while a progress bar shows until playback is ready. onCreate
 * builds a player forced to the highest supported bitrate, then asks the view for its surface
 * texture; the video surface is set and the source prepared only when that callback arrives. Each
 * player state change calls initializeSeek, which, once the duration is known, seeks to the
 * wall-clock time modulo the duration, starts playback and fades the view in on the first ready
 * state. onPause stops playback and clears the seek flag, so the next resume or state change seeks
 * again from the current clock. Pause, resume and focus events are forwarded to the Leia display
 * manager, and the 3D backlight is requested on each resume.
 */
package com.lansarel.filebrowser.leiastream;

import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.core.SurfaceTextureReadyCallback;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.LeiaSDK;
import com.lansarel.devtools.ConfigCompatActivity;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.InternetConnectionUtil;
import com.lansarel.util.ToastUtil;

import timber.log.Timber;

public class LeiaStreamActivity extends ConfigCompatActivity {

    /**
     * Remote Config key whose string value is parsed as the stream URI.
     */
    private static final String LEIA_STREAM_VIDEO_URL_KEY = "leia_stream_video_url";

    private SimpleExoPlayer mExoPlayer;
    private QuadView mDepthView;
    private ProgressBar mProgressBar;
    /**
     * Set once initializeSeek has seeked and started playback; onPause clears it so the position
     * is derived again from the clock.
     */
    private boolean mSeekInitialized;
    /**
     * Wraps the QuadView's texture and is kept only so onDestroy can release it.
     */
    private Surface mSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leiastream_view);
        mDepthView = findViewById(R.id.depthView);
        mProgressBar = findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.VISIBLE);
        mDepthView.setScaleType(ScaleType.FIT_CENTER);
        mDepthView.setAlpha(0.f);
        Uri uri = Uri.parse(FirebaseRemoteConfig.getInstance().getString(LEIA_STREAM_VIDEO_URL_KEY));

        // Without a connection a short toast is shown and finish() is requested.
        if (!InternetConnectionUtil.isInternetAvailable(this)) {
            ToastUtil.showToast(this, R.string.connection_issue_leia_stream, Toast.LENGTH_SHORT);
            finish();
        }

        // The user agent is built from the app name string of the network module's resources.
        String userAgent = Util.getUserAgent(this, getString(com.selvaria.network.R.string.app_name));

        // The shared bandwidth meter is passed to the data source factory so stream transfers are
        // measured.
        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent,
                bandwidthMeter);

        MediaSource videoSource = new HlsMediaSource
                .Factory(dataSourceFactory).createMediaSource(uri);

        TrackSelector trackSelector = getHighestQualityTrackSelector();

        mExoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        // Runs when the QuadView hands over its texture, possibly after onCreate returns;
        // preparing the source only here means the player never decodes before a surface exists.
        SurfaceTextureReadyCallback surfaceCallback = surfaceTexture -> {
            if (mExoPlayer != null) {
                mExoPlayer.addVideoListener(new VideoListener() {
                    @Override
                    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                        // Resizes the texture buffer to the decoded frame size on every size
                        // change, so frames are not drawn into a buffer of another size.
                        surfaceTexture.setDefaultBufferSize(width, height);
                    }
                });

                mSurface = new Surface(surfaceTexture);
                mExoPlayer.setVideoSurface(mSurface);

                mExoPlayer.prepare(videoSource);
                // REPEAT_MODE_ALL restarts the stream from the beginning when it ends, so the
                // video loops indefinitely.
                mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                mDepthView.setKeepScreenOn(true);
            } else {
                Timber.d("ExoPlayer was null when attempting to play in LeiaStream Activity.");
            }
        };

        // Never removed; while the duration is still unknown initializeSeek returns early, so the
        // seek waits for a state change after preparation, and once the flag is set later calls do
        // nothing.
        mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                initializeSeek();
            }
        });
        mDepthView.getInputSurfaceTexture(surfaceCallback);

    }

    /**
     * Starts playback once per resume cycle at a position taken from the system clock, and arms a
     * one-shot listener that reveals the view.
     */
    private void initializeSeek() {
        if (mSeekInitialized) { return; }
        long duration = mExoPlayer.getDuration();
        // ExoPlayer reports a negative duration (C.TIME_UNSET) until the media is prepared, so no
        // seek can be computed yet.
        if (duration < 0) { return; }

        long previousPlayTime = System.currentTimeMillis();
        // Example: with a 60,000 ms stream and a clock of 1,000,125,000 ms the remainder is
        // 45,000, so playback starts 45 s in; the position depends only on the clock.
        long seekPosition = previousPlayTime % duration;
        mExoPlayer.seekTo(seekPosition);
        mExoPlayer.setPlayWhenReady(true);
        mSeekInitialized = true;

        // Removes itself on the first STATE_READY, hiding the progress bar and fading the view in
        // over 1000 ms; one such listener is added on each successful seek.
        mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    mProgressBar.setVisibility(View.GONE);
                    mDepthView.animate().alpha(1.0f).setDuration(1000).start();
                    mExoPlayer.removeListener(this);
                }
            }
        });
    }

    /**
     * Forcing the highest supported bitrate replaces the default bandwidth-based choice of HLS
     * variant.
     */
    private TrackSelector getHighestQualityTrackSelector() {
        TrackSelector trackSelector = new DefaultTrackSelector(this);
        DefaultTrackSelector.Parameters trackSelectPars = ((DefaultTrackSelector) trackSelector)
                .buildUponParameters().setForceHighestSupportedBitrate(true).build();
        ((DefaultTrackSelector) trackSelector).setParameters(trackSelectPars);
        return trackSelector;
    }

    /**
     * Besides pausing the Leia display and playback, clears the seek flag and hides the view
     * again, so the next initializeSeek reseeks and fades it back in.
     */
    protected void onPause() {
        super.onPause();
        LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(this);
        if (leiaDisplayManager != null) {
            leiaDisplayManager.onPause();
        }
        mExoPlayer.setPlayWhenReady(false);
        mSeekInitialized = false;
        mDepthView.setAlpha(0.f);
    }

    /**
     * On first launch the duration is still unknown, so initializeSeek returns and the player
     * listener does the seek; on later resumes the player is prepared and it seeks at once.
     */
    protected void onResume() {
        super.onResume();
        LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(this);
        if (leiaDisplayManager != null) {
            leiaDisplayManager.onResume();
            leiaDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_3D);
        }
        initializeSeek();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(this);
        if (leiaDisplayManager != null) {
            leiaDisplayManager.onWindowFocusedChanged(hasFocus);
        }
        // Immersive flags can be cleared while the window lacks focus, so they are set again each
        // time focus returns.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // Hides the status and navigation bars in sticky immersive mode; the layout flags keep
        // content laid out as if the bars were never shown.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * The player is released before the surface it renders to, and nulling mExoPlayer makes a late
     * texture callback log instead of starting playback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mExoPlayer != null) {
            mExoPlayer.release();
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mExoPlayer = null;
        mDepthView = null;
    }
}
