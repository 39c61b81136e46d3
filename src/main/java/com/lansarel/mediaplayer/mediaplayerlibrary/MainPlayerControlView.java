/*
 * Builds and runs the on-screen controls of a media player for 2D and 3D images and videos: one
 * inflated layout with buttons, a display-mode switch, a depth slider, two tooltips and an info
 * bottom sheet. Each time content changes, updateMediaInfo stores the media type, URI and view
 * count in shared fields. It then picks image or video controls, matches the mode switch to the
 * saved display mode, sets the backlight through LeiaDisplayManager, and only after that asks the
 * host to start playback. Playback, sharing, deletion, conversion and depth changes go to a
 * MainPlayerControlViewInterface, which must be set before content or clicks arrive because most
 * handlers call it without a null check. Image-info results arrive through a CompletableFuture,
 * are applied on the main thread, and are dropped if the shown URI has changed in the meantime.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.util.Executors;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.LeiaSDK;
import com.welterex.widgets.LightfieldSwitch;
import com.welterex.widgets.LightfieldSwitch.SwitchSelection;
import com.lansarel.browser.dialog.ConfirmationDialog;
import com.lansarel.browser.dialog.DeleteLeiaLinkImageConnectionErrorDialog;
import com.lansarel.eventtracking.AnalyticsUtil;
import com.lansarel.mediaplayer.MainActivity;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.ImageEditActivity;
import com.lansarel.mediaplayer.sharing.ImageShareActivity;
import com.lansarel.mediaplayer.views.DepthSliderView;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.ImageUtil;
import com.lansarel.util.InternetConnectionUtil;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.MultiviewImageUtil;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.StorageUtil;
import com.lansarel.util.ThreadUtils;
import com.lansarel.util.ToastUtil;
import com.lansarel.util.URIHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;

/**
 * A ConstraintLayout that holds every player control and also listens for video state changes,
 * bottom-sheet state changes and callbacks from both tooltip views, so those parts report back
 * here instead of to each other.
 */
