/*
 * Shows a swipeable full-screen viewer over a list of media URIs and routes the control view's
 * commands to whichever page is current. Three fields stay in step: mUriList, mUri and
 * mUriPosition. They are filled by setupUriVars from saved state, the launching intent or a
 * fetched media list, and are updated again on each swipe through onMediaFocused. The pager UI is
 * built only once write-storage permission is held, either directly in onCreate or later in
 * onRequestPermissionsResult. onPostResume then checks that every file still exists and loads the
 * current item's media type asynchronously. Playback time and display mode are parked in temp
 * fields while the activity is paused or its state is saved, and onResume restores them. Results
 * from copy, auto-detect, share and manual-tag flows come back through onActivityResult or a
 * fragment result listener and end in a list insertion or renameFile.
 */
package com.lansarel.mediaplayer;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.util.Executors;
import com.google.android.exoplayer2.Player;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.LeiaSDK;
import com.welterex.androidsdk.photoformat.ImageLayoutType;
import com.lansarel.autodetect.AutoDetectConfirmationActivity;
import com.lansarel.autodetect.dialogs.FileTypeDetectionDialogFragment;
import com.lansarel.autodetect.dialogs.ManualTagDialogFragment;
import com.lansarel.browser.BaseActivity;
import com.lansarel.browser.browserutil.ShareUtil;
import com.lansarel.browser.model.MediaViewOptionModel;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.eventtracking.AnalyticsUtil;
import com.lansarel.eventtracking.MediaOpenedAnalytics;
import com.lansarel.mediaplayer.mediaplayerlibrary.AutoDetectionCallback;
import com.lansarel.mediaplayer.mediaplayerlibrary.MainPlayerControlView;
import com.lansarel.mediaplayer.mediaplayerlibrary.MainPlayerControlViewInterface;
import com.lansarel.mediaplayer.mediaplayerlibrary.VideoStateListener;
import com.lansarel.mediaplayer.sharing.LansaRelAppNotFoundDialogFragment;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.LeiaPixHelper;
import com.lansarel.util.MediaFetchUtil;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.MediaTypeUtil.MediaType;
import com.lansarel.util.MultiviewImageUtil;
import com.lansarel.util.MultiviewImageUtil.ImageInfo;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.StorageUtil;
import com.lansarel.util.ToastUtil;
import com.lansarel.util.URIHelper;
import com.lansarel.util.UriFileComparator;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements MainPlayerControlViewInterface,
        ViewPagerAdapter.MediaFocusedCallback, ViewPagerAdapter.VideoTimeSupplier, AutoDetectionCallback {
    /**
     * onShare compares file paths against this directory's absolute path to decide between sharing
     * a File and sharing the Uri.
     */
    public static final File ROOT_DIR = Environment.getExternalStorageDirectory();
    /**
     * Saved-state keys; the URI list is stored as strings because it is written with
     * putStringArrayList and parsed back in setupUriVars.
     */
    private static final String VIDEO_TIME_KEY = "MainActivityVideoTime";
    private static final String URI_LIST_KEY = "MainActivityUriList";
    private static final String URI_POSITION_KEY = "MainActivityUriPosition";
    /**
     * Analytics event name logged once per onShare call.
     */
    private static final String SHARE_FILE_KEY = "share_button_pressed";
    /**
     * When a result arrives with this request code, onActivityResult resumes playback of the
     * current page.
     */
    private static final int REQUESTCODE_SHARE_INTENT = 50;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not check this code, only the
     * permission name and result count.
     */
    private static final int RESULTCODE_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 10;
    /**
     * A RESULT_OK for this code must carry a "result" extra of "copy" or "overwrite", otherwise
     * onActivityResult throws.
     */
    public static final int MAIN_ACTIVITY_REQUEST_CODE = 1;
    /**
     * Read as an ordinal into SharedViewModel.DRAWER_TYPE values; a missing extra defaults to 0.
     */
    public static final String SELECTED_TAB = "com.lansarel.selected.tab";
    public static final String MEDIA_VIEW_OPTION_MODEL = "com.lansarel.media.view.option.model";
    /**
     * Starting index into the list; a negative value makes setupUriVars look mUri up in the list
     * instead.
     */
    public static final String FILE_LIST_START_POSITION = "com.lansarel.filelist.position";
    public static final String TOOLTIP_SHOWN = "TOOLTIP_SHOWN";
    public static final String FILE_LIST_EXTRA_DATA = "com.lansarel.filelist";
    /**
     * Keys for control view state that onSaveInstanceState writes and onRestoreInstanceState reads
     * back.
     */
    public static final String MORE_INFO_STATE = "MORE_INFO_STATE";
    public static final String CONTROL_UI_STATE = "CONTROL_UI_STATE";
    public static final String MENU_POPUP_STATE = "MENU_POPUP_STATE";
    public static final String VIDEO_PLAYER_STATE = "VIDEO_PLAYER_STATE";
    /**
     * Stored as the enum ordinal; when it is absent, onRestoreInstanceState reads -1 and leaves
     * the mode unset.
     */
    public static final String LAST_SELECTED_DISPLAY_MODE = "LAST_SELECTED_DISPLAY_MODE";

    private MainPlayerControlView mPlayerControls;
    private ViewPager2 mViewPager;
    private ViewPagerAdapter mAdapter;
    // Current List be shown on the view pager
    private List<Uri> mUriList;
    // Currently open Uri
    private Uri mUri;
    // Current position in the mUriList
    private int mUriPosition;
    /**
     * Analytics label: "thumbnail_open" or "file_manager_open" on launch, then "swipe_open" after
     * each page focus.
     */
    private String mMediaOpenMethod = "";
    /**
     * Start position handed to the control view in updateMediaInfo; onMediaDeselected sets it to
     * -1.
     */
    private long mVideoTime = 0;
    /**
     * True from onResume until onPause; loadCurrentContent's async callback drops its result while
     * this is false.
     */
    private boolean mActivityResumed;
    /**
     * Set when auto-detect returns OK so that the onPostResume that follows does not resume
     * playback; cleared on the next onMediaFocused.
     */
    private boolean mReceiveAutoDetect = false;

    /**
     * Static, so it is shared by every instance; it is overwritten from SELECTED_TAB each time the
     * activity opens from an intent.
     */
    public static SharedViewModel.DRAWER_TYPE sDrawerType;
    /**
     * Null means updateDisplayMode picks a mode from the media type; a non-null value is kept
     * across swipes until onMediaDeselected clears it.
     */
    public SharedPreferenceUtil.DisplayModelType mLastSelectedDisplayMode;
    /**
     * Copy of the display mode that survives pause and state saving; onResume copies it back into
     * mLastSelectedDisplayMode.
     */
    public SharedPreferenceUtil.DisplayModelType tempLastSelectedDisplayMode;
    private MediaViewOptionModel mMediaViewOptionModel;

    /**
     * Captured in onPause before the video is paused, so the saved state records whether it was
     * playing.
     */
    private boolean currentVideoPlaying = false;
    private long tempVideoTime = 0; // Video time that is restored into mVideoTime in onResume.

    /**
     * Runs in this order: the settings-referrer abort, URI setup, consistency checks, then either
     * the UI build or a permission request. When permission is still missing, the UI is built
     * later in onRequestPermissionsResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which happens later in loadInitialActivity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        logActivityInfo();

        // Abort when opened from the Settings app.
        if (Uri.parse("android-app://com.android.settings").equals(getReferrer())) {
            Timber.w("App was opened from settings- aborting.");
            finish();
            System.exit(0);
            return;
        }

        setupUriVars(savedInstanceState);

        // Make sure mUriPosition is within bounds.
        // This will also validate that mUri is an entry in mUriList.
        if (mUriList.size() <= mUriPosition)
            mUriPosition = mUriList.indexOf(mUri);

        // Example: with a list of 3 and a saved position of 5, the position is replaced by
        // indexOf(mUri), which gives -1 when mUri is absent. A position inside the bounds is not
        // looked up again, so the next check confirms that the entry there really is mUri.
        if (mUriPosition == -1)
            throw new IllegalStateException("Data inconsistency. mUri: " + mUri.toString() + " was not found in the list");

        if (!mUriList.get(mUriPosition).equals(mUri))
            throw new IllegalStateException("Data inconsistency. mUri: " + mUri.toString() + " while list item at position " + mUriPosition + " was: " + mUriList.get(mUriPosition));

        // Check for permissions, start activity based on permission check
        if (permissionCheck())
            loadInitialActivity();
        else
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RESULTCODE_PERMISSIONS_WRITE_EXTERNAL_STORAGE);

        // Registered in both permission branches, so a manual-tag result can arrive whichever path
        // was taken.
        setupFragmentListeners();
    }

    /**
     * Handles the manual-tag dialog's result. A non-null renamed URI first captures the current
     * page's playback time (negative values are ignored) and then swaps the file in at
     * mUriPosition. A missing URI resumes playback with -1 as the seek position.
     */
    private void setupFragmentListeners() {
        getSupportFragmentManager().setFragmentResultListener(
                "manual.tag.request.key",
                this,
                (requestKey, result) -> {
                    Uri resultUri = result.getParcelable("file.rename.success.key");
                    if (resultUri != null) {
                        long newVideoTime = mAdapter.getVideoTime(mViewPager.getCurrentItem());
                        if (newVideoTime >= 0) {
                            mVideoTime = newVideoTime;
                        }
                        renameFile(mUri, resultUri, mUriPosition);
                    } else {
                        playVideo(-1);
                    }
                }
        );
    }

    /**
     * Builds the pager UI and passes this activity to the adapter as its three callback
     * interfaces. The page-change callback is registered before setAdapter and setCurrentItem, so
     * selecting the starting page reaches the adapter. An offscreen limit of 1 keeps one neighbour
     * page alive on each side.
     */
    private void loadInitialActivity() {
        setContentView(R.layout.player_main_layout);

        mPlayerControls = findViewById(R.id.player_main_controller_view);
        mPlayerControls.setExternalApp(checkIsFromExternalApp());
        mPlayerControls.setMainPlayerControlViewInterface(this);

        mViewPager = findViewById(R.id.player_view_pager);
        mAdapter = new ViewPagerAdapter(this, mUriList, this, this, this);
        mViewPager.registerOnPageChangeCallback(mAdapter.getPageChangeCallBack());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mUriPosition, false);
        mViewPager.setOffscreenPageLimit(1);
        ImageButton backButton = findViewById(R.id.player_controls_back);
        backButton.setOnClickListener(view -> {
            this.onBackPressed();
        });
    }

    /**
     * Returns true when there is no referrer or host, or when the host contains neither package
     * prefix. Example: the host "com.lansarel.gallery" contains "com.lansarel", so the result is
     * false.
     */
    private boolean checkIsFromExternalApp() {
        Uri referrer = getReferrer();
        String host = referrer == null ? null : referrer.getHost();
        return host == null || (!host.contains("com.lansarel") && !host.contains("com.selvaria.leiacam"));
    }

    /**
     * Handles three flows. The copy/overwrite result from MAIN_ACTIVITY_REQUEST_CODE, the
     * auto-detect confirmation, and the return from the share intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MAIN_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // "copy" carries the new file's URI as the data string and inserts it into the list.
            // "overwrite" only redraws the current page in place.
            String result = data.getStringExtra("result");
            if ("copy".equals(result)) {
                handleCopyActivityResult(data.getDataString());
            } else if ("overwrite".equals(result)) {
                mAdapter.notifyItemChanged(mViewPager.getCurrentItem());
            } else {
                throw new RuntimeException("unknown or null result '" + result + "' from onActivityResult");
            }
        } else if (requestCode == AutoDetectConfirmationActivity.REQUEST_CODE_AUTO_DETECT_ACTIVITY) {
            // A cancel that comes back with data reopens the file-type dialog; the content-type
            // extra defaults to true (image).
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    boolean image = data.getBooleanExtra("AUTO_DETECT_CONTENT_TYPE", true);
                    showAutoDetectDialog(image);
                }
            } else if (resultCode == RESULT_OK) {
                // Auto Detect completed
                mReceiveAutoDetect = true;
                deselectPrevious();
                // The confirmed URI replaces the current entry at mUriPosition instead of being
                // inserted.
                renameFile(mUri, data.getParcelableExtra("AUTO_DETECT_URI"), mUriPosition);
            }
        } else if (requestCode == REQUESTCODE_SHARE_INTENT) {
            //returning after share intent
            //need to resume media playback as it is set to pause
            if (mPlayerControls.mIsVideo || !mPlayerControls.mIs3D || mPlayerControls.mNumViewpoints == 4) {
                long seekTo = mAdapter.getVideoTime(mViewPager.getCurrentItem());
                playVideo(seekTo);
            }
        }
    }

    /**
     * Places a copied file into the list at its sorted position, then rebuilds the pager around
     * it. The binary search is only correct when mUriList is already ordered by the same
     * comparator.
     */
    private void handleCopyActivityResult(final String stringExtra) {
        mUri = Uri.parse(stringExtra);

        // Sort the new uri into the list
        if (mMediaViewOptionModel == null || mMediaViewOptionModel.getControlOrderBy() == null || mMediaViewOptionModel.getControlSortBy() == null) {
            mUriPosition = 0; // Default insert to position 0, no sort has been configured.
        } else {
            mUriPosition = Collections.binarySearch(mUriList, mUri,
                    new UriFileComparator(mMediaViewOptionModel.getControlOrderBy(), mMediaViewOptionModel.getControlSortBy())
            );
            // A miss returns -(insertion point) - 1. Example: -3 becomes 3 and then 2, the
            // insertion point. A hit returns the index of the equal element, and the new URI goes
            // before it.
            if (mUriPosition < 0) {
                mUriPosition *= -1;
                mUriPosition--;
            }
        }
        // Inserting here shifts every later entry one index up, so the adapter is reset below.
        mUriList.add(mUriPosition, mUri);

        // Reloading Adapter and Fragments to place new content in the correct list order position
        mAdapter.reset();
        deselectPrevious();
        mAdapter.disableCallback();
        mViewPager.setCurrentItem(mUriPosition, false);
        mAdapter.enableCallback();
        mAdapter.notifyDataSetChanged();
        mAdapter.getPageChangeCallBack().onPageSelected(mUriPosition);
    }


    /**
     * The fragment tag lookup keeps at most one file-type dialog on screen.
     */
    private void showAutoDetectDialog(boolean image) {
        FileTypeDetectionDialogFragment fileTypeDetectionDialogFragment = (FileTypeDetectionDialogFragment) getSupportFragmentManager().findFragmentByTag("FileTypeDetectionDialogFragment");
        if (fileTypeDetectionDialogFragment == null) {
            FileTypeDetectionDialogFragment.Companion.newInstance(image).show(getSupportFragmentManager(), "FileTypeDetectionDialogFragment");
        }
    }

    /**
     * Fills the URI fields from one of three sources. Saved state restores the list and position,
     * and mUri is the entry at that position. For the two camera referrers the intent data is
     * turned into a file URI and the list comes from MediaFetchUtil. Otherwise the intent data is
     * used with the shared MainApp list.
     */
    private void setupUriVars(Bundle savedInstanceState) {
        // Check if Activity was previously saved
        if (savedInstanceState != null && savedInstanceState.containsKey(URI_LIST_KEY) && savedInstanceState.containsKey(URI_POSITION_KEY)) {
            // The saved position is the pager's current item at save time, so it indexes this same
            // restored list.
            mUriList = savedInstanceState.getStringArrayList(URI_LIST_KEY).parallelStream().map(Uri::parse).collect(Collectors.toList());
            mUriPosition = savedInstanceState.getInt(URI_POSITION_KEY, 0);
            mUri = mUriList.get(mUriPosition);
            mMediaViewOptionModel = savedInstanceState.getParcelable(MEDIA_VIEW_OPTION_MODEL);
            Timber.d("Open MainActivity with valid savedInstanceState, uri : %s", mUri);
        } else {
            Intent newIntent = getIntent();
            String referrer = null;
            if (getReferrer() != null)
                referrer = getReferrer().toString();
            Timber.d("Open MainActivity from referrer : %s", referrer);

            // Matches either of the two camera package names as a substring of the full referrer
            // string.
            if (referrer != null && (referrer.contains("com.cloudminds.camera") || referrer.contains("com.selvaria.leiacam"))) {
                // Show over the lock screen if the device is locked
                KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                if (myKM.inKeyguardRestrictedInputMode()) {
                    setShowWhenLocked(true);
                }
                // Throws NullPointerException when the intent carries no data URI.
                Uri newUri = Objects.requireNonNull(newIntent.getData());
                Timber.d("Open MainActivity with invalid savedInstanceState and com.cloudminds.camera referrer, mUri before URIHelper : %s", newUri);
                String filePath = URIHelper.filePathFromUri(this, newUri);
                mUri = Uri.fromFile(new File(filePath));

                //Open LeiaOmniViewer specific media list
                mUriList = MediaFetchUtil.Companion.getMediaPathList(this).parallelStream().map(Uri::parse).collect(Collectors.toList());
            } else { // normal opening mode
                Uri newUri = Objects.requireNonNull(newIntent.getData());
                Timber.d("Open MainActivity with invalid savedInstanceState, final mUri : %s", newUri);
                mUri = newUri;

                // The static list is used by reference; onDestroy later sets the static field to
                // null but does not touch this list.
                mUriList = MainApp.mUriList; // mUriList must use the current content of MainApp.mUriList
            }

            // A null or empty list falls back to a one-item list holding only mUri, which also
            // satisfies the consistency checks in onCreate.
            if (mUriList != null && !mUriList.isEmpty()) {
                Timber.d("Open MainActivity with a valid uriStringList");
                mMediaOpenMethod = "thumbnail_open";
            } else {
                Timber.d("Open MainActivity with an empty uriStringList or null");
                mUriList = new ArrayList<>();
                mUriList.add(mUri);
                mMediaOpenMethod = "file_manager_open";
            }

            // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
            sDrawerType = SharedViewModel.DRAWER_TYPE.values()[newIntent.getIntExtra(SELECTED_TAB, 0)];
            // Only negative positions are corrected here; positions past the end of the list are
            // handled in onCreate.
            mUriPosition = newIntent.getIntExtra(FILE_LIST_START_POSITION, 0);
            // Make sure mUriPosition is a valid entry
            if (mUriPosition < 0)
                mUriPosition = mUriList.indexOf(mUri);
            mMediaViewOptionModel = newIntent.getParcelableExtra(MEDIA_VIEW_OPTION_MODEL);
        }
    }

    /**
     * Ignores any result that does not hold exactly one grant. On a grant it rebuilds the URI
     * fields from the intent, passing null so saved state is discarded, then builds the UI and
     * loads the content. A denial or an unexpected permission shows a toast and finishes.
     */
    @Override
    public void onRequestPermissionsResult(int permissionCode, @NonNull String[] permission, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(permissionCode, permission, grantResult);

        if (grantResult.length != 1)
            return;

        if (permission[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.v("permission granted for: %s", permission[0]);
                setupUriVars(null);
                loadInitialActivity();
                loadCurrentContent();
            } else {
                //if permission denied, show toast and finish activity.
                ToastUtil.showToast(this, R.string.permission_denied, Toast.LENGTH_SHORT);
                finish();
            }
        } else {
            ToastUtil.showToast(this, R.string.permission_denied, Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * Restores mVideoTime from tempVideoTime, which only onSaveInstanceState and
     * onRestoreInstanceState set (it starts at 0). Any time onPause stored straight into
     * mVideoTime is replaced here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LeiaDisplayManager ldm = LeiaSDK.getDisplayManager(this);
        if (ldm != null) {
            ldm.onResume();
        }

        mVideoTime = tempVideoTime; // reset mVideoTime from tempVideoTime
        mLastSelectedDisplayMode = tempLastSelectedDisplayMode;

        // Set before onPostResume runs loadCurrentContent, so that call's async result is applied.
        mActivityResumed = true;
    }

    /**
     * Finishes the activity as soon as any listed URI has no file path, or exists neither as a
     * DocumentFile nor as a plain File. Otherwise it loads the current item and resumes playback,
     * unless an auto-detect result just arrived.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Checks to make sure file read/write permission is still available
        if (permissionCheck()) {
            for (Uri uri : mUriList) {
                String filePath = URIHelper.filePathFromUri(this, uri);
                if (filePath == null) {
                    finish();
                    return;
                }
                // The DocumentFile check comes first; the plain File check is only a fallback when
                // that check fails.
                DocumentFile pickedDoc = DocumentFile.fromSingleUri(this, uri);
                if (!pickedDoc.exists()) {
                    File f = new File(filePath);
                    if (!f.exists()) {
                        finish();
                        return;
                    }
                }
            }

            loadCurrentContent();

            // Previously paused/stopped video should resume playback if activity is currently visible,
            // except right after an auto-detect result has been received.
            if (mAdapter != null && !mReceiveAutoDetect) {
                mAdapter.resume(mViewPager.getCurrentItem());
            }
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RESULTCODE_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Works out the media type asynchronously, then applies it on the main thread through Glide's
     * main-thread executor. mUri is read when the callback runs, so a swipe in between makes the
     * callback use the newer URI. Failures are passed to ExceptionRaiser.
     */
    private void loadCurrentContent() {
        MediaTypeUtil.determineMediaType(this, mUri)
                .thenAcceptAsync((mediaType) -> {
                    Timber.d("Updating media info for %s with type %s", mUri.toString(), mediaType.name());
                    if (!mActivityResumed) { // If activity not visible, do not update media info.
                        return;
                    }
                    updateMediaInfo(mediaType, MultiviewImageUtil.getImageInfo(this, mUri));
                }, Executors.mainThreadExecutor())
                .exceptionally(new ExceptionRaiser<>());
    }

    /**
     * The internet check runs both before and after the control view update whenever its flag is
     * set; mVideoTime is passed as the start position.
     */
    private void updateMediaInfo(MediaType mediaType, CompletableFuture<ImageInfo> imageInfoFuture) {
        if (mPlayerControls.mIsInternetConnectionCheckRequired) {
            mPlayerControls.checkIfInternetIsAvailable();
        }
        mPlayerControls.updateMediaInfo(mediaType, mUri, imageInfoFuture, mVideoTime);
        if (mPlayerControls.mIsInternetConnectionCheckRequired) {
            mPlayerControls.checkIfInternetIsAvailable();
        }
    }

    /**
     * Saves state only once the pager exists. The position saved is the pager's current item, not
     * mUriPosition. The live playback time goes into tempVideoTime for onResume, while the bundle
     * receives mVideoTime as onPause left it.
     */
    @Override
    protected void onSaveInstanceState(@NonNull @NotNull Bundle outState) {
        if (mViewPager != null) {
            outState.putInt(URI_POSITION_KEY, mViewPager.getCurrentItem());
            List<String> uriStrings = mUriList.parallelStream().map(Uri::toString).collect(Collectors.toList());
            outState.putStringArrayList(URI_LIST_KEY, new ArrayList<>(uriStrings));
            long videoTime = mAdapter.getVideoTime(mViewPager.getCurrentItem());
            if (videoTime >= 0) {
                tempVideoTime = videoTime;
            }
            outState.putLong(VIDEO_TIME_KEY, mVideoTime);
            outState.putInt(MORE_INFO_STATE, mPlayerControls.mMoreInfoView.getCurrentState());
            outState.putInt(CONTROL_UI_STATE, mPlayerControls.mControlUIVisibility);
            outState.putInt(MENU_POPUP_STATE, mPlayerControls.mPopupMenuVisibility);
            outState.putBoolean(VIDEO_PLAYER_STATE, currentVideoPlaying);
            outState.putParcelable(MEDIA_VIEW_OPTION_MODEL, mMediaViewOptionModel);
            // Keep the last selected display mode, if any
            if (mLastSelectedDisplayMode != null) {
                outState.putInt(LAST_SELECTED_DISPLAY_MODE, mLastSelectedDisplayMode.ordinal());
                tempLastSelectedDisplayMode = mLastSelectedDisplayMode;
            }
        }
        // Runs even without the UI, because deselectPrevious returns early when there is no
        // adapter; the deselection happens before super saves fragment state.
        deselectPrevious();
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onStart and before onResume, so setting tempVideoTime here lets onResume restore
     * the saved time. Control view fields are restored only when the UI has already been built.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull @NotNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mVideoTime = savedInstanceState.getLong(VIDEO_TIME_KEY, 0);
        tempVideoTime = mVideoTime;
        if (mPlayerControls != null) {
            mPlayerControls.mMoreInfoView.setCurrentState(savedInstanceState.getInt(MORE_INFO_STATE));
            mPlayerControls.mControlUIVisibility = savedInstanceState.getInt(CONTROL_UI_STATE);
            mPlayerControls.mPopupMenuVisibility = savedInstanceState.getInt(MENU_POPUP_STATE);
            mPlayerControls.mIsVideoPlaying = savedInstanceState.getBoolean(VIDEO_PLAYER_STATE);
        }
        int lastSelectedDisplayMode = savedInstanceState.getInt(LAST_SELECTED_DISPLAY_MODE, -1);
        if (lastSelectedDisplayMode != -1) {
            // Maps the stored ordinal back to the enum; it is only applied in onResume, through
            // the temp field.
            SharedPreferenceUtil.DisplayModelType displayType = SharedPreferenceUtil.DisplayModelType.values()[lastSelectedDisplayMode];
            tempLastSelectedDisplayMode = displayType;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(this);
        if (leiaDisplayManager != null) {
            leiaDisplayManager.onWindowFocusedChanged(hasFocus);
        }
    }

    /**
     * Records whether the video was playing before pausing it, then keeps the adapter's time only
     * when it is non-negative. Clearing mActivityResumed makes any pending loadCurrentContent
     * callback drop its result.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LeiaDisplayManager ldm = LeiaSDK.getDisplayManager(this);
        if (ldm != null) {
            ldm.onPause();
        }
        // pause any currently playing video
        if (mViewPager != null) {
            currentVideoPlaying = mAdapter.isVideoPlaying(mViewPager.getCurrentItem());
            pauseVideo();
            long currentVideoTime = mAdapter.getVideoTime(mViewPager.getCurrentItem());
            if (currentVideoTime >= 0) {
                mVideoTime = currentVideoTime;
            }
        }

        if (mPlayerControls != null) {
            mPlayerControls.cancelInternetCheckTimer();
        }

        mActivityResumed = false;
    }

    /**
     * Releases the control view and the adapter, then clears the shared static list so the next
     * launch does not reuse a stale list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release all resources here
        if (mPlayerControls != null) {
            mPlayerControls.cancelInternetCheckTimer();

            // Release all resources used by PlayerControlView
            mPlayerControls.onDestroy();
        }
        // Release resources used by the adapter
        if (mAdapter != null) {
            mAdapter.onStop();
            mAdapter.recycle();
        }

        // reset MainApp.mUriList so the next time this view is initialized, it is blank and not stale
        MainApp.mUriList = null;
    }

    @Override
    public void setSwipe(boolean allow) {
        mViewPager.setUserInputEnabled(allow);
    }

    /**
     * Called when the adapter focuses a page. It syncs mUri and mUriPosition (indexOf gives -1 for
     * an unknown URI) and chooses the media type the control view shows. Example: VIDEO_2D with a
     * retained DISPLAY_MODE_4V mode is shown as VIDEO_3D_2x2. With no retained mode,
     * updateDisplayMode saves a mode for the type and returns true, so the original type is shown.
     */
    @Override
    public void onMediaFocused(MediaType mediaType, Uri uri) {
        mReceiveAutoDetect = false;
        mUri = uri;
        mUriPosition = mUriList.indexOf(uri);

        boolean isImageType2D = mediaType == MediaType.IMAGE_2D || mediaType == MediaType.IPHONE_2D || mediaType == MediaType.IMAGE_3D;
        if (updateDisplayMode(mediaType, uri)) {
            // Display Mode Changed
            mPlayerControls.updateMediaInfo(mediaType, uri, MultiviewImageUtil.getImageInfo(this, uri), mVideoTime);
        } else if (isImageType2D) {
            // Image Content - Last selected display != null
            mPlayerControls.updateMediaInfo(mediaType, uri, MultiviewImageUtil.getImageInfo(this, uri), mVideoTime);
        } else {
            // This branch is reached only when updateDisplayMode returned false, which requires a
            // non-null retained mode.
            switch (mLastSelectedDisplayMode) {
                case DISPLAY_MODE_2D:
                    MediaType mediaType2d;
                    // In 2D mode VIDEO_2D and VIDEO_3D_2x2 keep their type, and every other type
                    // becomes VIDEO_3D_2x1.
                    if (mediaType == MediaType.VIDEO_2D) {
                        mediaType2d = MediaType.VIDEO_2D;
                    } else if (mediaType == MediaType.VIDEO_3D_2x2) {
                        mediaType2d = MediaType.VIDEO_3D_2x2;
                    } else {
                        mediaType2d = MediaType.VIDEO_3D_2x1;
                    }
                    mPlayerControls.updateMediaInfo(mediaType2d, uri, MultiviewImageUtil.getImageInfo(this, uri), mVideoTime);
                    break;
                case DISPLAY_MODE_4V:
                    MediaType mediaType4V;
                    if (mediaType == MediaType.VIDEO_2D || mediaType == MediaType.VIDEO_3D_2x2) {
                        mediaType4V = MediaType.VIDEO_3D_2x2;
                    } else {
                        mediaType4V = MediaType.VIDEO_3D_2x1;
                    }
                    mPlayerControls.updateMediaInfo(mediaType4V, uri, MultiviewImageUtil.getImageInfo(this, uri), mVideoTime);
                    break;
                case DISPLAY_MODE_STEREO:
                    mPlayerControls.updateMediaInfo(MediaType.VIDEO_3D_2x1, uri, MultiviewImageUtil.getImageInfo(this, uri), mVideoTime);
                    break;
            }
        }

        // The tracking name is built from the real media type, not the one substituted above.
        String trackingName = MediaOpenedAnalytics.getTrackingNameForMedia(this, mediaType, uri);
        mMediaOpenMethod = "swipe_open";
        MediaOpenedAnalytics.logMediaEvent(this, mMediaOpenMethod, trackingName);

        // when user swipes right and left, set the internet check required to false.
        mPlayerControls.mIsInternetConnectionCheckRequired = false;
        mPlayerControls.cancelInternetCheckTimer();
    }

    /**
     * Clearing the display mode makes the next focused page derive its mode from its own type; the
     * time is set to -1 and the control view is marked as playing.
     */
    @Override
    public void onMediaDeselected(MediaType mediaType, Uri uri) {
        mLastSelectedDisplayMode = null;
        mVideoTime = -1;
        mPlayerControls.mIsVideoPlaying = true;
    }

    /**
     * Returns false when a retained mode is written back to preferences, and true when a mode is
     * derived from the type. Types not listed in the switch change no preference but still return
     * true.
     */
    private boolean updateDisplayMode(MediaType mediaType, Uri uri) {
        boolean buttonsNeedRefresh = true;
        if (mLastSelectedDisplayMode != null) {
            // if the display mode can change and it's set to something other than null, retain it.
            SharedPreferenceUtil.setDisplayMode(this, mLastSelectedDisplayMode);
            buttonsNeedRefresh = false;
        } else {
            switch (mediaType) {
                case IMAGE_2D:
                case IPHONE_2D:
                case VIDEO_2D:
                    SharedPreferenceUtil.setDisplayMode(this, SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_2D);
                    break;

                case VIDEO_3D_2x1:
                case VIDEO_3D_2x2:
                    SharedPreferenceUtil.setDisplayMode(this, SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V);
                    break;

                case IMAGE_3D:
                    if (isImageTypeMPO_SBS_JPS(uri))
                        SharedPreferenceUtil.setDisplayMode(this, SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_STEREO);
                    else
                        SharedPreferenceUtil.setDisplayMode(this, SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V);
                    break;
            }
        }

        return buttonsNeedRefresh;
    }

    /**
     * The extension is the text after the last '.', or the whole string when there is none.
     * Example: "pic.JPS" gives "JPS", which matches "jps" ignoring case.
     */
    private boolean isImageTypeMPO_SBS_JPS(Uri uri) {
        String str = uri.toString();
        String ext = str.substring(str.lastIndexOf('.') + 1);
        return MediaTypeUtil.checkIsMPO(this, uri) || MediaTypeUtil.checkIs2x1(this, uri) || ext.equalsIgnoreCase("jps");
    }

    @Override
    public void setUIVisibility(boolean visible) {
        mPlayerControls.setUIVisibility(visible);
    }

    @Override
    public int getUIVisibility() {
        return mPlayerControls.getControlUIVisibility();
    }

    /**
     * Each of these delegates targets the pager's current item, not mUriPosition.
     */
    @Override
    public void onDelete() {
        mAdapter.deleteItem(mViewPager.getCurrentItem());
    }

    @Override
    public void pauseVideo() {
        if (mAdapter != null) {
            mAdapter.pauseVideo(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void playVideo(long seekTo) {
        mAdapter.playVideo(mViewPager.getCurrentItem(), seekTo);
    }

    @Override
    public void setVideoStateListener(VideoStateListener listener) {
        mAdapter.setVideoStateListener(mViewPager.getCurrentItem(), listener);
    }

    @Override
    public boolean isVideoPlaying() {
        return mAdapter.isVideoPlaying(mViewPager.getCurrentItem());
    }

    /**
     * A URI whose scheme contains "file" is resolved to a path. It is shared as a File when under
     * ROOT_DIR and as the Uri otherwise; all other schemes are shared as the Uri.
     */
    @Override
    public void onShare() {
        Timber.d("Sharing uri: %s", mUri.toString());
        if (mUri.getScheme().contains("file")) {
            File fileToShare = new File(URIHelper.filePathFromUri(this, mUri));
            File rootDir = ROOT_DIR;
            if (fileToShare.getAbsolutePath().startsWith(rootDir.getAbsolutePath())) {
                ShareUtil.share(this, fileToShare);
            } else {
                ShareUtil.share(this, mUri);
            }
        } else {
            ShareUtil.share(this, mUri);
        }

        AnalyticsUtil.logEvent(this, SHARE_FILE_KEY);
    }

    @Override
    public void setVideoLoopOptionEnabled(boolean enable) {
        mAdapter.setVideoLoopEnabled(enable, mViewPager.getCurrentItem());
    }

    /**
     * The tag lookup keeps at most one dialog; its result comes back through the listener in
     * setupFragmentListeners.
     */
    @Override
    public void showManualTagDialog(final boolean toHidePositionButton, final boolean changeToOpengGL) {
        ManualTagDialogFragment manualTagDialogFragment = (ManualTagDialogFragment) getSupportFragmentManager().findFragmentByTag("ManualTagDialogFragment");
        if (manualTagDialogFragment == null) {
            ManualTagDialogFragment.Companion.newInstance(toHidePositionButton, mUri, changeToOpengGL).show(getSupportFragmentManager(), "ManualTagDialogFragment");
        }
    }

    @Override
    public boolean onGo4VRenderModeEnabled(boolean isSponsoredMode) {
        return mAdapter.setGo4VRenderModeEnabled(isSponsoredMode, mViewPager.getCurrentItem());
    }

    @Override
    public void adjustDepth(int depth) {
        mAdapter.adjustDepth(depth, mViewPager.getCurrentItem());
    }

    @Override
    public void on2D3DConvert() {
        mAdapter.on2D3DConvert(mViewPager.getCurrentItem());
    }

    /**
     * Logs the intent data and the referrer in one line, writing "null" for whichever is missing.
     */
    private void logActivityInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Intent data: ");
        if (getIntent() != null)
            stringBuilder.append(getIntent().getData());
        else
            stringBuilder.append("null");
        stringBuilder.append(" Referrer: ");
        if (getReferrer() != null)
            stringBuilder.append(getReferrer());
        else
            stringBuilder.append("null");
        Timber.e(stringBuilder.toString());
    }

    //region MediaTagging

    @Override
    public void onConversionRequested() {
        mPlayerControls.hideDialogView();
    }

    /**
     * A converted file is inserted at index 0 without sorting, and the pager is rebuilt with the
     * same reset sequence used for copies. The toast for the return code is shown whether or not a
     * file was produced.
     */
    @Override
    public void onConversionFinished(Uri fileWithTagsUri, Integer exifToolReturnCode) {
        mPlayerControls.setLoadingAnimationEnabled(false);

        if (fileWithTagsUri != null) {
            mUriList.add(0, fileWithTagsUri);

            // Reloading Adapter and Fragments to place new content in the correct list order position
            mAdapter.reset();
            deselectPrevious();
            mAdapter.disableCallback();
            mViewPager.setCurrentItem(0, false);
            mAdapter.enableCallback();
            mAdapter.notifyDataSetChanged();
            mAdapter.getPageChangeCallBack().onPageSelected(0);

            mUri = fileWithTagsUri;
            loadCurrentContent();
        }

        mPlayerControls.displayToastForReturnCode(exifToolReturnCode);
    }

    @Override
    public void on2dTo3DVideoConversionCompleted(Uri fileWithTagsUri, long currentSeekTo) {
        mPlayerControls.setLoadingAnimationEnabled(false);
        // The converted result is always shown as VIDEO_3D_2x2 from the given seek position, and
        // the 4V mode is retained so the next focus keeps it.
        mPlayerControls.updateMediaInfo(MediaType.VIDEO_3D_2x2, fileWithTagsUri, MultiviewImageUtil.getImageInfo(this, fileWithTagsUri), currentSeekTo);
        mLastSelectedDisplayMode = SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V;
    }
//endregion

    @Override
    public void onNewContent() {
        if (mPlayerControls != null) {
            mPlayerControls.onNewContent();
        }
    }

    /**
     * Sends one scan broadcast for the old URI and one for the new URI so the media scanner sees
     * both files. It then replaces the adapter item at the position and reloads the content for
     * the new URI.
     */
    @Override
    public void renameFile(Uri oldFile, Uri newFile, int position) {
       //send broadcast to media scanner
        Intent oldIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        oldIntent.setData(oldFile);
        sendBroadcast(oldIntent);

        Intent newIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        newIntent.setData(newFile);
        sendBroadcast(newIntent);

        mAdapter.updateItem(position, newFile);
        mUri = newFile;
        loadCurrentContent();
    }

    private boolean permissionCheck() {
        int permissionCheckForCamera = ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return permissionCheckForCamera == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Remembers the chosen mode so the next onMediaFocused keeps it, and tells the adapter whether
     * to render in stereo at the given position.
     */
    @Override
    public void onToggleStereoLightfieldView(SharedPreferenceUtil.DisplayModelType displayModelType, long playBackPosition) {
        mLastSelectedDisplayMode = displayModelType;

        boolean stereoMode = displayModelType == SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_STEREO;
        mAdapter.toggleStereoLightfieldView(mViewPager.getCurrentItem(), stereoMode, playBackPosition);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // Do nothing
    }

    /**
     * When the target app is missing, the not-found dialog is shown and the display is asked to
     * switch to 2D backlight.
     */
    @Override
    public void onLeiaPixClicked() {
        if (LeiaPixHelper.isLeiaPixInstalled(this)) {
            Uri fileUri = URIHelper.getFileUri(this, mUri);
            LeiaPixHelper.attemptToShareToLeiaPix(this, fileUri);
        } else {
            showLeiaPixMissing();

            final LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(this);
            if (leiaDisplayManager != null) {
                leiaDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_2D);
            }
        }
    }

    /**
     * Asks the adapter for the live time of the current page, while getVideoTime below returns the
     * stored mVideoTime.
     */
    @Override
    public long getCurrentVideoTime() {
        return mAdapter.getVideoTime(mViewPager.getCurrentItem());
    }

    private void showLeiaPixMissing() {
        DialogFragment requestFragment = LansaRelAppNotFoundDialogFragment.newInstance(this);
        requestFragment.show(getSupportFragmentManager(), "app.not.found.dialog");
    }

    @Override
    public long getVideoTime() {
        return mVideoTime;
    }

    /**
     * Does nothing while the file-type dialog is showing. Otherwise it launches the confirmation
     * screen with the URI, the content-type flag and the layout name; onActivityResult handles the
     * outcome.
     */
    @Override
    public void startAutoDetectConfirmation(ImageLayoutType currentImageLayout, boolean isImage, Uri mediaUri) {
        FileTypeDetectionDialogFragment frag = (FileTypeDetectionDialogFragment) getSupportFragmentManager().findFragmentByTag("FileTypeDetectionDialogFragment");
        if (frag != null) {
            return;
        }

        Intent intent = new Intent(this, AutoDetectConfirmationActivity.class);
        intent.putExtra("AUTO_DETECT_URI", mediaUri);
        intent.putExtra("AUTO_DETECT_CONTENT_TYPE", isImage);
        intent.putExtra("AUTO_DETECT_IMAGE_LAYOUT", currentImageLayout.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, AutoDetectConfirmationActivity.REQUEST_CODE_AUTO_DETECT_ACTIVITY);
    }

    @Override
    public boolean fromExternalApp() {
        return checkIsFromExternalApp();
    }

    @Override
    public void setPlayer(Player player) {
        if (mPlayerControls != null) {
            mPlayerControls.setPlayer(player);
        }
    }

    /**
     * With more than one pointer, re-selecting the current item without animation keeps the pager
     * on the same page during multi-touch.
     */
    @Override
    public void interceptTouch(int pointerCount) {
        if (pointerCount > 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem(), false);
        }
    }

    /**
     * Deselection runs after super. When a camera referrer matches, that package's launch intent
     * is started if the package manager returns one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        deselectPrevious();
        // Return to the camera app that opened this activity.
        String referrer = getReferrer() != null ? getReferrer().toString() : "";
        if (referrer.contains("com.selvaria.leiacam")) {
            final String leiaCamPackage = "com.selvaria.leiacam";
            Intent intent = getPackageManager().getLaunchIntentForPackage(leiaCamPackage);
            if (intent != null) {
                startActivity(intent);
            }
        } else if (referrer.contains("com.cloudminds.camera")) {
            final String themePackage = "com.cloudminds.camera";
            Intent intent = getPackageManager().getLaunchIntentForPackage(themePackage);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Passing -1 to onPageSelected deselects every page; nothing happens before the adapter
     * exists.
     */
    private void deselectPrevious() {
        // Selecting position -1 deselects all previously selected items.
        if (mAdapter == null) {
            return;
        }
        ViewPagerAdapter.PageChangeCallback cb = mAdapter.getPageChangeCallBack();
        if (cb != null) {
            cb.onPageSelected(-1);
        }
    }

    /**
     * Closes MediaOmniViewer if Leia login session times out, and the file in MediaOmniViewer is stored on Leia storage.
     */
    @Override
    public void onLeiaLoginSessionTimedOut() {
        Boolean isMediaOnLeiaStorage = StorageUtil.isOnLeiaLinkStorage(this, mUri);
        if (isMediaOnLeiaStorage) {
            finish();
        }
    }
}
