/*
 * Robolectric tests open MainActivity, the media player, the way the app's own browser does or the
 * way another app's VIEW intent does. The browser route puts a URI list in MainApp.mUriList along
 * with a start position and a referrer. Each test waits for the ViewPager2 page at a position to
 * bind the expected view holder type, then checks display modes, video playback, the info panel,
 * conversion, editing, deletion, sharing, permission handling and detection prompts. setUp
 * replaces MediaStore with an empty provider and grants storage permissions, and every test file
 * is written into DCIM/Camera under the shadow external storage. The tap helpers dispatch touch
 * events to the root view, so a touch lands on whatever is drawn at that spot. waitUntil drains
 * the main looper and sleeps in a bounded loop, because decoding, players and conversion finish in
 * the background.
 */
package com.lansarel.mediaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lansarel.autodetect.AutoDetectConfirmationActivity;
import com.lansarel.autodetect.dialogs.FileTypeDetectionDialogFragment;
import com.lansarel.browser.model.MediaViewOptionModel;
import com.lansarel.mediaplayer.imageediting.ImageEditActivity;
import com.lansarel.mediaplayer.mediaplayerlibrary.Adapter2DImgViewHolder;
import com.lansarel.mediaplayer.mediaplayerlibrary.Adapter2DVidViewHolder;
import com.lansarel.mediaplayer.mediaplayerlibrary.Adapter3DImgViewHolder;
import com.lansarel.mediaplayer.mediaplayerlibrary.AdapterStereoViewHolder;
import com.lansarel.mediaplayer.mediaplayerlibrary.MainPlayerControlView;
import com.lansarel.mediaplayer.views.DepthSliderView;
import com.lansarel.util.SharedPreferenceUtil;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.LeiaSDK;
import com.welterex.androidsdk.photoformat.ImageLayoutType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The player, opened as the browser or another app opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * The camera folder under the shadow external storage, where jpeg and file write every test
     * file.
     */
    private File mDir;
    /**
     * Set by openFromBrowser and by the VIEW intent test, so tearDown can run the activity down
     * through destroy.
     */
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() {
        // Registered under the MediaStore authority, so the app's MediaStore queries and deletes
        // reach UnindexedMediaStore.
        Robolectric.setupContentProvider(UnindexedMediaStore.class, MediaStore.AUTHORITY);
        mDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The result of mkdirs is ignored because the folder may already exist.
        mDir.mkdirs();
        // Both permissions are granted by default; the permission test denies them again before it
        // opens the player.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
            idle();
        }
    }

    /** A 2D photo, then a swipe to a side-by-side 3D photo. */
    @Test
    public void opensPhotoAndSwipesToNext() throws IOException {
        Uri photo = jpeg("photo.jpg", false);
        Uri stereo = jpeg("stereo_2x1.jpg", true);
        // Opens at position 0, the 2D photo, with the stereo photo as the next page.
        MainActivity activity = openFromBrowser(Arrays.asList(photo, stereo), 0);

        Adapter2DImgViewHolder first = (Adapter2DImgViewHolder) waitForHolder(activity, 0, Adapter2DImgViewHolder.class);
        ImageView image = first.itemView.findViewById(R.id.player_adapter_2d_imageview);
        // A drawable on the image view shows that decoding finished.
        waitUntil(() -> image.getDrawable() != null);

        // Passing false jumps straight to the page without animation, so page 1 binds right away.
        pager(activity).setCurrentItem(1, false);
        // The side-by-side file binds as the 3D image holder.
        waitForHolder(activity, 1, Adapter3DImgViewHolder.class);
    }

    /** A side-by-side JPEG decodes into the 3D view and the mode goes to stereo. */
    @Test
    public void sideBySidePhotoShowsIn3DAndSwitchGoesTo2D() throws IOException {
        MainActivity activity = openFromBrowser(List.of(jpeg("stereo_2x1.jpg", true)), 0);
        View page = waitForHolder(activity, 0, Adapter3DImgViewHolder.class).itemView;
        // Loading is over once the animation is gone; the failure layout staying hidden shows that
        // decoding succeeded.
        waitUntil(() -> page.findViewById(R.id.loading_animation).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.load_failed_layout).getVisibility());
        LeiaDisplayManager display = LeiaSDK.getDisplayManager(activity);
        // The display's backlight switches to 3D once the stereo page shows.
        waitUntil(() -> display.getBacklightMode() == LeiaDisplayManager.BacklightMode.MODE_3D);

        activity.findViewById(R.id.switch_2d_button).performClick();
        idle();
        // The 2D button stores the 2D mode in preferences, and the backlight follows at once.
        assertEquals(SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_2D, SharedPreferenceUtil.getDisplayMode(activity));
        assertEquals(LeiaDisplayManager.BacklightMode.MODE_2D, display.getBacklightMode());
    }

    /** A video gets a player, which repeats when "loop videos" is on in Settings. */
    @Test
    public void videoGetsAPlayer() throws IOException {
        // Stored before opening, so the page's player is built with the option already set.
        SharedPreferenceUtil.setVideoLoopOption(RuntimeEnvironment.getApplication(), true);
        // clip.mp4 holds only the 12 bytes file writes; the page still gets a 2D video holder.
        MainActivity activity = openFromBrowser(List.of(file("clip.mp4")), 0);
        View page = waitForHolder(activity, 0, Adapter2DVidViewHolder.class).itemView;
        PlayerView playerView = page.findViewById(R.id.player_adapter_2d_exoplayer);
        waitUntil(() -> playerView.getPlayer() != null);
        // REPEAT_MODE_ALL follows from the loop option set above.
        assertEquals(Player.REPEAT_MODE_ALL, playerView.getPlayer().getRepeatMode());
    }

    /** The switch's 3D side on a 2D video converts it on the fly: it goes on in 4 views. */
    @Test
    public void switchOn2DVideoConvertsItTo4V() throws IOException {
        MainActivity activity = openFromBrowser(List.of(file("clip.mp4")), 0);
        View page = waitForHolder(activity, 0, Adapter2DVidViewHolder.class).itemView;
        PlayerView playerView = page.findViewById(R.id.player_adapter_2d_exoplayer);
        waitUntil(() -> playerView.getPlayer() != null);
        LeiaDisplayManager display = LeiaSDK.getDisplayManager(activity);
        // A 2D video starts with the 2D backlight.
        assertEquals(LeiaDisplayManager.BacklightMode.MODE_2D, display.getBacklightMode());
        // the switch takes no taps for 750 ms after it was set for this video
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        activity.findViewById(R.id.switch_lightfield_button).performClick();
        ViewGroup depthView = page.findViewById(R.id.player_adapter_3d_depthviewholder);
        // Conversion puts a QuadView into the depth holder and hides the player view.
        waitUntil(() -> depthView.getVisibility() == View.VISIBLE && depthView.getChildAt(0) instanceof QuadView);
        // The conversion notice is a custom toast; showedCustomToast matches the string in the
        // view with that id.
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.converting_2d_video), R.id.antialias_toast_text));
        assertEquals(View.GONE, playerView.getVisibility());
        assertEquals(SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_4V, SharedPreferenceUtil.getDisplayMode(activity));
        assertEquals(LeiaDisplayManager.BacklightMode.MODE_3D, display.getBacklightMode());
        // the switch's knob moves as frames are drawn
        View root = activity.getWindow().getDecorView();
        // Each poll draws the whole window into this bitmap, which lets the switch update until
        // isSelected reports true.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        waitUntil(() -> {
            root.draw(new android.graphics.Canvas(frame));
            return activity.findViewById(R.id.switch_lightfield_button).isSelected();
        });
    }

    /** A side-by-side video shows the depth slider in 4 views; the 3D (stereo) mode hides it. */
    @Test
    public void sideBySideVideoOffersDepthIn4V() throws IOException {
        MainActivity activity = openFromBrowser(List.of(file("clip_2x1.mp4")), 0);
        // The _2x1 video binds as the stereo holder.
        waitForHolder(activity, 0, AdapterStereoViewHolder.class);
        DepthSliderView slider = activity.findViewById(R.id.depth_slider_view);
        waitUntil(() -> slider.getVisibility() == View.VISIBLE);
        // The slider is moved first, so the check below shows that the stereo mode hides it even
        // after use.
        slider.slider().setProgress(40);

        // The 3D button switches to stereo mode, which hides the slider.
        activity.findViewById(R.id.switch_3d_button).performClick();
        idle();
        assertEquals(View.GONE, slider.getVisibility());
        assertEquals(SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_STEREO, SharedPreferenceUtil.getDisplayMode(activity));
    }

    /** A double tap on a side-by-side video at once after the swipe to it, before it plays, is harmless. */
    @Test
    public void doubleTapOnSideBySideVideoRightAfterSwipe() throws IOException {
        // Starting at the photo means the video page binds only after the swipe.
        MainActivity activity = openFromBrowser(Arrays.asList(jpeg("photo.jpg", false), file("clip_2x1.mp4")), 0);
        waitForHolder(activity, 0, Adapter2DImgViewHolder.class);
        pager(activity).setCurrentItem(1, false);
        View page = waitForHolder(activity, 1, AdapterStereoViewHolder.class).itemView;
        // The double tap comes right after binding, before playback has begun.
        doubleTap(page);
        ViewGroup depthView = page.findViewById(R.id.player_adapter_3d_depthviewholder);
        waitUntil(() -> depthView.getChildAt(0) instanceof QuadView);
        // After the double tap the QuadView is left at FIT_CENTER.
        assertEquals(ScaleType.FIT_CENTER, ((QuadView) depthView.getChildAt(0)).getScaleType());
    }

    /** The info button opens the panel with the file's name and details. */
    @Test
    public void infoPanelShowsFileDetails() throws IOException {
        Uri photo = jpeg("photo.jpg", false);
        MainActivity activity = openFromBrowser(List.of(photo), 0);
        waitForHolder(activity, 0, Adapter2DImgViewHolder.class);
        activity.findViewById(R.id.player_more_info).performClick();
        idle();
        MainPlayerControlView controls = activity.findViewById(R.id.player_main_controller_view);
        // The panel's bottom sheet is read directly from the control view; EXPANDED means the
        // panel is open.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, controls.mMoreInfoView.mBottomSheetBehavior.getState());
        // For a file URI the last path segment is the file name.
        assertEquals(photo.getLastPathSegment(), ((TextView) activity.findViewById(R.id.media_path)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.media_bottom_info)).getText().toString().contains("JPG"));
    }

    /** After beach.jpg is converted, a swipe to sunset.jpg selects it: its info and its 4V switch act on it. */
    @Test
    public void afterConversionTheNextPhotoIsTheOneActedOn() throws IOException {
        Uri sunset = jpeg("sunset.jpg", false);
        // A mutable list starting at position 1, beach.jpg; the player changes the list when it
        // converts.
        MainActivity activity = openFromBrowser(new ArrayList<>(Arrays.asList(sunset, jpeg("beach.jpg", false))), 1);
        waitForHolder(activity, 1, Adapter2DImgViewHolder.class);
        // tap goes through window dispatch, so the switch gets the touch it would get from a
        // finger.
        tap(activity.findViewById(R.id.switch_lightfield_button));
        // After conversion, page 0 holds the 3D result.
        waitForHolder(activity, 0, Adapter3DImgViewHolder.class);

        pager(activity).setCurrentItem(1, false);
        waitForHolder(activity, 1, Adapter2DImgViewHolder.class);
        tap(activity.findViewById(R.id.player_more_info));
        // Page 1 is then the 2D photo sunset.jpg, and the info panel names it.
        assertEquals("sunset.jpg", ((TextView) activity.findViewById(R.id.media_path)).getText().toString());
        tap(activity.findViewById(R.id.player_more_info_back));
        tap(activity.findViewById(R.id.switch_lightfield_button));
        // The second conversion writes sunset_lightfield.jpg in the camera folder, which shows the
        // switch acted on sunset.jpg.
        waitUntil(() -> new File(mDir, "sunset_lightfield.jpg").exists());
    }

    /** After "save as new file" in the editor, the info panel and Edit name the copy: Overwrite changes the copy. */
    @Test
    public void afterSaveAsNewFileEditActsOnTheCopy() throws IOException {
        File original = new File(jpeg("garden_2x1.jpg", true).getPath());
        // Kept so the test can check that saving a copy and then overwriting the copy both leave
        // the original unchanged.
        byte[] originalBytes = Files.readAllBytes(original.toPath());
        MainActivity activity = openFromBrowser(new ArrayList<>(List.of(Uri.fromFile(original))), 0);
        waitForHolder(activity, 0, Adapter3DImgViewHolder.class);
        // The first button of the save dialog writes a new file; the returned URI names the copy.
        File copy = new File(editAndSave(activity, R.id.alert_dialog_btn_1).getPath());
        waitForHolder(activity, 0, Adapter3DImgViewHolder.class);
        tap(activity.findViewById(R.id.player_more_info));
        assertEquals(copy.getName(), ((TextView) activity.findViewById(R.id.media_path)).getText().toString());
        tap(activity.findViewById(R.id.player_more_info_back));

        byte[] copyBytes = Files.readAllBytes(copy.toPath());
        // The second button overwrites: the result is the copy's own path, the copy's bytes change
        // and the original's do not.
        assertEquals(copy.getPath(), editAndSave(activity, R.id.alert_dialog_btn_2).getPath());
        assertArrayEquals(originalBytes, Files.readAllBytes(original.toPath()));
        assertFalse(Arrays.equals(copyBytes, Files.readAllBytes(copy.toPath())));
    }

    /** Taps Edit, saves in the editor with that button of its save dialog and hands its result to the player. */
    private static Uri editAndSave(MainActivity player, int saveButton) {
        tap(player.findViewById(R.id.player_controls_edit));
        // The intent Edit started for a result is used to build the editor inside the test.
        Intent edit = shadowOf(player).getNextStartedActivityForResult().intent;
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get();
        // Save is tapped only once the h4v button is enabled.
        waitUntil(() -> editor.findViewById(R.id.h4v_icon_button).isEnabled());
        tap(editor.findViewById(R.id.edit_save));
        tap(ShadowDialog.getLatestDialog().findViewById(saveButton));
        // After the dialog choice, the editor finishes itself.
        waitUntil(editor::isFinishing);
        // Hands the editor's result code and intent to the player as its activity result, with the
        // Edit intent identifying the request.
        shadowOf(player).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        // The data of the result intent is the URI of the saved file.
        return shadowOf(editor).getResultIntent().getData();
    }

    /** Delete removes the file and its page. */
    @Test
    public void deleteRemovesFileAndPage() throws IOException {
        Uri first = jpeg("first.jpg", false);
        Uri second = jpeg("second.jpg", false);
        MainActivity activity = openFromBrowser(new ArrayList<>(Arrays.asList(first, second)), 0);
        waitForHolder(activity, 0, Adapter2DImgViewHolder.class);
        activity.findViewById(R.id.player_controls_trash).performClick();
        // The trash button opens a bottom sheet; its delete button confirms.
        activity.findViewById(R.id.bottom_sheet_delete_button).performClick();
        // Deletion goes from two pages to one; the second file must survive.
        waitUntil(() -> pager(activity).getAdapter().getItemCount() == 1);
        assertFalse(new File(first.getPath()).exists());
        assertTrue(new File(second.getPath()).exists());
    }

    /** Share sends the file to the system chooser. */
    @Test
    public void shareOpensChooser() throws IOException {
        MainActivity activity = openFromBrowser(List.of(jpeg("photo.jpg", false)), 0);
        waitForHolder(activity, 0, Adapter2DImgViewHolder.class);
        activity.findViewById(R.id.player_controls_external_share).performClick();
        // The chooser is started asynchronously.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT; its stream extra carries the file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Another app's VIEW intent opens just that file; Back returns to the camera that opened it. */
    @Test
    public void cameraViewIntentOpensOneFileAndBackReturnsToCamera() throws IOException {
        Uri photo = jpeg("photo.jpg", false);
        // Registers a launcher activity for the camera's package, so Back has something to start.
        installLauncher("com.selvaria.leiacam");
        // With no browser list set, the pager shows only the intent's file, one page.
        MainApp.mUriList = null;
        // The referrer names the camera's package as the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, photo)
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.selvaria.leiacam"));
        mController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = mController.get();
        assertEquals(1, pager(activity).getAdapter().getItemCount());
        waitForHolder(activity, 0, Adapter2DImgViewHolder.class);

        activity.onBackPressed();
        // Back starts the camera package's launcher activity instead of simply closing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.selvaria.leiacam", next.getComponent().getPackageName());
    }

    /** With storage access refused, the player asks for it; going to the background, turning or Back do not crash. */
    @Test
    public void withoutStoragePermissionBackgroundAndBackDoNotCrash() throws IOException {
        // Denied before opening, so the player has to ask for access.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = openFromBrowser(List.of(jpeg("photo.jpg", false)), 0);
        // The first permission in the player's last request is write access.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Pause, stop and save state as when the app goes to the background, then recreate as on a
        // turn of the screen.
        mController.pause().stop().saveInstanceState(new Bundle());
        mController.recreate();
        activity = mController.get();
        activity.onBackPressed();
        // Back on the recreated player finishes it without a crash.
        assertTrue(activity.isFinishing());
    }

    /** Declining the 3D proposal for a video asks about video detection, also after the screen is recreated. */
    @Test
    public void declinedVideoProposalAsksAboutVideoDetectionAfterRecreate() throws IOException {
        Uri video = file("clip.mp4");
        MainActivity activity = openFromBrowser(List.of(video), 0);
        // what video detection calls on a side-by-side frame
        activity.startAutoDetectConfirmation(ImageLayoutType.TWO_BY_ONE, false, video);
        Intent proposal = shadowOf(activity).getNextStartedActivity();
        ActivityController<AutoDetectConfirmationActivity> screen =
                Robolectric.buildActivity(AutoDetectConfirmationActivity.class, proposal).setup();
        tap(screen.get().findViewById(R.id.cancel_btn));
        // The cancel result from the proposal screen goes back to the player as its activity
        // result.
        shadowOf(activity).receiveResult(proposal, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        screen.pause().stop().destroy();
        idle();

        // The detection question must survive recreation; it is found again by its fragment tag.
        mController.recreate();
        idle();
        View dialog = ((DialogFragment) mController.get().getSupportFragmentManager()
                .findFragmentByTag(FileTypeDetectionDialogFragment.TAG)).requireView();
        assertEquals(activity.getString(R.string._3d_video_detection), ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        // Saying no turns off detection for video only; detection for images stays on.
        dialog.findViewById(R.id.negative_btn).performClick();
        assertFalse(SharedPreferenceUtil.isFileTypeDetectionEnabledForVideo(activity));
        assertTrue(SharedPreferenceUtil.isFileTypeDetectionEnabledForImage(activity));
    }

    /**
     * Fills the shared list the browser leaves for the player, then builds a VIEW intent on the
     * file at that position with the start position, a default view option model and the app's own
     * package as referrer; position must be a valid index into uris.
     */
    private MainActivity openFromBrowser(List<Uri> uris, int position) {
        MainApp.mUriList = uris;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .setData(uris.get(position))
                .putExtra(MainActivity.FILE_LIST_START_POSITION, position)
                .putExtra(MainActivity.MEDIA_VIEW_OPTION_MODEL, new MediaViewOptionModel())
                // what the system reports for a start from the app's own browser
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.lansarel.redmediaplayer"));
        mController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return mController.get();
    }

    private static ViewPager2 pager(MainActivity activity) {
        return activity.findViewById(R.id.player_view_pager);
    }

    private RecyclerView.ViewHolder waitForHolder(MainActivity activity, int position, Class<?> type) {
        // ViewPager2's first child is its internal RecyclerView, which holds the page view
        // holders.
        RecyclerView recycler = (RecyclerView) pager(activity).getChildAt(0);
        // A one-element array lets the lambda pass the found holder out.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitUntil(() -> {
            holder[0] = recycler.findViewHolderForAdapterPosition(position);
            // isInstance is false for null, so the wait goes on both while the position is unbound
            // and while it holds another holder type.
            return type.isInstance(holder[0]);
        });
        return holder[0];
    }

    /** A tap on the middle of the view where it is laid out, given to its window as a finger gives it. */
    public static void tap(View view) {
        tap(view, 0.5f);
    }

    /** A tap that far across the view (0 its left edge, 1 its right), half way down. */
    public static void tap(View view, float across) {
        tap(view, across, 0.5f);
    }

    /** A tap that far across and that far down the view (0 its top edge, 1 its bottom). */
    public static void tap(View view, float across, float down) {
        // Where the view shows on the screen, so a mirrored or rotated view is hit where it is drawn.
        Rect at = new Rect();
        // The visible part of the view in window coordinates.
        view.getGlobalVisibleRect(at);
        // For a view 100 px wide with its left edge at 20, across 0.5 gives x = 70.
        float x = at.left + at.width() * across;
        float y = at.top + at.height() * down;
        View window = view.getRootView();
        // Down and up at the same point with times of 0 make a tap, sent to the root so the view
        // hierarchy routes it as a finger's touch would be routed.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted, such as the click that follows the up event.
        idle();
    }

    /** Two taps 100 ms apart on the middle of the view, as a finger double-taps. */
    public static void doubleTap(View view) {
        Rect at = new Rect();
        view.getGlobalVisibleRect(at);
        View window = view.getRootView();
        for (int i = 0; i < 2; i++) {
            // Real uptime stamps: the shadow clock moves 100 ms per round, so the second down
            // event comes 100 ms after the first, inside the standard double-tap timeout.
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs every main-looper task that is due now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Up to 250 rounds with 20 ms sleeps, at least 5 s in all; the condition is checked after
        // idle so work just posted counts.
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt is rethrown as an assertion error, so callers need not declare it.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** A photo with a gradient; a stereo one holds two slightly shifted copies side by side. */
    private Uri jpeg(String name, boolean sideBySide) throws IOException {
        // 160 by 120 per view; a stereo image is twice as wide, 320 by 120, which is a 2:1 image.
        int viewWidth = 160;
        Bitmap bitmap = Bitmap.createBitmap(sideBySide ? viewWidth * 2 : viewWidth, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The right half repeats the left pattern shifted by 2 px: x = 160 gives vx = 2, x
                // = 161 gives vx = 3.
                int vx = sideBySide && x >= viewWidth ? x - viewWidth + 2 : x;
                // Red ramps with vx, green with y, and blue is 0 or 200 in a 16 px checkerboard.
                bitmap.setPixel(x, y, Color.rgb((vx * 7) % 256, (y * 5) % 256, ((vx / 16 + y / 16) % 2) * 200));
            }
        }
        // Writing to an existing name replaces that file.
        File f = new File(mDir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    /**
     * Writes a 12-byte file in the camera folder; the tests vary only the name, such as clip.mp4
     * or clip_2x1.mp4, to get a 2D or stereo video page.
     */
    private Uri file(String name) throws IOException {
        File f = new File(mDir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        }
        return Uri.fromFile(f);
    }

    /**
     * The device's MediaStore with none of the test's files indexed yet: queries find nothing and a
     * delete by path removes no row (Robolectric's own fake refuses deletes that match no row).
     */
    public static class UnindexedMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query answers null, for any URI.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * Deletes report zero rows for every request instead of failing.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Adds an activity named CameraActivity in that package with a MAIN and LAUNCHER filter, so
     * the package manager can resolve a launch intent for the package.
     */
    private static void installLauncher(String packageName) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ComponentName component = new ComponentName(packageName, packageName + ".CameraActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component,
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
    }
}