public class MainPlayerControlView extends ConstraintLayout implements VideoStateListener, MoreInfoView.BottomSheetStateChangeListener, IosToolTipView.MoreInfoToolTipViewDisplayListener,
        ConversionToolTipView.ConversionToolTipViewDisplayListener {

    /**
     * Analytics event name logged by startEditingActivity. The next three constants are the key
     * and the two values of its orientation parameter.
     */
    private static final String EDIT_OPEN = "edit_open";
    private static final String ORIENTATION_KEY = "orientation";
    private static final String ORIENTATION_VALUE_LANDSCAPE = "landscape";
    private static final String ORIENTATION_VALUE_PORTRAIT = "portrait";

    // Tags for dialogs
    private static final String NO_INTERNET_ERROR_DIALOG_TAG =  "no.internet.error.dialog.tag";
    /**
     * Holds the most recent one-shot connectivity timer. checkIfInternetIsAvailable cancels it and
     * replaces it on every call.
     */
    private Timer mInternetCheckTimer;

    private final Context mContext;
    private final ImageButton mLeiaPixShareButton;
    private final ImageButton mShareButton;
    private final ImageView mRedDotImageView;
    private final ImageButton mOverflowButton;
    private final ImageButton mInfoButton;
    private final DepthSliderView mDepthSliderView;
    private final PlayerControlView mPlayerControlView;
    private final LightfieldSwitch mLightfieldSwitch;

    private final ImageButton mEditButton;
    private final ImageButton mPlayPauseButton;
    private final ImageButton mDeleteButton;
    private final View mDeleteDialogView;
    private final View mLoadingAnimation;
    private final ImageButton mMoreInfoBack;
    private final ConstraintLayout mTopToolBarLayout;
    private final ConstraintLayout mBottomToolBarLayout;

    /**
     * Records which info-button background setInfoButtonParams last chose, so
     * updateUIAfterMoreInfoToolTipIsDisplayed can restore the same one later.
     */
    private boolean mShowIOSText = false;

    public final MoreInfoView mMoreInfoView;

    /**
     * Set to false while updateLightFieldSwitcher changes the switch selection from code, so the
     * selection listener neither writes the display mode to preferences nor applies the mode
     * again. It is set back to true afterwards.
     */
    private boolean mUpdateSwitcherInDB = true;
    /**
     * Set to true by displayToastForReturnCode for every code. Only the CheckConnection task
     * clears it, once a connectivity check succeeds.
     */
    public Boolean mIsInternetConnectionCheckRequired = false;
    /**
     * Public snapshot of whether the controls are shown: VISIBLE or GONE. setUIVisibility and the
     * slider's start-touch callback write it.
     */
    public int mControlUIVisibility = View.VISIBLE;
    /**
     * VISIBLE while the overflow menu is open. updateMediaInfo reads it to reopen the menu for the
     * next item.
     */
    public int mPopupMenuVisibility = View.INVISIBLE;

    /**
     * The user's last play or pause choice. The play/pause button writes it, and updateMediaInfo
     * pauses new content when it is false, so a pause carries over to the next item.
     */
    public boolean mIsVideoPlaying = true;

    private boolean mIsExternalApp;

    private boolean mIsIphonePhoto;

    private boolean mIsGo4VEnabled;

    private final IosToolTipView mIosToolTipView;
    private final ConversionToolTipView mConversionToolTipView;

    /**
     * Last depth-slider progress. It is restored into the slider on each updateMediaInfo and reset
     * to 0 by onNewContent.
     */
    private int mDepth = 0;

    /**
     * Non-null only while the overflow popup is showing. The popup's dismiss listener sets it back
     * to null.
     */
    public MenuPopupHelper mMenuPopupHelper;

    /**
     * Calls the two-argument constructor with no attributes, so both paths inflate and wire the
     * same way.
     */
    public MainPlayerControlView(Context context) {
        this(context, null);
    }

    public MainPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root attaches the layout's children here, which every
        // findViewById call below depends on.
        LayoutInflater.from(getContext()).inflate(R.layout.player_main_controls, this);
        mContext = context;
        ConstraintLayout mainPlayerLayout = findViewById(R.id.mainplayer_layout);

        // isEdgeToEdgeEnabled also returns 0 when the system resource is missing. That case and a
        // real 0 both get a 100 px bottom padding; any other value gets 32 px. The top is always
        // 36 px.
        if (isEdgeToEdgeEnabled(context) == 0) {
            mainPlayerLayout.setPadding(0, 36, 0, 100);
        } else {
            mainPlayerLayout.setPadding(0, 36, 0, 32);
        }

        mLeiaPixShareButton = findViewById(R.id.player_controls_leiapix);
        mShareButton = findViewById(R.id.player_controls_external_share);
        mRedDotImageView = findViewById(R.id.red_dot);
        mOverflowButton = findViewById(R.id.video_dropdown);
        mInfoButton = findViewById(R.id.player_more_info);
        mDepthSliderView = findViewById(R.id.depth_slider_view);
        // mSliderViewInterface is a field with an initializer, and Java runs field initializers
        // after super() but before this body, so it is already non-null here.
        mDepthSliderView.setMViewInterface(mSliderViewInterface);
        mPlayerControlView = findViewById(R.id.player_controls_playback);
        mLightfieldSwitch = findViewById(R.id.lightfield_switch);
        // Kept hidden until updateLightFieldSwitcher decides whether this content shows the
        // switch.
        mLightfieldSwitch.setVisibility(View.INVISIBLE);

        mEditButton = findViewById(R.id.player_controls_edit);
        mPlayPauseButton = findViewById(R.id.player_controls_playpause);
        mDeleteButton = findViewById(R.id.player_controls_trash);
        mDeleteDialogView = findViewById(R.id.delete_confirmation_layout);
        mLoadingAnimation = findViewById(R.id.loading_animation);
        mMoreInfoBack = findViewById(R.id.player_more_info_back);

        mTopToolBarLayout = findViewById(R.id.controls_ui_top_toolbar_layout);
        mBottomToolBarLayout = findViewById(R.id.controls_ui_bottom_toolbar_layout);

        mIosToolTipView = findViewById(R.id.moreinfo_tooltip);
        mIosToolTipView.setListener(this);

        mConversionToolTipView = findViewById(R.id.conversion_tooltip);
        mConversionToolTipView.setListener(this);

        mLoadingAnimation.setVisibility(GONE);
        mMoreInfoView = findViewById(R.id.moreInfoView);
        mMoreInfoView.setListener(this);

        // Pauses playback before opening the info sheet and hiding the system bars. When the
        // preference reports the more-info tooltip as still pending, its setter is called first.
        mInfoButton.setOnClickListener(v -> {
            if (SharedPreferenceUtil.getIosMoreInfoToolTipDisplay(mContext)) {
                SharedPreferenceUtil.setIosMoreInfoToolTipDisplay(mContext);
            }
            mMainPlayerControlViewInterface.pauseVideo();
            mMoreInfoView.show();
            hideSystemUI();
        });

        // Reverses the info button's click: resumes playback with -1L (the same position value the
        // menu-dismiss and sheet-collapse paths pass), hides the back arrow and the sheet, and
        // shows the system bars again.
        mMoreInfoBack.setOnClickListener(v -> {
            mMainPlayerControlViewInterface.playVideo(-1L);
            mMoreInfoBack.setVisibility(GONE);
            mMoreInfoView.hide();
            showSystemUI();
        });

        mLeiaPixShareButton.setOnClickListener(v -> mMainPlayerControlViewInterface.onLeiaPixClicked());

        // Still 3D images that do not have 4 viewpoints open ImageShareActivity. Videos, 2D images
        // and 4-view images are paused and handed to the host's onShare.
        mShareButton.setOnClickListener(v -> {
            if (!mIsVideo && mIs3D && mNumViewpoints != 4) {
                openShareActivity();
            } else {
                shareContent();
            }
        });

        // Fetched once for the listener below. It may be null, and the set*Mode methods then
        // return without doing anything.
        final LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(getContext());

        // Handles user selections on the mode switch. The 2D, 3D and lightfield choices are saved
        // and applied only while mUpdateSwitcherInDB is true. Only the 2D branch notifies the host
        // directly here; the other two do it inside setStereoMode and setFourVMode.
        mLightfieldSwitch.setSwitchSelectionListener(switchSelection -> {
            switch (switchSelection) {
                case MODE_2D:
                    if (mUpdateSwitcherInDB) {
                        SharedPreferenceUtil.setDisplayMode(context, SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_2D);
                        setTwoDMode(leiaDisplayManager);
                        mMainPlayerControlViewInterface.onToggleStereoLightfieldView(SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_2D, mMainPlayerControlViewInterface.getCurrentVideoTime());
                    }
                    break;
                case MODE_3D:
                    if (mUpdateSwitcherInDB) {
                        SharedPreferenceUtil.setDisplayMode(context, SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_STEREO);
                        setStereoMode(leiaDisplayManager, true);
                    }
                    break;
                case MODE_LIGHTFIELD:
                    // For content that is not 3D, this branch has no break, so a lightfield
                    // selection runs on into the converting case and starts a 2D-to-3D conversion.
                    if (mIs3D) {
                        if (mUpdateSwitcherInDB) {
                            SharedPreferenceUtil.setDisplayMode(context, SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V);
                            setFourVMode(leiaDisplayManager, true);
                        }
                        break;
                    }
                case MODE_CONVERTING:
                    convert2DToLightField();
                    break;
                default:
                    throw new IllegalStateException("Unexpected enum: " + switchSelection);
            }
            // For videos, any selection disables the switch for 750 ms, so another mode change
            // cannot start right away.
            if (mIsVideo) {
                mLightfieldSwitch.setEnabled(false);
                ThreadUtils.delayMainThread(750, () -> mLightfieldSwitch.setEnabled(true));
            }
        });

        // Marks the menu as open before pausing, so updateMediaInfo can tell a menu was showing if
        // content changes while it is up.
        mOverflowButton.setOnClickListener(view -> {
            mPopupMenuVisibility = View.VISIBLE;
            mMainPlayerControlViewInterface.pauseVideo();
            createOverflowMenu(view);
        });

        // showSystemUI casts mContext to Activity, so this view must be built with an Activity
        // context.
        showSystemUI();
    }

    /**
     * Disables the switch first so a second conversion cannot start. External-app content only
     * shows a toast. iPhone photos show a toast, update the tooltip preference, and continue.
     * Still images that fail ImageUtil.isValidImage stop before the spinner. Otherwise the spinner
     * shows and the host runs the conversion; displayToastForReturnCode re-enables the switch when
     * an error code comes back.
     */
    private void convert2DToLightField(){
        mLightfieldSwitch.setEnabled(false);
        if (mIsExternalApp){
            ToastUtil.showToast(mContext, R.string.convert_external_apps, Toast.LENGTH_SHORT);
            return;
        }else if (mIsIphonePhoto){
            ToastUtil.showToast(mContext, R.string.converting_using_iPhone_Depth_Map, Toast.LENGTH_SHORT);
            if (SharedPreferenceUtil.getConvertIOSToolTipDisplay(mContext)){
                SharedPreferenceUtil.setConvertIOSToolTipDisplay(mContext);
            }
        }
        if (!mIsVideo && !ImageUtil.isValidImage(mUri)) {
            return;
        }
        setLoadingAnimationEnabled(true);
        mMainPlayerControlViewInterface.on2D3DConvert();
    }

    /**
     * True only when all five hold: the more-info tooltip has not been shown this session, the
     * conversion-tooltip preference is set, the item is an iPhone photo, the info sheet is hidden,
     * and the conversion tooltip has not been shown this session.
     */
    private boolean Is2DTo3DConversionToolTipIsToBeDisplayed(){
        return !SharedPreferenceUtil.getIsMoreInfoToolTipDisplayedInThisSession()
                && SharedPreferenceUtil.getConvertIOSToolTipDisplay(mContext)
                && mIsIphonePhoto
                && mMoreInfoView.mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN
                && !SharedPreferenceUtil.getIs2DTo3DToolTipDisplayedInThisSession();
    }

    /**
     * Shows or hides the top and bottom toolbars together.
     */
    private void setToolbarVisible(int visibility) {
        mTopToolBarLayout.setVisibility(visibility);
        mBottomToolBarLayout.setVisibility(visibility);
    }

    /**
     * Pauses before the host shares, so the video does not keep playing behind the share UI.
     */
    private void shareContent() {
        mMainPlayerControlViewInterface.pauseVideo();
        mMainPlayerControlViewInterface.onShare();
    }

    /**
     * Sends the current URI as intent data. The cast means the context must be an Activity.
     */
    private void openShareActivity() {
        Context context = getContext();
        Intent intent = new Intent(context, ImageShareActivity.class);
        intent.setData(mUri);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Builds the overflow menu on every open. The one-element playVideo array is a flag that the
     * anonymous callback can write and the dismiss lambda can read. It starts true, so closing the
     * menu without picking anything resumes playback. Choosing manual tagging for non-external
     * content sets it to false, which keeps the video paused while the tag dialog is open.
     */
    private void createOverflowMenu(View anchorView) {
        boolean[] playVideo = new boolean[] {true};

        MenuBuilder menuBuilder = new MenuBuilder(mContext);
        MenuInflater inflater = new MenuInflater(mContext);
        inflater.inflate(R.menu.video_toolbar_menu, menuBuilder);

        mMenuPopupHelper = new MenuPopupHelper(mContext, menuBuilder, anchorView);

        MenuItem loopVideoItem = menuBuilder.findItem(R.id.loopvideo);
        MenuItem manualTag = menuBuilder.findItem(R.id.manualTag);

        mMenuPopupHelper.setForceShowIcon(true);
        mMenuPopupHelper.show();

        // The tag item reads as remove or add depending on whether the current content is 3D.
        manualTag.setTitle(mIs3D ? mContext.getString(R.string.edit_remove_3d_tag) : mContext.getString(R.string.add_3d_tag));

        if (mIsVideo) {
            // Adjust looping option
            setDefaultLoopVideoOption(loopVideoItem);
        } else {
            // Looping only applies to video, so the item is removed for images.
            menuBuilder.removeItem(R.id.loopvideo);
        }

        // Runs on every close, whether an item was picked or not: clears the open-menu state and
        // the helper reference, then resumes playback unless a handler cleared the flag.
        mMenuPopupHelper.setOnDismissListener(() -> {
            mPopupMenuVisibility = View.INVISIBLE;
            mMenuPopupHelper = null;

            if (playVideo[0]) {
                mMainPlayerControlViewInterface.playVideo(-1L);
            }

        });

        // Returns true for the two handled items. Any other item returns false and the default
        // handling applies.
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // Any selection closes the menu, so the visibility flag is reset before the item
                // is handled.
                mPopupMenuVisibility = View.INVISIBLE;

                int menuItemId = item.getItemId();

                if (menuItemId == R.id.loopvideo) {
                    playVideo[0] = true;
                    toggleLoopVideoOption();
                    return true;
                } else if (menuItemId == R.id.manualTag) {
                    // External-app content cannot be tagged. It gets a toast, and playback resumes
                    // when the menu closes.
                    if (mIsExternalApp){
                        playVideo[0] = true;
                        ToastUtil.showToast(mContext, R.string.tag_external_apps, Toast.LENGTH_SHORT);
                        return true;
                    }else{
                        playVideo[0] = false;
                        mMainPlayerControlViewInterface.showManualTagDialog(mIs3D, !mIsVideo);
                        return true;
                    }
                }

                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
    }

    /**
     * The item shows the action a tap would take. With looping stored as on, it reads as turning
     * looping off and uses the unloop icon; with looping off, it reads as turning it on.
     */
    private void setDefaultLoopVideoOption(MenuItem loopVideoMenuItem) {
        boolean defaultLoopVideoOption = SharedPreferenceUtil.getVideoLoopOption(mContext);

        // modify main video looping option and icon according to the looping option
        if (defaultLoopVideoOption) {
            loopVideoMenuItem.setTitle(R.string.loop_video_off);
            loopVideoMenuItem.setIcon(R.drawable.unloop);
        } else {
            loopVideoMenuItem.setTitle(R.string.loop_video_on);
            loopVideoMenuItem.setIcon(R.drawable.loop);
        }
    }

    /**
     * Reads the stored option, inverts it, saves it, and then pushes the same value to the host.
     * Example: stored true, so false is written and setVideoLoopOptionEnabled(false) is called.
     */
    private void toggleLoopVideoOption() {
        boolean loopVideoOption = !SharedPreferenceUtil.getVideoLoopOption(mContext);
        SharedPreferenceUtil.setVideoLoopOption(mContext, loopVideoOption);
        mMainPlayerControlViewInterface.setVideoLoopOptionEnabled(loopVideoOption);
    }

    /**
     * The edit button is disabled while the intent is being built. An aspect ratio above 1 asks
     * for sensor landscape, and 1 or below asks for sensor portrait. Example: 1.5 gives
     * SENSOR_LANDSCAPE and logs "landscape"; exactly 1.0 gives portrait. The activity is started
     * only for IMAGE_3D content, and the button is enabled again before returning.
     */
    private void startEditingActivity(@NonNull MultiviewImageUtil.ImageInfo imageInfo) {
        // We only allow this function to be called once at a time
        mEditButton.setEnabled(false);

        Intent intent = new Intent(getContext(), ImageEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The editor receives the URI returned by URIHelper.getFileUri rather than mUri itself.
        Uri fileUri = URIHelper.getFileUri(getContext(), mUri);

        intent.setData(fileUri);
        Map<String, String> orientation = new HashMap<>();
        if (imageInfo.aspectRatio > 1) {
            intent.putExtra("ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            orientation.put(ORIENTATION_KEY, ORIENTATION_VALUE_LANDSCAPE);
        } else {
            intent.putExtra("ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            orientation.put(ORIENTATION_KEY, ORIENTATION_VALUE_PORTRAIT);
        }
        AnalyticsUtil.logEvent(mContext, EDIT_OPEN, orientation);

        // startActivityForResult needs an Activity, so the view's context must be one. The host
        // sees the result under MAIN_ACTIVITY_REQUEST_CODE.
        Activity activity = ((Activity) getContext());

        if (mMediaType == MediaTypeUtil.MediaType.IMAGE_3D) {
            activity.startActivityForResult(intent, MainActivity.MAIN_ACTIVITY_REQUEST_CODE);
        }
        mEditButton.setEnabled(true);
    }

    /**
     * Host callbacks. Most handlers and updateMediaInfo call this without a null check, so it must
     * be set before content is shown.
     */
    private MainPlayerControlViewInterface mMainPlayerControlViewInterface;

    public void setMainPlayerControlViewInterface(MainPlayerControlViewInterface mainPlayerControlViewInterface) {
        mMainPlayerControlViewInterface = mainPlayerControlViewInterface;
    }

    /**
     * Must be set before updateMediaInfo, which reads it in showImageControls, in the edit and
     * delete button setup, in the tooltip choice and in updateLightFieldSwitcher.
     */
    public void setExternalApp(boolean isExternalApps){
        mIsExternalApp = isExternalApps;
    }

    /**
     * mUri and the fields below describe the current item and are written by updateMediaInfo. For
     * IMAGE_3D, mNumViewpoints keeps its previous value until the image-info future completes.
     */
    private Uri mUri;
    public boolean mIsVideo;
    public int mNumViewpoints;
    public boolean mIs3D;
    private MediaTypeUtil.MediaType mMediaType;
    /**
     * Sets up the controls for one new item. Controls are disabled, old panels and tooltips are
     * hidden, and fields and buttons are set per media type. Then the mode switch is matched,
     * delete and edit are configured, overflow visibility is chosen, playback starts or pauses,
     * and sheet and menu state carry over from the previous item. Controls are enabled again
     * unless an iPhone tooltip is about to take over.
     */
    public void updateMediaInfo(MediaTypeUtil.MediaType mediaType, Uri uri, CompletableFuture<MultiviewImageUtil.ImageInfo> imageInfoFuture, long startPosition) {

        mDeleteDialogView.setVisibility(GONE);
        // Blocks clicks while the fields are partly updated. The call near the end, or a tooltip
        // callback, enables them again.
        setControlsEnabled(false);

        mUri = uri;
        mDeleteDialogView.setVisibility(GONE);

        mIosToolTipView.setVisibility(GONE);
        mConversionToolTipView.setVisibility(GONE);

        mPlayerControlView.setVisibility(GONE);

        // Restores the remembered depth. onNewContent sets mDepth to 0 before content that should
        // start flat.
        mDepthSliderView.slider().setProgress(mDepth);

        mMediaType = mediaType;

        LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(getContext());
        // Each media type sets the video and 3D flags, the view count, the iPhone flag, the info
        // button style and the sheet icon. Video types also register the play/pause button and
        // show the ExoPlayer control bar.
        switch (mediaType) {
            case IMAGE_2D:
                showImageControls(false, imageInfoFuture);
                mIsVideo = false;
                mNumViewpoints = 1;
                mIs3D = false;
                setInfoButtonParams(false);
                mMoreInfoView.setMediaPathIcon(R.drawable.player_image_info);
                mIsIphonePhoto = false;
                break;
            case VIDEO_2D:
                // Registers this view for the host's video state callbacks and sets up the
                // play/pause click before the video controls are shown.
                setupPlayPauseButton();
                showVideoControls(false);
                mIsVideo = true;
                mNumViewpoints = 1;
                mIs3D = false;
                mIsIphonePhoto = false;
                mPlayerControlView.setVisibility(VISIBLE);
                setInfoButtonParams(false);
                mMoreInfoView.setMediaPathIcon(R.drawable.player_video_info);
                break;
            case VIDEO_3D_2x1:
                setupPlayPauseButton();
                showVideoControls(true);
                mIsVideo = true;
                mNumViewpoints = 2;
                mIs3D = true;
                mIsIphonePhoto = false;
                mPlayerControlView.setVisibility(VISIBLE);
                setInfoButtonParams(false);
                mMoreInfoView.setMediaPathIcon(R.drawable.player_video_info);
                break;
            case VIDEO_3D_2x2:
                setupPlayPauseButton();
                showVideoControls(true);
                mIsVideo = true;
                mNumViewpoints = 4;
                mIs3D = true;
                mIsIphonePhoto = false;
                mPlayerControlView.setVisibility(VISIBLE);
                setInfoButtonParams(false);
                mMoreInfoView.setMediaPathIcon(R.drawable.player_video_info);
                break;
            case IMAGE_3D:
                // Check to see when ImageInfo is ready
                imageInfoFuture.thenAcceptAsync(imageInfo -> {
                    if (imageInfo != null) {
                        // If the image has changed in the meantime then ignore the result
                        if (!uri.equals(mUri)) {
                            return;
                        }

                        mNumViewpoints = imageInfo.numViewPoints;
                        // updateLightFieldSwitcher reads mNumViewpoints, so for 3D images it has
                        // to wait until the count is known. For the same reason the general call
                        // further down skips IMAGE_3D.
                        updateLightFieldSwitcher(SharedPreferenceUtil.getDisplayMode(getContext()), leiaDisplayManager);
                        updateHighlightForExternalShare();
                    } else if (uri.equals(mUri)) {
                        mLightfieldSwitch.setVisibility(INVISIBLE);
                    }
                }, ContextCompat.getMainExecutor(getContext()));

                showImageControls(true, imageInfoFuture);
                mIsVideo = false;
                mIs3D = true;
                setInfoButtonParams(false);
                mMoreInfoView.setMediaPathIcon(R.drawable.player_image_info);
                mIsIphonePhoto = false;
                break;
            // iPhone 2D photos get the text-style info button. Unless the content comes from an
            // external app, the more-info tooltip takes priority; the conversion tooltip is shown
            // only when the more-info one is not due, the sheet is hidden, and the conversion
            // tooltip has not been shown this session.
            case IPHONE_2D:
                showImageControls(false, imageInfoFuture);
                mIsVideo = false;
                mNumViewpoints = 1;
                mIs3D = false;
                mIsIphonePhoto = true;
                setInfoButtonParams(true);
                mMoreInfoView.setMediaPathIcon(R.drawable.player_image_info);
                if (!mIsExternalApp) {
                    if (!SharedPreferenceUtil.getIsMoreInfoToolTipDisplayedInThisSession() && SharedPreferenceUtil.getIosMoreInfoToolTipDisplay(getContext())) {
                        mIosToolTipView.displayMoreInfoToolTip(mInfoButton);
                    } else if (!(SharedPreferenceUtil.getIs2DTo3DToolTipDisplayedInThisSession()) && (mMoreInfoView.mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) && SharedPreferenceUtil.getConvertIOSToolTipDisplay(getContext())) {
                        mConversionToolTipView.displayIphoneImageToolTip();
                    }
                }
                break;
            default:
                throw new IllegalStateException("Unexpected enum: " + mediaType);
        }

        Context context = getContext();

        // For every other type the view count is already set above, so the switch can be matched
        // now.
        if (mediaType != MediaTypeUtil.MediaType.IMAGE_3D) {
            updateLightFieldSwitcher(SharedPreferenceUtil.getDisplayMode(context), leiaDisplayManager);
        }

        int disabledColor = context.getColor(R.color.controls_disabled_color);
        // Internal or LeiaLink storage gets a white delete button that opens the confirmation
        // panel. There, 4-view content has its edit button greyed with an unable-to-edit toast,
        // and other counts keep the edit listener from showImageControls. Other storage, and all
        // external-app content, get greyed delete and edit buttons that only show explanatory
        // toasts.
        if (!mIsExternalApp) {
            if (StorageUtil.isOnInternalStorage(context, uri) || StorageUtil.isOnLeiaLinkStorage(context, uri)) {
                mDeleteButton.getBackground().setTint(Color.WHITE);
                mDeleteButton.setOnClickListener(view -> showDeleteConfirmation());

                if (mNumViewpoints == 4) {
                    mEditButton.getBackground().setTint(disabledColor);
                    mEditButton.setOnClickListener(v -> ToastUtil.showToast(context, R.string.unable_to_edit, Toast.LENGTH_SHORT));
                }
            } else {
                mDeleteButton.getBackground().setTint(disabledColor);
                mEditButton.getBackground().setTint(disabledColor);

                mDeleteButton.setOnClickListener(view -> ToastUtil.showToast(context, R.string.delete_external, Toast.LENGTH_SHORT));
                mEditButton.setOnClickListener(view -> ToastUtil.showToast(context, R.string.edit_external, Toast.LENGTH_SHORT));
            }
        }else{
            mDeleteButton.getBackground().setTint(disabledColor);
            mEditButton.getBackground().setTint(disabledColor);

            mDeleteButton.setOnClickListener(view -> ToastUtil.showToast(context, R.string.delete_external_apps, Toast.LENGTH_SHORT));
            mEditButton.setOnClickListener(view -> ToastUtil.showToast(context, R.string.edit_external_apps, Toast.LENGTH_SHORT));
        }

        // Videos always show the overflow menu. 3D images without a 3D tag and all iPhone photos
        // hide it. Everything else shows it.
        if (mIsVideo) {
            mOverflowButton.setVisibility(VISIBLE);
        }else if ((mIs3D && !URIHelper.is3DTagPresent(mUri) ) || mIsIphonePhoto){
            mOverflowButton.setVisibility(GONE);
        }else {
            mOverflowButton.setVisibility(VISIBLE);
        }

        // After we set the UI we tell the main activity to play the video
        mMainPlayerControlViewInterface.playVideo(startPosition);

        if (!mIsVideoPlaying) {
            mMainPlayerControlViewInterface.pauseVideo();
        }

        // Runs here for non-3D-image types. For IMAGE_3D, the future callback runs it again once
        // the view count is known.
        updateHighlightForExternalShare();

        // Keeps the info sheet in the state it had for the previous item, with the toolbars and
        // back arrow matching it.
        if (mMoreInfoView.getCurrentState() == BottomSheetBehavior.STATE_EXPANDED) {
                setToolbarVisible(GONE);
                mMoreInfoBack.setVisibility(VISIBLE);
                mMoreInfoView.show();
        } else {
            setToolbarVisible(VISIBLE);
            mMoreInfoBack.setVisibility(GONE);
            mMoreInfoView.hide();
        }
        mMoreInfoView.updateMoreInfo(mUri, mIsVideo);

        // Controls stay disabled only for an iPhone photo when all four tooltip conditions hold,
        // meaning a tooltip will be shown. updateUIAfterMoreInfoToolTipIsDisplayed or
        // onTooltipShow then enables them.
        if (!(mIsIphonePhoto && SharedPreferenceUtil.getIosMoreInfoToolTipDisplay(context) && SharedPreferenceUtil.getConvertIOSToolTipDisplay(context) && !SharedPreferenceUtil.getIsMoreInfoToolTipDisplayedInThisSession() && !SharedPreferenceUtil.getIs2DTo3DToolTipDisplayedInThisSession())) {
            setControlsEnabled(true);
        }

        // Clicking again rebuilds the overflow menu for the new item if the old menu was open.
        // Otherwise, if the sheet was expanded, the info button is clicked again so the new item's
        // info shows.
        if (mPopupMenuVisibility == View.VISIBLE) {
            mOverflowButton.performClick();
        } else if (mMoreInfoView.getCurrentState() == BottomSheetBehavior.STATE_EXPANDED) {
            mInfoButton.performClick();
        }
    }

    /**
     * Sets mIsVideoPlaying to the opposite of the current state before toggling. Example: while
     * playing, the flag becomes false and the video pauses. When resuming, playback continues from
     * the host's current time.
     */
    private void setupPlayPauseButton() {
        mMainPlayerControlViewInterface.setVideoStateListener(MainPlayerControlView.this);
        mPlayPauseButton.setOnClickListener(view -> {
            // Update our class variable based on what we are currently doing first
            mIsVideoPlaying = !mMainPlayerControlViewInterface.isVideoPlaying();
            if (mMainPlayerControlViewInterface.isVideoPlaying()) {
                mMainPlayerControlViewInterface.pauseVideo();
            } else {
                mMainPlayerControlViewInterface.playVideo(mMainPlayerControlViewInterface.getCurrentVideoTime());
            }
        });
    }

    /**
     * Listeners are attached again on each open, which replaces the earlier ones. LeiaLink-stored
     * content with no connection gets the error dialog instead of a delete. Otherwise controls are
     * disabled and the host deletes the item. The panel closes in every case, including when the
     * host is null.
     */
    private void showDeleteConfirmation() {
        Button delete_button = mDeleteDialogView.findViewById(R.id.bottom_sheet_delete_button);
        delete_button.setOnClickListener(view -> {

            if (StorageUtil.isOnLeiaLinkStorage(getContext(),mUri) && !InternetConnectionUtil.isInternetAvailable(getContext())){
                displayNoInternetDialog();
            }
            else if (mMainPlayerControlViewInterface != null) {
                setControlsEnabled(false);
                mMainPlayerControlViewInterface.onDelete();
            }

            mDeleteDialogView.setVisibility(GONE);
        });

        Button cancel_button = mDeleteDialogView.findViewById(R.id.bottom_sheet_cancel_button);
        cancel_button.setOnClickListener(view -> mDeleteDialogView.setVisibility(GONE));

        mDeleteDialogView.setVisibility(VISIBLE);
    }

    /**
     * The cast requires an AppCompatActivity context. The positive response only closes the
     * dialog, and the negative response does nothing.
     */
    private void displayNoInternetDialog(){
        AppCompatActivity activity = ((AppCompatActivity) getContext());

        DeleteLeiaLinkImageConnectionErrorDialog deleteLeiaLinkImageConnectionErrorDialog = new DeleteLeiaLinkImageConnectionErrorDialog();
        deleteLeiaLinkImageConnectionErrorDialog.show(activity.getSupportFragmentManager(), NO_INTERNET_ERROR_DIALOG_TAG);
        deleteLeiaLinkImageConnectionErrorDialog.setResponseListener(new ConfirmationDialog.ResponseListener() {
            @Override
            public void onConfirmationDialogPositiveResponse(Dialog dialog, String dialogTag) {
                deleteLeiaLinkImageConnectionErrorDialog.dismiss();
            }

            @Override
            public void onConfirmationDialogNegativeResponse(Dialog dialog, String dialogTag) {

            }
        });

    }

    /**
     * Must run on the main thread. Listener writes are switched off while the selection is set
     * from code, and the 3D option is offered only for 2-view content. Saved 2D always gives 2D.
     * Saved stereo gives 3D for 2-view content, lightfield for other 3D content, and 2D for 2D
     * content. Saved 4V gives lightfield for 3D content and 2D otherwise. Example: saved stereo
     * with a 4-view image selects lightfield.
     */
    private void updateLightFieldSwitcher(SharedPreferenceUtil.DisplayModelType displayMode, LeiaDisplayManager leiaDisplayManager) {
        ThreadUtils.assertMainThread();

        mLightfieldSwitch.setConversionModeEnabled(false);
        mUpdateSwitcherInDB = false;
        mLightfieldSwitch.setEnable3dMode(mNumViewpoints == 2);

        switch (displayMode) {
            case DISPLAY_MODE_2D:
                setTwoDMode(leiaDisplayManager);
                if (mLightfieldSwitch.getCurrentSelection() != SwitchSelection.MODE_2D) {
                    mLightfieldSwitch.setCurrentSelection(SwitchSelection.MODE_2D);
                }
                // Conversion is offered only for 2D content. For 2D content the stereo branch
                // below leaves it off, while this branch and the 4V branch turn it on.
                if (!mIs3D) {
                        mLightfieldSwitch.setConversionModeEnabled(true);
                }
                break;
            case DISPLAY_MODE_STEREO:
                if (mIs3D) {
                    if (mNumViewpoints == 2) {
                        setStereoMode(leiaDisplayManager, true);
                        mLightfieldSwitch.setCurrentSelection(SwitchSelection.MODE_3D);
                    } else {
                        setFourVMode(leiaDisplayManager, true);
                        mLightfieldSwitch.setCurrentSelection(SwitchSelection.MODE_LIGHTFIELD);
                    }
                } else {
                    setTwoDMode(leiaDisplayManager);
                    if (mLightfieldSwitch.getCurrentSelection() != SwitchSelection.MODE_2D) {
                        mLightfieldSwitch.setCurrentSelection(SwitchSelection.MODE_2D);
                    }
                }
                break;
            case DISPLAY_MODE_4V:
                if (mIs3D) {
                    setFourVMode(leiaDisplayManager, true);
                    mLightfieldSwitch.setCurrentSelection(SwitchSelection.MODE_LIGHTFIELD);
                } else {
                    setTwoDMode(leiaDisplayManager);
                    if (mLightfieldSwitch.getCurrentSelection() != SwitchSelection.MODE_2D) {
                        mLightfieldSwitch.setCurrentSelection(SwitchSelection.MODE_2D);
                    }
                    mLightfieldSwitch.setConversionModeEnabled(true);
                }
                break;
            default:
                throw new IllegalStateException("Unknown display type: " + displayMode.name());
        }

            // 3D content gets a 10000 ms looping-animation delay and period; 2D content gets 2000
            // ms and 5000 ms. 3D still images and non-external 2D images enable the switch. For
            // videos its enabled state is left as it is.
            if (mIs3D) {
                mLightfieldSwitch.setLeiaSwitchLoopingAnimationDelay(10000);
                mLightfieldSwitch.setLeiaSwitchLoopingAnimationPeriod(10000);
                mLightfieldSwitch.setVisibility(VISIBLE);
                if (!mIsVideo) {
                    mLightfieldSwitch.setEnabled(true);
                }
            } else {
                mLightfieldSwitch.setVisibility(VISIBLE);
                mLightfieldSwitch.setLeiaSwitchLoopingAnimationDelay(2000);
                mLightfieldSwitch.setLeiaSwitchLoopingAnimationPeriod(5000);

                if (!mIsVideo) {
                    if (mIsExternalApp) {
                        mLightfieldSwitch.setVisibility(INVISIBLE);
                        mLightfieldSwitch.setEnabled(false);
                    }else{
                        mLightfieldSwitch.setVisibility(VISIBLE);
                        mLightfieldSwitch.setEnabled(true);
                    }
                } else {
                    mLightfieldSwitch.setVisibility(VISIBLE);
                }
            }
        // Turns listener writes back on, so later user selections are saved again.
        mUpdateSwitcherInDB = true;
    }

    /**
     * Does nothing when there is no display manager or the activity is finishing or destroyed.
     * Otherwise it requests the 3D backlight and logs the mode. For videos it also shows the depth
     * slider and turns on the host's render mode. With showAnimation, it asks the host to switch
     * views at the current time; every call site here passes true.
     */
    private void setFourVMode(LeiaDisplayManager leiaDisplayManager, boolean showAnimation) {
        if (leiaDisplayManager == null) {
            return;
        }

        if (getContext() instanceof Activity && isActivityEnding((Activity) getContext())) {
            return;
        }

        leiaDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_3D);
        AnalyticsUtil.logEvent(getContext(), SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V.name());
        if (mIsVideo) {
            enableDepthSlider();
            mMainPlayerControlViewInterface.onGo4VRenderModeEnabled(true);
        }
        if (showAnimation) {
            mMainPlayerControlViewInterface.onToggleStereoLightfieldView(SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V, mMainPlayerControlViewInterface.getCurrentVideoTime());
        }
    }

    /**
     * Only 2-view content gets the slider. The host immediately receives the slider's current
     * progress, so rendering matches what the slider shows.
     */
    private void enableDepthSlider() {
        if (mNumViewpoints == 2) {
            mDepthSliderView.setVisibility(VISIBLE);
            mMainPlayerControlViewInterface.adjustDepth(mDepthSliderView.getCurrentProgress());
        }
    }

    /**
     * Requests the 3D backlight and logs stereo. For videos it hides the depth slider and turns
     * off the host's render mode. Unlike setFourVMode, it has no activity-ending check.
     */
    private void setStereoMode(LeiaDisplayManager leiaDisplayManager, boolean showAnimation) {
        if (leiaDisplayManager == null) {
            return;
        }

        leiaDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_3D);
        AnalyticsUtil.logEvent(getContext(), SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_STEREO.name());
        if (mIsVideo) {
            mIsGo4VEnabled = false;
            mDepthSliderView.setVisibility(GONE);
            mMainPlayerControlViewInterface.onGo4VRenderModeEnabled(false);
        }
        if (showAnimation) {
            mMainPlayerControlViewInterface.onToggleStereoLightfieldView(SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_STEREO, mMainPlayerControlViewInterface.getCurrentVideoTime());
        }
    }

    /**
     * Only changes the backlight, logs, and hides the slider for videos. Notifying the host is
     * left to the caller, as the MODE_2D listener branch does.
     */
    private void setTwoDMode(LeiaDisplayManager leiaDisplayManager) {
        if (leiaDisplayManager == null) {
            return;
        }

        leiaDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_2D);
        AnalyticsUtil.logEvent(getContext(), SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_2D.name());
        if (mIsVideo) {
            mDepthSliderView.setVisibility(GONE);
        }
    }

    /**
     * Returning false passes touches through to the views underneath, such as the player surface.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events are not consumed by this view
        return false;
    }

    /**
     * When showing, the system bars come back only if the sheet is hidden or collapsed, and the
     * depth slider returns for 2-view videos in 4V mode. When hiding, the whole view goes GONE
     * only if the sheet is hidden or collapsed. The system bars are hidden in both of those cases.
     */
    public void setUIVisibility(boolean visible) {
        if (visible) {
            if (mMoreInfoView.getCurrentState() != BottomSheetBehavior.STATE_EXPANDED) {
                if (mMoreInfoView.getCurrentState() == BottomSheetBehavior.STATE_HIDDEN || mMoreInfoView.getCurrentState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    showSystemUI();
                }

            }
            setToolbarVisible(VISIBLE);
            setVisibility(VISIBLE);
            mControlUIVisibility = View.VISIBLE;
            if (mIsVideo && mNumViewpoints == 2 && SharedPreferenceUtil.getDisplayMode(getContext()) == SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V) {
                mDepthSliderView.setVisibility(VISIBLE);
            }
        } else {
            if (mMoreInfoView.getCurrentState() == BottomSheetBehavior.STATE_HIDDEN || mMoreInfoView.getCurrentState() == BottomSheetBehavior.STATE_COLLAPSED) {
                setVisibility(GONE);
                mControlUIVisibility = View.GONE;
            }
            hideSystemUI();
        }
    }

    /**
     * Resets the grey tint and greys the edit button for external apps. For 2D images, edit and
     * LeiaPix share are hidden and the backlight is set to 2D. For 3D images, the rest waits for
     * the image-info future and runs on the main-thread executor.
     */
    private void showImageControls(boolean is3D, CompletableFuture<MultiviewImageUtil.ImageInfo> imageInfoFuture) {
        Context context = getContext();

        setControlsGreyed(false);

        mEditButton.setEnabled(true);
        mEditButton.setVisibility(VISIBLE);
        if (!mIsExternalApp) {
            mEditButton.getBackground().setTint(Color.WHITE);
        }else{
            int disabledColor = context.getColor(R.color.controls_disabled_color);
            mEditButton.getBackground().setTint(disabledColor);
            mEditButton.setOnClickListener(v -> ToastUtil.showToast(context, R.string.unable_to_edit, Toast.LENGTH_SHORT));
        }
        mPlayPauseButton.setVisibility(GONE);
        mDepthSliderView.setVisibility(GONE);

        LeiaDisplayManager leiaSdkDisplayManager = LeiaSDK.getDisplayManager(context);

        // Captures the URI for this call. The callback compares it with mUri to spot an image that
        // was replaced while its info was loading.
        Uri imageUri = mUri;
        if (is3D) {
            imageInfoFuture.thenApplyAsync(imageInfo -> {

                // Something went wrong, disable controls and put us in 2D mode
                if (imageInfo == null) {
                    if (!imageUri.equals(mUri)) {
                        return null;
                    }
                    if (leiaSdkDisplayManager != null) {
                        leiaSdkDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_2D);
                    }

                    setControlsEnabled(false);
                    setControlsGreyed(true);

                    return null;
                } else {
                    // If our ImageInfo has changed since we started loading (i.e. user changed
                    // image
                    // but this one finished second) then ignore it
                    if (!imageUri.equals(mUri)) {
                        return null;
                    }
                }

                // We can't interact with the UI if the activity is finished or destroyed
                if (context instanceof Activity) {
                    if (isActivityEnding((Activity) context)) {
                        return null;
                    }
                }

                Drawable d = ContextCompat.getDrawable(context, R.drawable.player_controls_edit);

                // Replacing the drawable means the tints set below apply to this new background.
                mEditButton.setBackground(d);
                mLeiaPixShareButton.setVisibility(VISIBLE);

                // The backlight follows the saved mode: 3D for any mode except 2D.
                SharedPreferenceUtil.DisplayModelType displayModelType = SharedPreferenceUtil.getDisplayMode(context);
                if (leiaSdkDisplayManager != null) {
                    if (displayModelType != SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_2D) {
                        leiaSdkDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_3D);
                    } else {
                        leiaSdkDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_2D);
                    }
                }

                // One or two viewpoints can be edited, unless the content comes from an external
                // app. Four viewpoints grey the edit button. Any other count throws, and the
                // exception reaches ExceptionRaiser through exceptionally.
                switch (imageInfo.numViewPoints) {
                    case 1:
                    case 2:
                        // Image can be edited
                        if (!mIsExternalApp) {
                            mEditButton.getBackground().setTint(Color.WHITE);
                            mEditButton.setOnClickListener(v -> startEditingActivity(imageInfo));
                        } else {
                            int disabledColor = context.getColor(R.color.controls_disabled_color);
                            mEditButton.getBackground().setTint(disabledColor);
                            mEditButton.setOnClickListener(v -> ToastUtil.showToast(context, R.string.edit_external_apps, Toast.LENGTH_SHORT));
                        }
                        break;
                    case 4:
                        // Image can't be edited since too many viewpoints
                        int disabledColor = context.getColor(R.color.controls_disabled_color);
                        mEditButton.getBackground().setTint(disabledColor);
                        mEditButton.setOnClickListener(v -> ToastUtil.showToast(context, R.string.unable_to_edit, Toast.LENGTH_SHORT));
                        break;
                    default:
                        throw new IllegalStateException("Unexpected number of views: " + imageInfo.numViewPoints);
                }
                return null;
            }, Executors.mainThreadExecutor()).exceptionally(new ExceptionRaiser<>());
        } else {
            mEditButton.setVisibility(GONE);
            mLeiaPixShareButton.setVisibility(GONE);
            if (leiaSdkDisplayManager != null) {
                leiaSdkDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_2D);
            }
        }
    }

    /**
     * True once the activity is finishing or destroyed. Callers use it to skip UI and display
     * changes at that point.
     */
    private boolean isActivityEnding(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Video items hide edit, LeiaPix share and the slider and show play/pause. 3D videos take
     * their backlight from the saved mode (2D only when the saved mode is 2D), and 2D videos
     * always get the 2D backlight.
     */
    private void showVideoControls(boolean is3D) {
        mEditButton.setVisibility(GONE);
        mLeiaPixShareButton.setVisibility(GONE);
        mPlayPauseButton.setVisibility(VISIBLE);
        mDepthSliderView.setVisibility(GONE);

        LeiaDisplayManager leiaSdkDisplayManager = LeiaSDK.getDisplayManager(getContext());
        if (is3D) {
            if (leiaSdkDisplayManager != null) {
                if (SharedPreferenceUtil.getDisplayMode(mContext) != SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_2D) {
                    leiaSdkDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_3D);
                } else {
                    leiaSdkDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_2D);
                }
            }
        } else {
            if (leiaSdkDisplayManager != null) {
                leiaSdkDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_2D);
            }
        }
    }

    /**
     * Immersive sticky lets a swipe show the bars for a short time without clearing these flags.
     * The layout flags keep the content laid out behind the bars.
     */
    private void hideSystemUI() {
        Activity activity = ((Activity) mContext);

        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // Lay the content out under the system bars
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Keeps only the layout flags, so the bars reappear but the content stays laid out behind them
     * and does not shift.
     */
    private void showSystemUI() {
        Activity activity = ((Activity) mContext);

        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * An ended video shows the play icon. A ready video shows pause or play according to isReady.
     * Other states leave the icon as it is.
     */
    @Override
    public void onVideoStateChanged(boolean isReady, int state) {
        if (state == Player.STATE_ENDED) {
            setPlayPauseImage(false);
        } else if (state == Player.STATE_READY) {
            setPlayPauseImage(isReady);
        }
    }

    public void setLoadingAnimationEnabled(boolean show){
        if (show) {
            mLoadingAnimation.setVisibility(VISIBLE);
        } else {
            mLoadingAnimation.setVisibility(GONE);
        }
    }

    /**
     * Shows the pause image while playing and the play image otherwise.
     */
    private void setPlayPauseImage(boolean isPlaying){
        if (isPlaying){
            mPlayPauseButton.setBackgroundResource(R.drawable.pause_button);
        }else{
            mPlayPauseButton.setBackgroundResource(R.drawable.play_button);
        }
    }

    /**
     * The red dot only makes sense where the share button opens ImageShareActivity, so it is
     * hidden for videos, 2D content and 4-view images. Otherwise it follows the highlight
     * preference.
     */
    private void updateHighlightForExternalShare() {
        Context context = this.mContext;
        if (context == null) {
            return;
        }
        if (mRedDotImageView == null) {
            return;
        }
        if (mIsVideo || !mIs3D || mNumViewpoints == 4) {
            mRedDotImageView.setVisibility(View.GONE);
        } else {
            boolean shouldHighlight = SharedPreferenceUtil.getHighlightForExternalShare(context);
            mRedDotImageView.setVisibility(shouldHighlight ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Collapsed or hidden brings back the toolbars, resumes playback, shows the bars, and may show
     * the iPhone conversion tooltip. Expanded hides the toolbars and bars and closes the delete
     * panel and both tooltips so nothing overlaps the sheet. Any other state value throws.
     */
    @Override
    public void onStateChange(int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_COLLAPSED:
            case BottomSheetBehavior.STATE_HIDDEN:
                setToolbarVisible(VISIBLE);
                mMoreInfoView.hide();
                mMoreInfoBack.setVisibility(GONE);
                mMainPlayerControlViewInterface.playVideo(-1L);
                showSystemUI();
                if (!(mIsExternalApp) && mIsIphonePhoto && SharedPreferenceUtil.getConvertIOSToolTipDisplay(getContext()) && !SharedPreferenceUtil.getIs2DTo3DToolTipDisplayedInThisSession()) {

                    mConversionToolTipView.displayIphoneImageToolTip();
                }
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                setToolbarVisible(GONE);
                mMoreInfoBack.setVisibility(VISIBLE);
                hideSystemUI();
                if (mDeleteDialogView.getVisibility() == VISIBLE) {
                    mDeleteDialogView.setVisibility(GONE);
                }
                if (mConversionToolTipView.getVisibility() == VISIBLE) {
                    mConversionToolTipView.setVisibility(GONE);
                }
                if (mIosToolTipView.getVisibility() == VISIBLE) {
                    mIosToolTipView.setVisibility(GONE);
                }
                break;
            default:
                throw new IllegalStateException("Unknown bottom sheet state: " + newState);
        }
    }

    /**
     * Closes the delete confirmation panel if it is open. Otherwise it does nothing.
     */
    public void hideDialogView() {
        if (mDeleteDialogView.getVisibility() == VISIBLE) {
            mDeleteDialogView.setVisibility(GONE);
        }
    }

    /**
     * Restores the info button background that matches mShowIOSText. It then moves on to the
     * conversion tooltip with controls still disabled when that tooltip is due; otherwise controls
     * are enabled.
     */
    @Override
    public void updateUIAfterMoreInfoToolTipIsDisplayed() {
        if (mShowIOSText) {
            mInfoButton.setBackgroundResource(R.drawable.player_controls_info_ios);
        } else {
            mInfoButton.setBackgroundResource(R.drawable.player_moreinfo);
        }
        if (!(mIsExternalApp) && !SharedPreferenceUtil.getIs2DTo3DToolTipDisplayedInThisSession() && SharedPreferenceUtil.getConvertIOSToolTipDisplay(mContext) && (mMoreInfoView.mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN)) {
            mConversionToolTipView.displayIphoneImageToolTip();
            setControlsEnabled(false);
        } else {
            setControlsEnabled(true);
        }
    }
    /**
     * Enables controls once the tooltip reports it is shown.
     */
    @Override
    public void onTooltipShow() {
        setControlsEnabled(true);
    }

    /**
     * The iOS-style background gets a width that wraps its content. The normal icon gets the fixed
     * player_48_64_dp width.
     */
    private void setInfoButtonParams(boolean showIOSText) {
        mShowIOSText = showIOSText;
        ViewGroup.LayoutParams layoutParams = mInfoButton.getLayoutParams();
        if (showIOSText) {
            mInfoButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.player_controls_info_ios));
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            mInfoButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.player_moreinfo));
            layoutParams.width = (int) (getResources().getDimension(R.dimen.player_48_64_dp));
        }
        mInfoButton.setLayoutParams(layoutParams);
    }


    /**
     * Enables or disables every control button and the slider together. The mode switch is enabled
     * and disabled separately, elsewhere.
     */
    private void setControlsEnabled(boolean enabled) {
        mLeiaPixShareButton.setEnabled(enabled);
        mShareButton.setEnabled(enabled);
        mRedDotImageView.setEnabled(enabled);
        mOverflowButton.setEnabled(enabled);
        mInfoButton.setEnabled(enabled);
        mEditButton.setEnabled(enabled);
        mPlayPauseButton.setEnabled(enabled);
        mDeleteButton.setEnabled(enabled);
        mDepthSliderView.setEnabled(enabled);
        mMoreInfoBack.setEnabled(enabled);
    }

    /**
     * Greys the buttons with the disabled color, or tints them white. The info button's background
     * is checked for null before tinting.
     */
    private void setControlsGreyed(boolean greyed) {
        int color = getContext().getColor(greyed ? R.color.controls_disabled_color : R.color.white);
        mEditButton.getBackground().setTint(color);
        mLeiaPixShareButton.getBackground().setTint(color);
        mShareButton.getBackground().setTint(color);
        mOverflowButton.getBackground().setTint(color);
        if (mInfoButton.getBackground() != null){
            mInfoButton.getBackground().setTint(color);
        }
        mPlayPauseButton.getBackground().setTint(color);
        mDeleteButton.getBackground().setTint(color);
    }

    /**
     * The host must call this so the tooltip views can release their own resources.
     */
    public void onDestroy() {
        mConversionToolTipView.onDestroy();
        mIosToolTipView.onDestroy();
    }

    public void checkIfInternetIsAvailable() {
        // Each call cancels any earlier Timer, then creates a new one-shot Timer that fires after
        // 60000 ms (60 s) and stores it in mInternetCheckTimer.
        cancelInternetCheckTimer();
        mInternetCheckTimer = new Timer();
        mInternetCheckTimer.schedule(new CheckConnection(getContext()), 60000);
    }

    /**
     * Stops any pending check. After this call the timer cannot schedule again, which is why
     * checkIfInternetIsAvailable always makes a new one.
     */
    public void cancelInternetCheckTimer() {
        if (mInternetCheckTimer != null) {
            mInternetCheckTimer.cancel();
        }
    }

    /**
     * Runs on the Timer's background thread. A successful check clears the required flag and stops
     * the timer. A failed check calls checkIfInternetIsAvailable again, giving one check every 60
     * s until one succeeds.
     */
    private class CheckConnection extends TimerTask {
        private Context context;

        public CheckConnection(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            if (InternetConnectionUtil.isInternetAvailable(context)) {
                mIsInternetConnectionCheckRequired = false;
                mInternetCheckTimer.cancel();
            } else {
                checkIfInternetIsAvailable();
            }
        }
    }
    /**
     * Always marks a connectivity check as required. 0 shows an unexpected-error toast without
     * starting the timer. -1, -3, -4 and -6 to -8 show their toasts and start the 60 s check. -2
     * and -5 do the same but leave the switch selection as it is. Every listed code enables the
     * switch again, and all except -2 and -5 move it to 2D. Unlisted codes only set the flag.
     * Example: -3 shows the time-out toast, starts the timer and selects 2D.
     */
    public void displayToastForReturnCode(Integer returnCode){
        mIsInternetConnectionCheckRequired = true;
        switch (returnCode) {
            case 0:
                ToastUtil.showToast(getContext(), R.string.unexpected_error_toast, Toast.LENGTH_SHORT);
                mLightfieldSwitch.setEnabled(true);
                if (mLightfieldSwitch.getCurrentSelection() != SwitchSelection.MODE_2D) {
                    mLightfieldSwitch.setCurrentSelection(SwitchSelection.MODE_2D);
                }
                break;
            case -1:
                ToastUtil.showToast(getContext(), R.string.no_internet, Toast.LENGTH_SHORT);
                checkIfInternetIsAvailable();
                mLightfieldSwitch.setEnabled(true);
                if (mLightfieldSwitch.getCurrentSelection() != SwitchSelection.MODE_2D) {
                    mLightfieldSwitch.setCurrentSelection(SwitchSelection.MODE_2D);
                }
                break;
            case -2:
            case -5:
                ToastUtil.showToast(getContext(), R.string.connection_failure, Toast.LENGTH_SHORT);
                checkIfInternetIsAvailable();
                mLightfieldSwitch.setEnabled(true);
                break;
            case -4:
            case -3:
                ToastUtil.showToast(getContext(), R.string.time_out, Toast.LENGTH_SHORT);
                checkIfInternetIsAvailable();
                mLightfieldSwitch.setEnabled(true);
                if (mLightfieldSwitch.getCurrentSelection() != SwitchSelection.MODE_2D) {
                    mLightfieldSwitch.setCurrentSelection(SwitchSelection.MODE_2D);
                }
                break;
            case -6:
            case -7:
            case -8:
                ToastUtil.showToast(getContext(), R.string.unsupported_file, Toast.LENGTH_SHORT);
                checkIfInternetIsAvailable();
                mLightfieldSwitch.setEnabled(true);
                if (mLightfieldSwitch.getCurrentSelection() != SwitchSelection.MODE_2D) {
                    mLightfieldSwitch.setCurrentSelection(SwitchSelection.MODE_2D);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the system's config_navBarInteractionMode integer by name and returns 0 when the
     * resource does not exist. The constructor uses the result to pick the bottom padding.
     */
    public int isEdgeToEdgeEnabled(Context context) {
        int result = 0;

        int resourceId = context.getResources().getIdentifier("config_navBarInteractionMode", "integer", "android");
        if (resourceId > 0) {
            result = context.getResources().getInteger(resourceId);
        }
        return result;
    }

    /**
     * Connects the ExoPlayer control bar to the host's player, which it needs before it can
     * control playback.
     */
    public void setPlayer(Player player) {
        mPlayerControlView.setPlayer(player);
    }

    /**
     * Dismissing runs the listener set in createOverflowMenu, which clears the helper and resumes
     * playback unless manual tagging was chosen.
     */
    public void dismissPopupMenu(){
        if (mMenuPopupHelper != null) {
            mMenuPopupHelper.dismiss();
        }
    }
    /**
     * Returns the value last stored by setUIVisibility or the slider's touch callback.
     */
    public int getControlUIVisibility(){
        return mControlUIVisibility;
    }

    /**
     * Resets the remembered depth. It has to be called before updateMediaInfo for the new item to
     * start at zero depth.
     */
    public void onNewContent() {
        mDepth = 0;
    }

    /**
     * Slider callbacks. A progress change is remembered in mDepth only while a host is set, and
     * then sent to the host. Starting a drag hides the toolbars and system bars and marks the
     * controls as GONE. Ending a drag does nothing.
     */
    private DepthSliderView.SliderViewInterface mSliderViewInterface = new DepthSliderView.SliderViewInterface() {
        @Override
        public void onProgressChanged(int progress) {
            if (mMainPlayerControlViewInterface != null) {
                // Update the depth so we can remember it if the video changes as well
                mDepth = progress;
                mMainPlayerControlViewInterface.adjustDepth(progress);
            }
        }

        @Override
        public void onStartTrackingTouch() {
            setToolbarVisible(GONE);
            hideSystemUI();
            mControlUIVisibility = View.GONE;
        }

        @Override
        public void onStopTrackingTouch() {
        }
    };
}
