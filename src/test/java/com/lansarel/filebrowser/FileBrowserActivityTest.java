/*
 * Starts the app's launcher activity the way the system does, by resolving the package's launch
 * intent, and checks the file browser it opens. It covers the default Media section, the
 * storage-refusal path, switching sections from the drawer, the options panel's content per
 * section and the Media hint dialog. Every helper click is followed by idling the main looper past
 * the click window, and animated MotionLayout parts are advanced by drawing frames of the decor
 * view. ClickSynchronizer's static time is reset before every test so a click in one test cannot
 * be held back by the previous test's.
 */
package com.lansarel.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lansarel.mediaplayer.R;
import com.lansarel.util.ClickSynchronizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The launcher screen, started from the launcher intent as the system starts it: the browser,
 * its drawer sections, the Media hint and its options panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileBrowserActivityTest {

    // ClickSynchronizer keeps the last click for the process; each test is a new start.
    @Before
    public void newProcess() throws ReflectiveOperationException {
        // The field is static, so null is passed as the instance; setting it to zero resets it as
        // for a fresh process start.
        Field lastClick = ClickSynchronizer.class.getDeclaredField("lastClickedTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    private Activity launch(boolean grantStorage) {
        Application app = RuntimeEnvironment.getApplication();
        if (grantStorage) {
            // Granting before launch means the activity has storage access at its first check;
            // without it the permission request path runs instead.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // getLaunchIntentForPackage resolves the manifest's launcher entry, so the test follows
        // whatever activity the manifest declares.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher;
        try {
            // The component's class name is loaded and narrowed to Activity; asSubclass throws
            // ClassCastException if the class is not an Activity.
            launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the launcher activity is not in the build", e);
        }
        // Passing the launch intent gives the activity the same intent the launcher would, and
        // setup() drives it to resumed and visible.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        idle();
        return activity;
    }

    // Past the click synchronizer's 300 ms window, with posted work run.
    private static void idle() {
        // Since each click helper idles 400 ms of looper time, two helper clicks are always at
        // least 100 ms further apart than the 300 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    // The drawer and the panel (MotionLayout) move on as frames are drawn: draw a few.
    private static void drawFrames(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and createBitmap throws on a zero
        // dimension, so the activity must be laid out first.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Twelve passes give the motion about half a second of real time (12 × 40 ms) and 4.8 s of
        // looper time (12 × 400 ms) to reach its end state.
        for (int i = 0; i < 12; i++) {
            root.draw(new Canvas(frame));
            Thread.sleep(40);
            idle();
        }
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.filebrowser_toolbar_title)).getText().toString();
    }

    private static boolean shown(Activity activity, String tag) {
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment kept under its tag but hidden counts as not shown.
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void launcherShowsTheMediaSection() {
        Activity activity = launch(true);

        assertEquals("com.lansarel.filebrowser.FileBrowserActivity", activity.getClass().getName());
        assertEquals("Media", title(activity));
        assertTrue(shown(activity, "MediaContentFragment"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filebrowser_overflow_button).getVisibility());
        // The drawer's MotionLayout is the parent of drawer_view_ui; progress 0 is the closed
        // state, as the drawer test's exit shows.
        assertEquals(0f, ((MotionLayout) activity.findViewById(R.id.drawer_view_ui).getParent()).getProgress(), 0f);
    }

    @Test
    public void refusedStorageOnlyShowsAToast() {
        Activity activity = launch(false);

        // Without the grant the activity asks for write storage at launch; the test then answers
        // as the system would, with request code 10 and a denial.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(10, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        idle();

        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.filebrowser_permission_denied), R.id.antialias_toast_text));
        // After the denial no fragment is added, so no section is on screen.
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void drawerOpensAndSwitchesSections() throws InterruptedException {
        Activity activity = launch(true);
        MotionLayout drawerMotion = (MotionLayout) activity.findViewById(R.id.drawer_view_ui).getParent();

        click(activity, R.id.filebrowser_toolbar_drawer_display);
        drawFrames(activity);
        // Progress 1 is the open state and is reached only through drawn frames; while the drawer
        // is open, its opening button is gone.
        assertEquals(1f, drawerMotion.getProgress(), 0f);
        assertEquals(View.GONE, activity.findViewById(R.id.filebrowser_toolbar_drawer_display).getVisibility());

        click(activity, R.id.camera_roll);
        assertEquals("Camera Roll", title(activity));
        assertTrue(shown(activity, "CameraRollContentFragment"));
        // Switching sections hides the previous section's fragment.
        assertTrue(!shown(activity, "MediaContentFragment"));
        assertTrue(activity.findViewById(R.id.camera_roll).isSelected());

        click(activity, R.id.folder);
        assertEquals("Internal Storage", title(activity));
        assertTrue(shown(activity, "FileBrowserContentFragment"));
        // The tile-mode button is visible in the Folder section.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filebrowser_tile_mode_button).getVisibility());

        click(activity, R.id.drawerexit);
        drawFrames(activity);
        assertEquals(0f, drawerMotion.getProgress(), 0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filebrowser_toolbar_drawer_display).getVisibility());
    }

    @Test
    public void optionsPanelShowsTheSectionsOptions() throws InterruptedException {
        Activity activity = launch(true);
        MotionLayout panelMotion = activity.findViewById(R.id.controlview_motion_container);

        click(activity, R.id.filebrowser_overflow_button);
        drawFrames(activity);
        assertEquals(1f, panelMotion.getProgress(), 0f);
        // In the Media section the panel is titled View Options and shows the media type and sort
        // controls, but not the folder controls.
        assertEquals("View Options", ((TextView) activity.findViewById(R.id.view_option)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.controlMediaTypeView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.controlSortView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.controlFolderView).getVisibility());

        // A tap on the dimmer behind the panel closes it, back to progress 0.
        click(activity, R.id.gallery_inactive_dimmer);
        drawFrames(activity);
        assertEquals(0f, panelMotion.getProgress(), 0f);

        // In the Folder section the panel offers the folder actions instead of the media filters.
        click(activity, R.id.filebrowser_toolbar_drawer_display);
        // No frames are drawn here, so the panel's title and controls are checked as they stand
        // right after the clicks.
        click(activity, R.id.folder);
        click(activity, R.id.filebrowser_overflow_button);
        assertEquals("More Options", ((TextView) activity.findViewById(R.id.view_option)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.controlFolderView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.controlMediaTypeView).getVisibility());
        // Its close button closes it as the dimmer does.
        drawFrames(activity);
        click(activity, R.id.exit_navigation);
        drawFrames(activity);
        assertEquals(0f, panelMotion.getProgress(), 0f);

        // Select in the Folder panel starts selecting.
        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.select);
        // The selected-media bar is the sign that selecting has started.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filebrowser_selected_media_layout).getVisibility());
    }

    // The latest dialog shows the Media hint.
    private static Dialog hint(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText searches the dialog's whole view tree; with FIND_VIEWS_WITH_TEXT it
        // matches the hint string case-insensitively as a substring.
        dialog.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.media_tab_hint), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(dialog.isShowing() && !found.isEmpty());
        return dialog;
    }

    @Test
    public void mediaTitleAndReselectingMediaShowTheHint() {
        Activity activity = launch(true);
        click(activity, R.id.filebrowser_toolbar_title);
        Dialog fromTitle = hint(activity);
        // The first hint is dismissed so the next check can tell a new dialog from this one.
        fromTitle.dismiss();

        click(activity, R.id.filebrowser_toolbar_drawer_display);
        click(activity, R.id.media);
        // Reference inequality proves that reselecting Media opened a new dialog, rather than
        // leaving the title's dialog as the latest one.
        assertTrue(hint(activity) != fromTitle);
    }
}
