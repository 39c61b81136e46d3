/*
 * Launches FileBrowserActivity from the app's launcher intent, opens sections through the drawer
 * (open, tap item, close) and finds preference rows by scrolling the settings RecyclerView until a
 * title matches. The toggle test compares each switch and the SharedPreferenceUtil getter before
 * and after a tap. The dates test puts a small JPEG in the camera folder, checks that the Camera
 * Roll has no header, switches dates on, returns and waits for a "Today" header. The legal test
 * checks the legal fragment, toolbar back and Back, and which activity class each entry starts.
 * The click, idle and touch helpers come from FolderBrowserTest; @After destroys the activity and
 * deletes the photo.
 */
package com.lansarel.util;

import static com.lansarel.filebrowser.FolderBrowserTest.click;
import static com.lansarel.filebrowser.FolderBrowserTest.idle;
import static com.lansarel.filebrowser.FolderBrowserTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser.setting.BetaOptInActivity;
import com.lansarel.browser.setting.BetaOptOutActivity;
import com.lansarel.browser.setting.SettingsLegalFragment;
import com.lansarel.filebrowser.FileBrowserActivity;
import com.lansarel.mediaplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The settings screen's toggles show and store what SharedPreferenceUtil returns, and the part
 * that reads a toggle changes; the legal texts, licences and beta screens open from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPreferencesTest {
    /**
     * Used both to read stored settings and to resolve row titles from string resources.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can destroy the activity; it stays null if launch() never ran.
     */
    private ActivityController<FileBrowserActivity> mController;
    /**
     * Only the dates test sets this, and tearDown deletes it.
     */
    private File mPhoto;

    // ClickSynchronizer keeps the last click for the process; each test is a new start.
    @Before
    public void newProcess() throws ReflectiveOperationException {
        // The field is private and static, so it is reached by reflection, and setLong(null, 0L)
        // writes the class-level value.
        Field lastClick = ClickSynchronizer.class.getDeclaredField("lastClickedTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    @After
    public void tearDown() {
        // Tests that never launched have nothing to tear down.
        if (mController != null) {
            // Steps through pause, stop and destroy in lifecycle order; idle() then runs anything
            // posted during teardown.
            mController.pause().stop().destroy();
            idle();
        }
        if (mPhoto != null) {
            // The photo sits in a shared folder outside the temp dirs, so it is removed
            // explicitly; the delete result is not checked.
            mPhoto.delete();
        }
    }

    @Test
    public void togglingLoopVideosAndDetectionStoresThem() {
        FileBrowserActivity activity = launch();
        openSection(activity, R.id.settings);

        // Loop videos starts off, and both the stored value and the switch agree before the tap.
        assertFalse(SharedPreferenceUtil.getVideoLoopOption(mApp));
        assertFalse(toggle(activity, R.string.settings_loop_videos).isChecked());
        // One tap flips the switch and the stored value together, so both are checked afterwards.
        tap(settingsRow(activity, R.string.settings_loop_videos));
        assertTrue(toggle(activity, R.string.settings_loop_videos).isChecked());
        assertTrue(SharedPreferenceUtil.getVideoLoopOption(mApp));

        // Image detection starts on, so a single tap turns it off.
        assertTrue(SharedPreferenceUtil.isFileTypeDetectionEnabledForImage(mApp));
        assertTrue(toggle(activity, R.string.settings_auto_detect_image).isChecked());
        tap(settingsRow(activity, R.string.settings_auto_detect_image));
        assertFalse(SharedPreferenceUtil.isFileTypeDetectionEnabledForImage(mApp));

        // The other switches each store under the setting their readers ask for.
        for (int key : new int[] {R.string.settings_auto_detect_video, R.string.settings_auto_rename_image,
                R.string.settings_auto_rename_video, R.string.settings_use_iphone_depth_map}) {
            // Each row is tapped exactly once; the asserts below then expect video detection and
            // the depth-map option off and both auto-rename options on.
            tap(settingsRow(activity, key));
        }
        assertFalse(SharedPreferenceUtil.isFileTypeDetectionEnabledForVideo(mApp));
        assertTrue(SharedPreferenceUtil.isAutoRenameFileTypeDetectionEnabledForImage(mApp));
        assertTrue(SharedPreferenceUtil.isAutoRenameFileTypeDetectionEnabledForVideo(mApp));
        assertFalse(SharedPreferenceUtil.getUseIosDepthMapOption(mApp));
    }

    private SwitchCompat toggle(FragmentActivity activity, int keyRes) {
        // Finds the switch by auto_fix_toggle_btn inside the matched row, the same id for every
        // toggle row.
        return settingsRow(activity, keyRes).findViewById(R.id.auto_fix_toggle_btn);
    }

    /** The Camera Roll shows date headers only once "show dates" is switched on in Settings. */
    @Test
    public void showDatesFromSettingsAddsDateHeadersToCameraRoll() throws IOException {
        // The Camera Roll section lists this fixed folder.
        File camera = new File("/storage/emulated/0/DCIM/Camera");
        // mkdirs returns false when the folder already exists, so isDirectory covers a reused
        // folder.
        assertTrue(camera.mkdirs() || camera.isDirectory());
        // createTempFile gives a unique name with the "settings" prefix and ".jpg" suffix, so a
        // leftover file from a failed run cannot clash.
        mPhoto = File.createTempFile("settings", ".jpg", camera);
        try (FileOutputStream out = new FileOutputStream(mPhoto)) {
            // An 8x6 bitmap is enough for the file to be a real JPEG that the Camera Roll lists.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FileBrowserActivity activity = launch();

        openSection(activity, R.id.camera_roll);
        RecyclerView rows = fragmentView(activity, "CameraRollContentFragment").findViewById(R.id.photos_recyclerview);
        // The list fills asynchronously, so the test waits until it has at least one item before
        // checking headers.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // With dates off, no visible row has a date header.
        assertNull(header(rows));

        openSection(activity, R.id.settings);
        // The toolbar title confirms the drawer switched to Settings before the row is looked up.
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.filebrowser_toolbar_title)).getText().toString());
        tap(settingsRow(activity, R.string.settings_media_gallery_dates));
        assertTrue(SharedPreferenceUtil.getShowDateInGalleryOption(mApp));

        openSection(activity, R.id.camera_roll);
        // The photo was just written, so its modified date falls on the current day and the header
        // reads "Today".
        waitUntil(() -> "Today".equals(header(rows)));
    }

    /**
     * Terms and privacy open over Settings, toolbar back or Back closes them; licences and the beta
     * screen that fits the stored flag open from it; the crash-test entries stay hidden.
     */
    @Test
    public void legalTextsLicencesAndBetaOpenFromSettings() {
        FileBrowserActivity activity = launch();
        openSection(activity, R.id.settings);

        // Opens the terms page as a SettingsLegalFragment on top of Settings.
        tap(settingsRow(activity, R.string.settings_terms_of_use));
        assertTrue(legalText(activity).startsWith("Terms of use: placeholder text."));
        // The toolbar back arrow is visible only while a legal page is shown; clicking it removes
        // the page and hides the arrow again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filebrowser_toolbar_back).getVisibility());
        activity.findViewById(R.id.filebrowser_toolbar_back).performClick();
        idle();
        assertNull(legalPage(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.filebrowser_toolbar_back).getVisibility());

        tap(settingsRow(activity, R.string.settings_privacy_policy));
        assertTrue(legalText(activity).startsWith("Privacy policy: placeholder text."));
        // The system Back path closes the privacy page the same way.
        activity.onBackPressed();
        idle();
        assertNull(legalPage(activity));

        tap(settingsRow(activity, R.string.settings_oss_licenses));
        // The licences entry starts an activity that is checked only by class name.
        assertEquals("com.google.android.gms.oss.licenses.OssLicensesMenuActivity", nextStarted(activity));

        // With the beta flag unset the row opens the opt-in screen; after setBetaOptIn(true) the
        // same row opens opt-out, so the flag is read at tap time.
        tap(settingsRow(activity, R.string.settings_leia_player_beta_title));
        assertEquals(BetaOptInActivity.class.getName(), nextStarted(activity));
        SharedPreferenceUtil.setBetaOptIn(mApp, true);
        tap(settingsRow(activity, R.string.settings_leia_player_beta_title));
        assertEquals(BetaOptOutActivity.class.getName(), nextStarted(activity));

        // findPreference returning null means the crash-test entries are not on the screen at all,
        // not just hidden.
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("SettingsFragment");
        assertNull(settings.findPreference(mApp.getString(R.string.java_crash)));
        assertNull(settings.findPreference(mApp.getString(R.string.native_crash)));
    }

    private FileBrowserActivity launch() {
        // Storage permission is granted before setup so the activity has it from onCreate onward.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The launcher intent makes the activity start as it would from the home screen.
        Intent intent = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        mController = Robolectric.buildActivity(FileBrowserActivity.class, intent).setup();
        // idle() runs work posted during startup before the test touches any view.
        idle();
        return mController.get();
    }

    /**
     * The three clicks must happen in this order: open the drawer, pick the section, then close
     * the drawer.
     */
    private static void openSection(FragmentActivity activity, int drawerItem) {
        click(activity, R.id.filebrowser_toolbar_drawer_display);
        click(activity, drawerItem);
        click(activity, R.id.drawerexit);
    }

    private static View fragmentView(FragmentActivity activity, String tag) {
        // requireView throws if the fragment has no view, and a missing tag fails with a
        // NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    private static String nextStarted(FragmentActivity activity) {
        // Consumes the oldest started intent, so repeated calls return intents in the order they
        // were started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Fragment legalPage(FragmentActivity activity) {
        // Scans the attached fragments and returns the first SettingsLegalFragment, or null once
        // the page is closed.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsLegalFragment) {
                return fragment;
            }
        }
        return null;
    }

    private static String legalText(FragmentActivity activity) {
        return ((TextView) legalPage(activity).requireView().findViewById(R.id.legal_textview)).getText().toString();
    }

    // Scrolls the settings list to the row with that title.
    private View settingsRow(FragmentActivity activity, int titleRes) {
        // The settings list uses the preference library's own recycler_view id, not an app id.
        RecyclerView list = fragmentView(activity, "SettingsFragment").findViewById(androidx.preference.R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to a position and idling lays that row out; off-screen positions have no
            // view holder.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Rows without a title view are skipped instead of failing.
            TextView title = holder == null ? null : holder.itemView.findViewById(android.R.id.title);
            if (title != null && title.getText().toString().equals(mApp.getString(titleRes))) {
                return holder.itemView;
            }
        }
        // Reaching the end of the list without a match fails the test with the missing title.
        throw new AssertionError("no item " + mApp.getString(titleRes));
    }

    private static void tap(View row) {
        try {
            // touch may throw InterruptedException, which is rethrown as AssertionError so callers
            // need no throws clause.
            touch(row, 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // The text of the first date header the list shows, or null.
    private static String header(RecyclerView rows) {
        // Idles first so pending adapter updates have been laid out before the children are read.
        idle();
        // Only attached children, meaning rows currently laid out, are checked; the first one in
        // child order that has a date view wins.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView date = rows.getChildAt(i).findViewById(R.id.media_modified_date);
            if (date != null) {
                return date.getText().toString();
            }
        }
        return null;
    }

    private static void waitUntil(BooleanSupplier condition) {
        // At most 100 tries with a 20 ms sleep each, about two seconds plus idle time, before the
        // test fails.
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }
}
