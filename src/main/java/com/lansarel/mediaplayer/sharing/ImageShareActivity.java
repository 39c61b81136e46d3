/*
 * Shows a multiview photo, taken from the launching Intent's data URI, in up to four forms (the
 * first view as a still, a side-by-side image, a looping MP4 and a GIF) and shares the selected
 * form with one app. onCreate starts all four conversions at once. Each conversion stores its
 * content URI in a field when it completes, and hides the spinner only if its form is the selected
 * one. onSelectedShare switches the preview and the button states, and getCurrentUri picks the URI
 * that the share paths send. Choosing a target runs showTargetConfirmation, which checks that the
 * app is installed and then flips to a confirmation panel whose send view calls shareToTarget.
 */
package com.lansarel.mediaplayer.sharing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.tabs.TabLayout;
import com.selvaria.mviconversionlib.MultiviewImageConverter;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.lansarel.browser.BaseActivity;
import com.lansarel.browser.browserutil.ShareUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.LeiaPixHelper;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.StorageUtil;
import com.lansarel.util.ToastUtil;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;

public class ImageShareActivity extends BaseActivity {

    /**
     * FileProvider authority for the MP4 and GIF content URIs. getUriForFile throws
     * IllegalArgumentException unless a provider with this authority is declared and covers the
     * file's directory.
     */
    public static final String SHARE_AUTHORITY = "com.lansarel.redmediaplayer.provider";
    /**
     * Fragment tag under which promptAppNotFoundDialog shows whichever not-found dialog applies.
     */
    public static final String APP_NOT_FOUND_DIALOG_TAG = "app.not.found.dialog";
    // Determines which share Intents to enable
    private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
    /**
     * Preview views for the four forms. onSelectedShare and the load callbacks keep exactly the
     * view of the current mode visible.
     */
    private ImageView mLIFImageView;
    private ImageView mSBSImageView;
    private ImageView mGIFView;
    private PlayerView mPlayerView;
    private ProgressBar mProgressBar;
    private ImageButton mTwitterButton;
    private ImageButton mInstagramButton;
    private ImageButton mLeiaPixButton;

    private ConstraintLayout mShareOptionLayout;
    private ConstraintLayout mConfirmationLayout;
    private ImageView mShareSendImageView;
    private TextView mShareSendTextView;
    private TextView mShareConfirmationTextView;

    /**
     * Source content taken from the Intent data. All conversions read from it.
     */
    private Uri mUri;
    /**
     * Shareable URIs per form. Each stays null until its conversion and save complete, and
     * getCurrentUri returns that null to callers, which then do nothing.
     */
    private Uri mLIFImageUri;
    private Uri mSBSImageUri;
    private Uri mGIFUri;
    private Uri mMp4Uri;
    /**
     * Only MP4 and GIF record failure, so onSelectedShare can tell "failed" from "still pending"
     * and hide the spinner. A still-image decode failure closes the activity instead.
     */
    private boolean mMp4Failed;
    private boolean mGIFFailed;

    private TabLayout mShareTabLayout;
    /**
     * Starts as LIF_IMAGE, the form mapped to tab position 0.
     */
    private ShareMode mShareMode = ShareMode.LIF_IMAGE;
    /**
     * Null until a target button is pressed. getTargetPackage, setConfirmationInfo and
     * promptAppNotFoundDialog all switch on it, so they must run after it is set.
     */
    private ShareTarget mShareTarget;

