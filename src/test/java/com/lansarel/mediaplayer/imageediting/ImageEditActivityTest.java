/*
 * Drives the image editor through Robolectric the way a user would. setUp writes a 160x60
 * side-by-side JPEG, opens the editor on it with a view intent and waits for the depth icon to
 * enable, which marks the load as finished. Each test opens one edit group by its icon, taps
 * controls through PlayerActivityTest.tap and confirms with the group's check button. It then
 * reads back the current image bundle, the last material handed to ImageProcessingNode, or the
 * result intent and files written on save. Background work completes only while the main looper is
 * advanced, so idle and waitUntil step it between checks, and tests that reopen the editor replace
 * mActivity, which every helper reads.
 */
package com.lansarel.mediaplayer.imageediting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.DialogFragment;

import com.lansarel.browser.browserutil.StoreLeiaLinkMediaUtilKt;
import com.lansarel.browser.dialog.BaseDialog;
import com.lansarel.browser.model.LeiaLinkUser;
import com.lansarel.mediaplayer.PlayerActivityTest;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.conversion.Convert2D3DAsyncTask;
import com.lansarel.mediaplayer.dialogs.SaveImageDialogFragment;
import com.lansarel.util.SharedPreferenceUtil;
import com.selvaria.fastneuralstyle.ModelHostStandIn;
import com.selvaria.graphics.ImageProcessingNode;
import com.selvaria.graphics.Material;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.ViewPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The image editor, opened with the intent the player builds for a 3D photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {
    /**
     * Child indexes of the groups inside edit_groupview_holder; openGroup pairs each with the icon
     * that opens that group.
     */
    private static final int DEPTH = 0, RESIZE = 1, COLOR = 2, STYLE = 3, RELIGHT = 4;
    private File mPhoto;
    /**
     * Reassigned when a test reopens or recreates the editor, so helpers always act on the newest
     * screen.
     */
    private ImageEditActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // A side-by-side pair: the right view is the left one shifted by 4 pixels.
        Bitmap sbs = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 80; x++) {
                // Red grows with x (up to 237), green with y (up to 236), and blue alternates
                // 200/60 in a checkerboard, giving the views texture to match.
                int color = Color.rgb(x * 3, y * 4, (x + y) % 2 == 0 ? 200 : 60);
                sbs.setPixel(x, y, color);
                // Left pixel x lands at column 80+x+4, capped at 159, so x=76..79 all write column
                // 159 and columns 80..83 keep the bitmap's initial value.
                sbs.setPixel(80 + Math.min(79, x + 4), y, color);
            }
        }
        mPhoto = new File(Environment.getExternalStorageDirectory(), "photo_2x1.jpg");
        mPhoto.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(mPhoto)) {
            sbs.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The ORIENTATION extra asks for sensor landscape, as the player's intent does.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.fromFile(mPhoto))
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ActivityController<ImageEditActivity> controller =
                Robolectric.buildActivity(ImageEditActivity.class, intent).setup();
        mActivity = controller.get();
        // The depth icon enables only once loading ends; every test depends on this wait.
        waitUntil(() -> mActivity.findViewById(R.id.h4v_icon_button).isEnabled());
    }

    @Test
    public void opensOnA3DPhoto() {
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.edit_group_icon_holder).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.loading_animation).getVisibility());
        // Two view points come from the two halves of the side-by-side pair.
        assertEquals(2, mActivity.getCurrentImageBundle().getHighResolutionMultiViewImage().getViewPoints().size());
        assertNotNull(mActivity.getCurrentImageBundle().getLowResolutionQuadBitmap());
        // A tap on the preview slides the UI away.
        mActivity.onSingleTap();
        // Target position 1 is the state with the UI slid away.
        assertEquals(1f, ((MotionLayout) mActivity.findViewById(R.id.edit_activity_motion_root)).getTargetPosition(), 0f);
    }

    @Test
    public void rotateThenSaveAsNewFileGivesTheCopyToThePlayer() {
        // The rotate control is reached on the resize group's first editor without choosing a tool
        // first.
        ViewGroup group = openGroup(R.id.resize_icon_button, RESIZE);
        PlayerActivityTest.tap(group.findViewById(R.id.rotate_clockwise));
        confirm(group);
        PlayerActivityTest.tap(mActivity.findViewById(R.id.edit_save));
        idle();
        // The first dialog button saves a new copy rather than overwriting.
        PlayerActivityTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_btn_1));
        waitUntil(mActivity::isFinishing);

        Intent result = shadowOf(mActivity).getResultIntent();
        assertEquals("copy", result.getStringExtra("result"));
        File copy = new File(result.getData().getPath());
        // The copy's name drops the _2x1 part of the source file name.
        assertEquals("photo.jpg", copy.getName());
        MultiviewImage saved = MultiviewImageDecoder.getDefault().decode(mActivity, result.getData(), -1);
        assertEquals(2, saved.getViewPoints().size());
        // Each view was 80x60; a clockwise turn swaps the sides, giving 60 wide and 80 high.
        assertEquals(60, saved.getViewPoints().get(0).getAlbedo().getWidth());
        assertEquals(80, saved.getViewPoints().get(0).getAlbedo().getHeight());
    }

    @Test
    public void colourGroupHandsTheSliderValueToTheShader() {
        ViewGroup group = openGroup(R.id.color_icon_button, COLOR);
        SeekBar brightness = (SeekBar) ((ViewGroup) group.findViewById(R.id.editor_view_holder))
                .getChildAt(0).findViewById(R.id.depth_slider);
        // a quarter down the track, away from the knob in its middle
        PlayerActivityTest.tap((View) brightness.getParent(), 0.5f, 0.25f);
        confirm(group);
        // Confirms the tap actually moved the knob away from its starting progress of 100.
        assertNotEquals(100, brightness.getProgress());
        // The shader receives progress divided by 100, so progress 50 would arrive as 0.5f; the
        // match must be exact.
        assertEquals(brightness.getProgress() / 100f, (Float) ImageProcessingNode.sLastMaterial.getValue("BrightnessKey"), 0f);
    }

    @Test
    public void backWithChangesAsksBeforeDiscarding() {
        ViewGroup group = openGroup(R.id.resize_icon_button, RESIZE);
        // The third tool of the resize group holds the flip controls.
        PlayerActivityTest.tap(((ViewGroup) group.findViewById(R.id.editor_icon_holder)).getChildAt(2));
        PlayerActivityTest.tap(editorView(group, 2).findViewById(R.id.flip_horizontally));
        confirm(group);
        mActivity.onBackPressed();
        // With an unsaved flip the back press must not close the editor; it raises a question
        // instead.
        assertFalse(mActivity.isFinishing());
        idle();
        // The positive button discards the changes and lets the editor finish.
        PlayerActivityTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        assertTrue(mActivity.isFinishing());
    }


    @Test
    public void depthGroupChangesTheGainAndUndoRedoSwitchesBack() {
        float before = mActivity.getCurrentImageBundle().getHighResolutionMultiViewImage().getGain();
        ViewGroup group = openGroup(R.id.h4v_icon_button, DEPTH);
        SeekBar gain = (SeekBar) editorView(group, 0).findViewById(R.id.depth_slider);
        PlayerActivityTest.tap((View) gain.getParent(), 0.5f, 0.25f);
        confirm(group);
        float after = mActivity.getCurrentImageBundle().getHighResolutionMultiViewImage().getGain();
        // The gain must change by more than 1e-4 for the tap to count.
        assertNotEquals(before, after, 1e-4f);

        // An open group covers undo: a tap where it sits stays in the group.
        group = openGroup(R.id.color_icon_button, COLOR);
        PlayerActivityTest.tap(mActivity.findViewById(R.id.undo_button));
        idle();
        // Gain still equals the confirmed value, proving the undo tap did not reach the undo
        // button.
        assertEquals(after, mActivity.getCurrentImageBundle().getHighResolutionMultiViewImage().getGain(), 0f);
        PlayerActivityTest.tap(group.findViewById(R.id.edit_group_cancel));
        idle();

        PlayerActivityTest.tap(mActivity.findViewById(R.id.undo_button));
        // Undo restores the exact earlier float; waitUntil allows the change to land
        // asynchronously.
        waitUntil(() -> mActivity.getCurrentImageBundle().getHighResolutionMultiViewImage().getGain() == before);
        PlayerActivityTest.tap(mActivity.findViewById(R.id.redo_button));
        waitUntil(() -> mActivity.getCurrentImageBundle().getHighResolutionMultiViewImage().getGain() == after);
    }

    /** The focus tool opens on a photo converted from 2D, which holds a mono disparity, and its slider moves the focus. */
    @Test
    public void focusToolOnAConvertedPhotoMovesTheFocus() throws Exception {
        openConvertedPhoto();
        // Boxed Float, so assertNotEquals below compares objects and would also fail if both were
        // null.
        Float before = mActivity.getCurrentImageBundle().getHighResolutionMultiViewImage().getConvergence();

        PlayerActivityTest.tap(mActivity.findViewById(R.id.h4v_icon_button));
        idle();
        ViewGroup group = (ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.edit_groupview_holder)).getChildAt(DEPTH);
        // The second tool of the depth group is the focus tool.
        PlayerActivityTest.tap(((ViewGroup) group.findViewById(R.id.editor_icon_holder)).getChildAt(1));
        idle();
        // the middle of the slider's track, where a finger would touch it
        PlayerActivityTest.tap((View) editorView(group, 1).findViewById(R.id.depth_slider).getParent());
        confirm(group);
        assertNotEquals(before, mActivity.getCurrentImageBundle().getHighResolutionMultiViewImage().getConvergence());
    }

    @Test
    public void colourGroupCancelledBeforeItsCopyArrivesStillShowsThePhoto() {
        // The background copy the group makes on opening is held until after the cancel.
        List<Runnable> held = new ArrayList<>();
        // While overridden, every AsyncTask started goes into held instead of running, so the copy
        // made on opening waits.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ViewGroup group = openGroup(R.id.color_icon_button, COLOR);
        PlayerActivityTest.tap(group.findViewById(R.id.edit_group_cancel));
        // Restores the normal executor so tasks after this point run as usual.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The held copy runs only now, after the cancel, and idle then delivers its result.
        held.forEach(Runnable::run);
        idle();

        group = openGroup(R.id.color_icon_button, COLOR);
        // Reopening must still show the group and keep the low-resolution preview, despite the
        // late result.
        assertTrue(group.isShown());
        assertNotNull(mActivity.getCurrentImageBundle().getLowResolutionQuadBitmap());
    }

    @Test
    public void brightnessOnAConvertedPhotoKeepsItsDepth() {
        openConvertedPhoto();
        ViewGroup group = openGroup(R.id.color_icon_button, COLOR);
        PlayerActivityTest.tap((View) editorView(group, 0).findViewById(R.id.depth_slider).getParent(), 0.5f, 0.25f);
        confirm(group);
        // Every view must still carry its mono disparity after the brightness change.
        for (ViewPoint view : mActivity.getCurrentImageBundle().getHighResolutionMultiViewImage().getViewPoints()) {
            assertNotNull(view.getMonoDisparity());
        }
    }

    @Test
    public void cropToSquareCropsEveryView() {
        ViewGroup group = openGroup(R.id.resize_icon_button, RESIZE);
        // The second resize tool offers the crop ratios.
        PlayerActivityTest.tap(((ViewGroup) group.findViewById(R.id.editor_icon_holder)).getChildAt(1));
        PlayerActivityTest.tap(editorView(group, 1).findViewById(R.id.ratio_1x1));
        confirm(group);
        for (ViewPoint view : mActivity.getCurrentImageBundle().getHighResolutionMultiViewImage().getViewPoints()) {
            // Width and height may differ by 1 pixel from rounding.
            assertEquals(view.getAlbedo().getHeight(), view.getAlbedo().getWidth(), 1);
            // Each view was 80x60, so any square crop is at most 60 wide and must fall below 80.
            assertTrue(view.getAlbedo().getWidth() < 80);
        }
    }

    @Test
    public void relightPresetHandsItsLightsToTheShader() {
        ViewGroup group = openGroup(R.id.relight_icon_button, RELIGHT);
        View rainbow = editorView(group, 0).findViewById(R.id.preset_rainbow);
        // The presets scroll sideways: a finger drags them left until the rainbow shows whole.
        android.graphics.Rect shown = new android.graphics.Rect();
        // Up to 5 drags, stopping once the rainbow preset's visible rectangle covers its full
        // width; getGlobalVisibleRect returns false while it is entirely off screen.
        for (int i = 0; i < 5 && (!rainbow.getGlobalVisibleRect(shown) || shown.width() < rainbow.getWidth()); i++) {
            dragLeft(editorView(group, 0));
        }
        PlayerActivityTest.tap(rainbow);
        idle();
        confirm(group);
        // The rainbow preset: eight coloured lights and a white one on the subject, each of intensity 4.
        Material material = ImageProcessingNode.sLastMaterial;
        // The 9 is boxed to Integer, so this passes only if the material stores the count as an
        // Integer.
        assertEquals(9, material.getValue("light_count"));
        // The stored intensities must be a float array or the cast throws.
        for (float intensity : (float[]) material.getValue("light_intensities")) {
            assertEquals(4f, intensity, 0f);
        }
    }

    @Test
    public void styleTransferDownloadsTheModelAndStylizes() throws IOException {
        // A model file is written under the files folder, and the host started on that folder
        // serves it for download.
        File models = new File(mActivity.getFilesDir(), "model-host");
        models.mkdirs();
        Files.write(new File(models, "mosaic_quantized.dlc").toPath(), "output stylized 3\n".getBytes());
        ModelHostStandIn host = new ModelHostStandIn(models);
        // The host is stopped in finally so it ends even when a step inside fails.
        host.start();
        try {
            ViewGroup group = openGroup(R.id.style_transfer_icon_button, STYLE);
            View progress = group.findViewById(R.id.extra_view_holder);
            PlayerActivityTest.tap(editorView(group, 0).findViewById(R.id.mosaic));
            idle();
            // The progress view hides once download and stylizing finish.
            waitUntil(() -> progress.getVisibility() != View.VISIBLE);
            confirm(group);
        } finally {
            host.stop();
        }
        // The downloaded model is cached under the activity's cache folder.
        assertTrue(new File(mActivity.getCacheDir(), "mosaic_quantized.dlc").exists());
        int pixel = firstPixel();
        // The stand-in network answers grey levels, so the stylized view is grey.
        assertEquals(Color.red(pixel), Color.blue(pixel), 8);
    }

    @Test
    public void saveOverTheOriginalReplacesIt() throws IOException {
        // The original bytes are kept to prove the overwrite really changed the file.
        byte[] before = Files.readAllBytes(mPhoto.toPath());
        ViewGroup group = openGroup(R.id.resize_icon_button, RESIZE);
        PlayerActivityTest.tap(((ViewGroup) group.findViewById(R.id.editor_icon_holder)).getChildAt(2));
        PlayerActivityTest.tap(editorView(group, 2).findViewById(R.id.flip_horizontally));
        confirm(group);
        PlayerActivityTest.tap(mActivity.findViewById(R.id.edit_save));
        idle();
        // The second dialog button overwrites the original.
        PlayerActivityTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_btn_2));
        waitUntil(mActivity::isFinishing);

        Intent result = shadowOf(mActivity).getResultIntent();
        assertEquals("overwrite", result.getStringExtra("result"));
        // The result points at the original path, not a copy.
        assertEquals(mPhoto.getPath(), result.getData().getPath());
        assertFalse(Arrays.equals(before, Files.readAllBytes(mPhoto.toPath())));
    }

    /** A Link photo's save question, recreated while it shows, still offers the folder choice, and saves there. */
    @Test
    public void linkPhotoSaveQuestionOutlivesARecreatedScreen() throws IOException {
        // Storing a signed-in user gives the editor a Link folder, under user id u1.
        SharedPreferenceUtil.storeLeialinkUser(mActivity, new LeiaLinkUser("u1", "ann@example.com", "Ann", "Lee"));
        File linkPhoto = new File(StoreLeiaLinkMediaUtilKt.getLeiaLinkDirectoryForUser(mActivity, "u1"), mPhoto.getName());
        Files.copy(mPhoto.toPath(), linkPhoto.toPath());
        // A second editor opens on the copy in the Link folder, reusing the first intent with its
        // orientation extra.
        ActivityController<ImageEditActivity> controller = Robolectric.buildActivity(ImageEditActivity.class,
                new Intent(mActivity.getIntent()).setData(Uri.fromFile(linkPhoto))).setup();
        mActivity = controller.get();
        waitUntil(() -> mActivity.findViewById(R.id.h4v_icon_button).isEnabled());
        // Saving a Link photo shows the save question dialog.
        PlayerActivityTest.tap(mActivity.findViewById(R.id.edit_save));
        idle();

        // The screen is recreated while the question is open; the dialog fragment must be restored
        // with it.
        controller.recreate();
        mActivity = controller.get();
        waitUntil(() -> mActivity.findViewById(R.id.h4v_icon_button).isEnabled());
        // After recreation the dialog is found again by its tag in the new activity's fragment
        // manager.
        TextView choose = ((DialogFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag(SaveImageDialogFragment.TAG)).requireView().findViewById(R.id.positive_btn);
        // The positive button on a Link photo offers folder selection.
        assertEquals(mActivity.getString(R.string.select_folder), choose.getText().toString());
        PlayerActivityTest.tap(choose);
        idle();
        // Accepts the folder the file browser shows.
        PlayerActivityTest.tap(((DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(BaseDialog.TAG))
                .requireView().findViewById(R.id.filebrowser_bottom_toolbar_ok));
        waitUntil(mActivity::isFinishing);
        Intent result = shadowOf(mActivity).getResultIntent();
        assertEquals("copy", result.getStringExtra("result"));
        // The copy is saved straight into the external storage root.
        assertEquals(Environment.getExternalStorageDirectory(), new File(result.getData().getPath()).getParentFile());
    }

    /** The editor reopened on the photo made from this one by the 2D to 3D converter. */
    private void openConvertedPhoto() {
        AtomicReference<Uri> converted = new AtomicReference<>();
        // The converter takes the whole frame as one 2D photo.
        new Convert2D3DAsyncTask(mActivity, Uri.fromFile(mPhoto), (uri, code) -> converted.set(uri)).execute();
        waitUntil(() -> converted.get() != null);
        // The editor is opened anew on the converted file and replaces mActivity; the earlier
        // editor is left as it was.
        mActivity = Robolectric.buildActivity(ImageEditActivity.class, new Intent(mActivity.getIntent()).setData(converted.get())).setup().get();
        waitUntil(() -> mActivity.findViewById(R.id.h4v_icon_button).isEnabled());
    }

    private ViewGroup openGroup(int iconId, int index) {
        PlayerActivityTest.tap(mActivity.findViewById(iconId));
        idle();
        // The group is picked by index in edit_groupview_holder, which must follow the constant
        // order above.
        return (ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.edit_groupview_holder)).getChildAt(index);
    }

    private static void dragLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        // The drag starts 10 px inside the view's right edge, at its vertical middle, in window
        // coordinates.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() - 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves 100 ms apart each shift left by (width-20)/10; for a 300 px view that is
            // 28 px a step, from x+290 down to x+10.
            window.dispatchTouchEvent(MotionEvent.obtain(0, step * 100, MotionEvent.ACTION_MOVE,
                    at[0] + view.getWidth() - 10 - step * (view.getWidth() - 20) / 10f, y, 0));
        }
        // held still before lifting, so the row stops where the finger left it
        window.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_MOVE, at[0] + 10, y, 0));
        // Lifting 100 ms after the last move, at the same spot, ends the drag.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, at[0] + 10, y, 0));
        idle();
    }

    private static View editorView(ViewGroup group, int index) {
        return ((ViewGroup) group.findViewById(R.id.editor_view_holder)).getChildAt(index);
    }

    private void confirm(ViewGroup group) {
        View check = group.findViewById(R.id.edit_group_check);
        // The check button must be enabled, so a confirm with nothing to apply fails here rather
        // than silently.
        assertTrue(check.isEnabled());
        PlayerActivityTest.tap(check);
        // Done only when the group icons are visible again and the group itself is hidden.
        waitUntil(() -> mActivity.findViewById(R.id.edit_group_icon_holder).getVisibility() == View.VISIBLE && !group.isShown());
    }

    private int firstPixel() {
        // Pixel (10,10) of the first view, used to judge the stylized colours.
        return mActivity.getCurrentImageBundle().getHighResolutionMultiViewImage().getViewPoints()
                .get(0).getAlbedo().getPixel(10, 10);
    }

    private static void idle() {
        // Advances the main looper by 200 ms of simulated time, running due posted work and
        // animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void waitUntil(BooleanSupplier condition) {
        // A 20-second real-time limit; past it the assertion fails the test with timed out.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass advances the looper by 50 ms and sleeps 20 ms of real time, letting
            // background threads post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