    /**
     * Created when the MP4 is ready and released in onDestroy. Null before that or if the
     * conversion failed.
     */
    private SimpleExoPlayer mExoPlayer;
    private MultiviewImageConverter mMultiviewImageConverter;
    /**
     * Set only after the decode completes: true when the photo has exactly two views. It also
     * decides how tab positions map to modes once the SBS tab is removed.
     */
    private boolean mIsSBSSupported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share);
        // Views must be bound before the loads start, because every load callback touches them.
        setupViews();

        mMultiviewImageConverter = new MultiviewImageConverter(this);

        // A missing Intent or data URI throws here, before any conversion is started.
        Objects.requireNonNull(getIntent());
        mUri = getIntent().getData();
        Objects.requireNonNull(mUri);

        SharedPreferenceUtil.setHighlightForExternalShare(this, false);

        // Order among these three does not matter. Each runs asynchronously and writes only its
        // own URI and failure flag, and the converter they share is created above.
        loadStillImage();
        loadMP4();
        loadGIF();

        mShareTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Positions shift when the SBS tab is removed. With four tabs, positions 0 to 3
                // are LIF, SBS, MP4 and GIF. With three tabs, position 1 is MP4 and position 2 is
                // GIF, and position 3 cannot occur, which is why its case needs the SBS check.
                switch(position) {
                    case 0 :
                        // Clicked the LIF image tab
                        onSelectedShare(ShareMode.LIF_IMAGE);
                        break;
                    case 1 :
                        // Clicked the SBS image tab
                        if (mIsSBSSupported) {
                            onSelectedShare(ShareMode.SBS_IMAGE);
                        } else {
                            // No SBS support, select MP4 instead
                            onSelectedShare(ShareMode.MP4_VIDEO);
                        }
                        break;
                    case 2 :
                        // Clicked the MP4 tab
                        if (mIsSBSSupported) {
                            onSelectedShare(ShareMode.MP4_VIDEO);
                        } else {
                            // No SBS support, select GIF instead
                            onSelectedShare(ShareMode.GIF_IMAGE);
                        }
                        break;
                    case 3 :
                        // Clicked the GIF tab
                        if (mIsSBSSupported) {
                            onSelectedShare(ShareMode.GIF_IMAGE);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void loadStillImage() {
        // Decodes the source on the thread pool and completes mviFuture with the image, or with
        // null when decoding fails. The callback then saves the still, builds the SBS version and
        // shows the first view.
        CompletableFuture<MultiviewImage> mviFuture = new CompletableFuture<>();
        mviFuture.thenAccept(multiviewImage -> {
            if (multiviewImage != null) {
                CompletableFuture<Uri> uriFuture = new CompletableFuture<>();
                uriFuture.thenAccept(uri -> {
                    mLIFImageUri = uri;
                    if (mShareMode == ShareMode.LIF_IMAGE) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                });
                // Saving produces the shareable LIF URI. The spinner can hide either here or when
                // Glide finishes displaying, whichever comes first while LIF is selected.
                new StillImageSaver(this, multiviewImage, uriFuture)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                RequestListener<Drawable> lifImageListener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide run its default handling, such as its error
                        // drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (mShareMode == ShareMode.LIF_IMAGE) {
                            mProgressBar.setVisibility(View.INVISIBLE);
                        }
                        return false;
                    }
                };

                // The still preview and the saved LIF image both come from the first view point's
                // albedo bitmap.
                Bitmap image = multiviewImage.getViewPoints().get(0).getAlbedo();
                // Any count other than two, for example one or four views, cannot form a
                // left/right pair. Removing tab 1 drops the SBS tab and shifts the MP4 and GIF
                // tabs down one position.
                if (multiviewImage.getViewPoints().size() != 2) {
                    mIsSBSSupported = false;
                    mShareTabLayout.removeTabAt(1);
                } else {
                    // This flag must be set before createSBSImage, which returns early while it is
                    // false.
                    mIsSBSSupported = true;
                    createSBSImage(multiviewImage);
                }
                Glide.with(this)
                        .load(image)
                        .listener(lifImageListener)
                        .into(mLIFImageView);
            } else {
                // Without a decoded image no form can be shared, so the activity closes.
                ToastUtil.showToast(this, R.string.failed_decode_image, Toast.LENGTH_SHORT);
                finish();
            }
        });
        new MVIDecoderTask(this, mUri, mviFuture)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void createSBSImage(MultiviewImage multiviewImage) {
        if (!mIsSBSSupported) {
            return;
        }
        // The SBS bitmap is built on the thread pool. A null result leaves mSBSImageUri null, so
        // sharing in SBS mode stays unavailable, but the spinner is still hidden so it does not
        // spin forever.
        CompletableFuture<Bitmap> sbsFuture = new CompletableFuture<>();
        sbsFuture.thenAccept(sbsImage -> {
            if (mShareMode == ShareMode.SBS_IMAGE) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
            if (sbsImage != null) {
                CompletableFuture<Uri> sbsUriFuture = new CompletableFuture<>();
                sbsUriFuture.thenAccept(uri -> {
                    mSBSImageUri = uri;
                    if (mShareMode == ShareMode.SBS_IMAGE) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                });
                // Saving gives the shareable URI. The preview uses the in-memory bitmap at once,
                // without waiting for the save.
                new StereoImageSaver(this, sbsImage, sbsUriFuture)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mSBSImageView.setImageBitmap(sbsImage);
            }
        });
        new SBSCreatorTask(multiviewImage, sbsFuture)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadMP4() {
        // The converter's future yields an MP4 file, or null on failure. On success the file gets
        // a looping player and a content URI.
        mMultiviewImageConverter.convertToMP4(mUri).thenAccept(mp4 -> {
            if (mp4 == null) {
                // Recording the failure lets onSelectedShare hide the spinner later when MP4 is
                // chosen, instead of waiting for a URI that will never come.
                mMp4Failed = true;
                if (mShareMode == ShareMode.MP4_VIDEO) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                ToastUtil.showToast(this, R.string.failed_decode_image, Toast.LENGTH_SHORT);
                return;
            }

            // Any earlier player is detached from the view and released before a new one replaces
            // it.
            if (mExoPlayer != null) {
                mExoPlayer.setPlayWhenReady(false);
                mExoPlayer.stop();
                mPlayerView.setPlayer(null);
                mExoPlayer.release();
                mExoPlayer = null;
            }
            mExoPlayer = new SimpleExoPlayer.Builder(ImageShareActivity.this).build();
            // Loops the short animation for as long as it is previewed.
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            mPlayerView.setPlayer(mExoPlayer);

            // Content uri through which other apps can read the file
            mMp4Uri = FileProvider.getUriForFile(ImageShareActivity.this, SHARE_AUTHORITY, mp4);

            // Switches the preview at once only if the user is already on the MP4 tab. Otherwise
            // onSelectedShare does this later.
            if (mShareMode == ShareMode.MP4_VIDEO) {
                mProgressBar.setVisibility(View.INVISIBLE);
                mLIFImageView.setVisibility(View.INVISIBLE);
                mGIFView.setVisibility(View.INVISIBLE);
                mPlayerView.setVisibility(View.VISIBLE);
                mInstagramButton.setEnabled(true);
                mLeiaPixButton.setEnabled(false);
            }
            // Needs mExoPlayer and mMp4Uri, so it can only run after both assignments above.
            playExoPlayer();
        });
    }

    private void playExoPlayer() {
        // Builds a progressive source that reads the FileProvider URI through a default data
        // source, then prepares the player.
        String userAgent = Util.getUserAgent(ImageShareActivity.this,
                getString(R.string.app_name));
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
        ProgressiveMediaSource progressiveMediaSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mMp4Uri);
        mExoPlayer.prepare(progressiveMediaSource);
        // On other tabs the player stays prepared but paused, so onSelectedShare can start it from
        // position 0 without reloading.
        if (mShareMode == ShareMode.MP4_VIDEO) {
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    private void loadGIF() {
        // Mirrors loadMP4: a null file marks the GIF as failed, and otherwise the file gets a
        // content URI and is loaded into the GIF view.
        mMultiviewImageConverter.convertToGIF(mUri).thenAccept(file -> {
            if (file == null) {
                mGIFFailed = true;
                if (mShareMode == ShareMode.GIF_IMAGE) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                ToastUtil.showToast(this, R.string.failed_decode_image, Toast.LENGTH_SHORT);
                return;
            }

            // Content uri through which other apps can read the file
            mGIFUri = FileProvider.getUriForFile(this, SHARE_AUTHORITY, file);

            RequestListener<GifDrawable> gifImageListener = new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                            Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model,
                                               Target<GifDrawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    // Swaps the preview to the GIF only if GIF mode is still selected when the
                    // animation is ready. The result is the same state that onSelectedShare sets
                    // for GIF.
                    if (mShareMode == ShareMode.GIF_IMAGE) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mGIFView.setVisibility(View.VISIBLE);
                        mLIFImageView.setVisibility(View.INVISIBLE);
                        mPlayerView.setVisibility(View.INVISIBLE);
                        mInstagramButton.setEnabled(false);
                        mLeiaPixButton.setEnabled(false);
                    }
                    return false;
                }
            };
            // asGif makes Glide decode the file as an animated GifDrawable, which the listener
            // above is typed for.
            Glide.with(this).asGif().load(file).listener(gifImageListener).into(mGIFView);
        });
    }

    private void showTargetConfirmation(ShareTarget target) {
        // The target is stored before the URI check, so a press made while the content is not
        // ready records the target but changes nothing on screen.
        mShareTarget = target;
        if (getCurrentUri() == null) {
            return;
        }

        // getTargetPackage reads mShareTarget, which is why the assignment above must come first.
        if (targetAppInstalled()) {
            toggleShareOption();
        } else {
            promptAppNotFoundDialog();
        }
    }

    private void toggleShareOption() {
        // Flips between the option panel and the confirmation panel. Coming from the options, the
        // confirmation text and icon are filled in first, so the panel never appears with stale
        // text.
        boolean isSettingOptionVisible = mShareOptionLayout.getVisibility() == View.VISIBLE;
        if (isSettingOptionVisible) {
            // Set confirmation info before hiding the option layout
            setConfirmationInfo();
        }
        mShareOptionLayout.setVisibility(isSettingOptionVisible ? View.GONE : View.VISIBLE);
        mConfirmationLayout.setVisibility(isSettingOptionVisible ? View.VISIBLE : View.GONE);
    }

    private void promptAppNotFoundDialog() {
        DialogFragment dialog;
        // LEIAPIX is checked through LeiaPixHelper and gets its own dialog. Every other target
        // passes its display name and package to the generic dialog.
        if (mShareTarget == ShareTarget.LEIAPIX) {
            dialog = LansaRelAppNotFoundDialogFragment.newInstance(null);
        } else {
            dialog = ShareAppNotFoundDialogFragment
                    .newInstance(mShareTarget.getName(this), getTargetPackage());
        }
        dialog.show(getSupportFragmentManager(), APP_NOT_FOUND_DIALOG_TAG);
    }

    private boolean targetAppInstalled() {
        return appIsInstalled(getTargetPackage());
    }

    private boolean appIsInstalled(final String packageName) {
        // The LEIAPIX branch depends on mShareTarget, not on the argument. setupViews calls this
        // while mShareTarget is still null, so that call always uses the PackageManager branch.
        if (mShareTarget == ShareTarget.LEIAPIX) {
            return LeiaPixHelper.isLeiaPixInstalled(getApplicationContext());
        } else {
            PackageManager packageManager = getPackageManager();
            try {
                // getApplicationInfo throws NameNotFoundException for packages that are not
                // installed, and that exception is the only signal used.
                packageManager.getApplicationInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    private void setConfirmationInfo() {
        // The confirmation shows both the selected form's name and the target's name, so it
        // reflects the mode that is active when it opens.
        mShareSendTextView.setText(getString(R.string.share_send_to_message, mShareTarget.getName(this)));
        mShareConfirmationTextView.setText(getString(R.string.share_confirmation_message,
                mShareMode.getName(this), mShareTarget.getName(this)));
        int icon = -1;
        switch(mShareTarget) {
            case LEIAPIX:
                icon = R.drawable.ic_share_leiapix_black;
                break;
            case FACEBOOK:
                icon = R.drawable.ic_share_facebook_black;
                break;
            case INSTAGRAM:
                icon = R.drawable.ic_share_instagram_black;
                break;
            case TWITTER:
                icon = R.drawable.ic_share_twitter_black;
                break;
            case SLACK:
                icon = R.drawable.ic_share_slack_black;
                break;
            case MESSENGER:
                icon = R.drawable.ic_share_messenger_black;
                break;
            case MORE:
                break;
        }
        mShareSendImageView.setBackgroundResource(icon);
    }

    private void setupViews() {
        mLIFImageView = findViewById(R.id.share_lif_image_view);
        mSBSImageView = findViewById(R.id.share_sbs_image_view);
        mGIFView = findViewById(R.id.share_gif_view);
        mPlayerView = findViewById(R.id.share_video_view);
        mProgressBar = findViewById(R.id.progress_bar);

        ImageButton btnExit = findViewById(R.id.btn_share_close);
        // Both close controls end the activity. onDestroy then releases the player and the
        // converter.
        btnExit.setOnClickListener(view -> finish());

        View btnShareConfirmationClose = findViewById(R.id.btn_share_confirmation_close);
        btnShareConfirmationClose.setOnClickListener(view -> finish());

        // Share buttons
        mLeiaPixButton = findViewById(R.id.btn_share_leiapix);
        mLeiaPixButton.setOnClickListener(view -> showTargetConfirmation(ShareTarget.LEIAPIX));

        ImageButton facebookButton = findViewById(R.id.btn_share_facebook);
        facebookButton.setOnClickListener(view -> showTargetConfirmation(ShareTarget.FACEBOOK));

        mInstagramButton = findViewById(R.id.btn_share_instagram);
        mInstagramButton.setOnClickListener(view -> showTargetConfirmation(ShareTarget.INSTAGRAM));

        mTwitterButton = findViewById(R.id.btn_share_twitter);
        mTwitterButton.setOnClickListener(view -> showTargetConfirmation(ShareTarget.TWITTER));

        ImageButton slackButton = findViewById(R.id.btn_share_slack);
        slackButton.setOnClickListener(view -> showTargetConfirmation(ShareTarget.SLACK));

        ImageButton messengerButton = findViewById(R.id.btn_share_messenger);
        messengerButton.setOnClickListener(view -> showTargetConfirmation(ShareTarget.MESSENGER));

        // If the package named by GOOGLE_PLAY_PACKAGE_NAME is absent, the five app-specific
        // buttons are hidden, leaving LEIAPIX and the more button.
        if (!appIsInstalled(GOOGLE_PLAY_PACKAGE_NAME)) {
            facebookButton.setVisibility(View.GONE);
            mInstagramButton.setVisibility(View.GONE);
            mTwitterButton.setVisibility(View.GONE);
            slackButton.setVisibility(View.GONE);
            messengerButton.setVisibility(View.GONE);
        }

        ImageButton moreButton = findViewById(R.id.btn_share_more);
        // The more button bypasses the install check and the confirmation panel, and hands the
        // current URI straight to ShareUtil. It does nothing while that URI is still null.
        moreButton.setOnClickListener((view) -> {
            Uri uri = getCurrentUri();
            if (uri != null) {
                ShareUtil.share(this, uri);
            }
        });

        // Open share options when "Edit" is pressed
        View viewShareEdit = findViewById(R.id.view_share_edit);
        // Pressing Edit while the confirmation is shown toggles back to the option panel.
        viewShareEdit.setOnClickListener(view -> toggleShareOption());

        // Tabs to choose share content
        mShareTabLayout = findViewById(R.id.tab_share);

        // Share confirmation dialogue
        mConfirmationLayout = findViewById(R.id.view_share_confirmation);

        // Share confirmation
        View viewShareSend = findViewById(R.id.view_share_send);
        viewShareSend.setOnClickListener(view -> shareToTarget());

        mShareOptionLayout = findViewById(R.id.view_share_option);

        mShareSendImageView = findViewById(R.id.image_share_send);
        mShareSendTextView = findViewById(R.id.text_share_send);
        mShareConfirmationTextView = findViewById(R.id.share_confirmation_text_view);
    }

    // Returns uri of the content to be shared
    private Uri getCurrentUri() {
        // Returns null while the selected form's conversion is pending or has failed. Callers
        // treat null as "nothing to share yet".
        switch (mShareMode) {
            case LIF_IMAGE:
                return  mLIFImageUri;
            case SBS_IMAGE:
                return  mSBSImageUri;
            case MP4_VIDEO:
                return  mMp4Uri;
            case GIF_IMAGE:
                return  mGIFUri;
            default:
                throw new IllegalStateException("Unknown share mode: " + mShareMode.getName(this));
        }
    }

    // Returns MIME type of the content to be shared
    private String getCurrentMimetype() {
        // Both still forms are declared as JPEG. The MP4 and GIF types match the converter's
        // outputs.
        switch (mShareMode) {
            case LIF_IMAGE:
            case SBS_IMAGE:
                return "image/jpeg";
            case MP4_VIDEO:
                return "video/mp4";
            case GIF_IMAGE:
                return "image/gif";
            default:
                throw new IllegalStateException("Unknown share mode: " + mShareMode.getName(this));
        }
    }

    private String getTargetPackage() {
        // Only the six app targets have packages. MORE, which showTargetConfirmation never
        // receives from the buttons set up here, falls through to the exception.
        switch (mShareTarget) {
            case LEIAPIX:
                return "com.selvaria.holopix";
            case FACEBOOK:
                return "com.facebook.katana";
            case INSTAGRAM:
                return "com.instagram.android";
            case TWITTER:
                return "com.twitter.android";
            case SLACK:
                return "com.Slack";
            case MESSENGER:
                return "com.facebook.orca";
            case MORE:
            default:
                throw new IllegalStateException("Unknown share target: " + mShareTarget.getName(this));
        }
    }

    private void shareToTarget() {
        Uri uri = getCurrentUri();
        // The LEIAPIX path throws if the selected form has no URI yet, rather than launching with
        // nothing.
        if (mShareTarget == ShareTarget.LEIAPIX) {
            Objects.requireNonNull(uri);
            LeiaPixHelper.attemptToShareToLeiaPix(this, uri);
        } else {
            // The URI is set both as data and as EXTRA_STREAM. The grant flags let the receiving
            // app open the FileProvider content.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setDataAndType(getCurrentUri(), getCurrentMimetype());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

            // Setting the package sends the Intent straight to the chosen app instead of showing a
            // chooser.
            shareIntent.setPackage(getTargetPackage());
            startActivity(shareIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if a video exists and MP4 is the visible tab. Otherwise the player
        // remains paused.
        if (mExoPlayer != null && mMp4Uri != null && mShareMode == ShareMode.MP4_VIDEO) {
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mExoPlayer != null && mMp4Uri != null && mShareMode == ShareMode.MP4_VIDEO) {
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only after a successful MP4 conversion, hence the null check. The
        // converter is always created in onCreate, so it is released unconditionally.
        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
        }
        mMultiviewImageConverter.release();
    }

    /**
     * This always records the mode first, because the async load callbacks compare against
     * mShareMode to decide whether to update the UI. When the MP4 tab is left, the video is paused
     * and rewound. The spinner stays visible until the URI for the chosen mode exists or its
     * conversion has failed.
     */
    private void onSelectedShare(ShareMode shareMode) {
        mShareMode = shareMode;
        switch(shareMode) {
            case LIF_IMAGE:
                // Leaving a video tab pauses playback and rewinds it, so returning to MP4 starts
                // from the first frame.
                if (mExoPlayer != null) {
                    mExoPlayer.setPlayWhenReady(false);
                    mExoPlayer.seekTo(0);
                }
                mLIFImageView.setVisibility(View.VISIBLE);
                mSBSImageView.setVisibility(View.INVISIBLE);
                mGIFView.setVisibility(View.INVISIBLE);
                mPlayerView.setVisibility(View.INVISIBLE);
                mTwitterButton.setEnabled(true);
                mInstagramButton.setEnabled(true);
                mLeiaPixButton.setEnabled(true);
                if (mLIFImageUri != null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case SBS_IMAGE:
                if (mExoPlayer != null) {
                    mExoPlayer.setPlayWhenReady(false);
                    mExoPlayer.seekTo(0);
                }
                mLIFImageView.setVisibility(View.INVISIBLE);
                mSBSImageView.setVisibility(View.VISIBLE);
                mGIFView.setVisibility(View.INVISIBLE);
                mPlayerView.setVisibility(View.INVISIBLE);
                mTwitterButton.setEnabled(true);
                mInstagramButton.setEnabled(true);
                mLeiaPixButton.setEnabled(true);
                if (mSBSImageUri != null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            // The player is not paused here, because this case starts it. LEIAPIX is disabled for
            // the video form.
            case MP4_VIDEO:
                mLIFImageView.setVisibility(View.INVISIBLE);
                mSBSImageView.setVisibility(View.INVISIBLE);
                mGIFView.setVisibility(View.INVISIBLE);
                mPlayerView.setVisibility(View.VISIBLE);
                mTwitterButton.setEnabled(true);
                mInstagramButton.setEnabled(true);
                mLeiaPixButton.setEnabled(false);
                // When the MP4 has failed there is no player, so only the spinner is hidden and
                // the video area stays empty.
                if (mMp4Uri != null || mMp4Failed) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    if (mExoPlayer != null) {
                        mExoPlayer.seekTo(0);
                        mExoPlayer.setPlayWhenReady(true);
                    }
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case GIF_IMAGE:
                if (mExoPlayer != null) {
                    mExoPlayer.setPlayWhenReady(false);
                    mExoPlayer.seekTo(0);
                }
                mLIFImageView.setVisibility(View.INVISIBLE);
                mSBSImageView.setVisibility(View.INVISIBLE);
                mPlayerView.setVisibility(View.INVISIBLE);

                // In GIF mode three target buttons are disabled, and the remaining app buttons and
                // the more button stay usable.
                mTwitterButton.setEnabled(false);
                mInstagramButton.setEnabled(false);
                mLeiaPixButton.setEnabled(false);
                // The GIF view is shown here even after a failure. It is then empty, because
                // loadGIF never loaded anything into it.
                if (mGIFUri != null || mGIFFailed) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mGIFView.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    // If the user's lansarel session just expired and they are viewing a file from lansarel storage,
    // then close the window
    @Override
    public void onLeiaLoginSessionTimedOut() {
        // Guards against the callback arriving before onCreate assigns mUri.
        if (mUri != null) {
            if (StorageUtil.isOnLeiaLinkStorage(this, mUri)) {
                finish();
            }
        }
    }

    /**
     * The display names feed the confirmation message and the exception text. Tab positions map to
     * modes explicitly in the listener, not by ordinal.
     */
    private enum ShareMode {
        LIF_IMAGE(R.string.lif_image),
        SBS_IMAGE(R.string.sbs_image),
        MP4_VIDEO(R.string.video_animation),
        GIF_IMAGE(R.string.gif_animation);

        private final int mNameRes;

        public String getName(Context context) {
            return context.getString(mNameRes);
        }

        ShareMode(int nameRes) {
            mNameRes = nameRes;
        }
    }

    /**
     * Each constant supplies a display name. getTargetPackage and setConfirmationInfo map all of
     * them except MORE to a package and an icon.
     */
    private enum ShareTarget {
        LEIAPIX(R.string.leiapix),
        FACEBOOK(R.string.facebook),
        INSTAGRAM(R.string.instagram),
        TWITTER(R.string.twitter),
        SLACK(R.string.slack),
        MESSENGER(R.string.messenger),
        MORE(R.string.more);

        private final int mNameRes;

        public String getName(Context context) {
            return context.getString(mNameRes);
        }

        ShareTarget(int nameRes) {
            mNameRes = nameRes;
        }
    }
}
