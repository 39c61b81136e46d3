package com.lansarel.browser.fragments.leialink;

import static com.lansarel.linkserver.LinkTestSetup.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser.browserutil.StoreLeiaLinkMediaUtilKt;
import com.lansarel.browser.dialog.NoInternetWhileAccessingLeiaLinkDialog;
import com.lansarel.filebrowser.FileBrowserActivity;
import com.lansarel.linkserver.LinkServer;
import com.lansarel.linkserver.LinkTestSetup;
import com.lansarel.mediaplayer.MainActivity;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.databinding.FragmentManageDevicesBinding;
import com.lansarel.util.SharedPreferenceUtil;
import com.selvaria.leialoftloginlibrary.AuthStateManager;

import net.openid.appauth.AuthState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The Link screens, opened from the browser's drawer as a user opens them (jobs E1, E5, E8, E9, E11, E12, A7). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeiaLinkScreensTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private LinkServer mServer;
    private ActivityController<FileBrowserActivity> mBrowser;

    @Before
    public void setUp() throws Exception {
        mServer = LinkTestSetup.signedIn(mApp);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        if (mBrowser != null) mBrowser.pause().stop().destroy();
        LinkTestSetup.tearDown();
    }

    /** The active network offers internet (Robolectric's default network does not). */
    private void goOnline() {
        ConnectivityManager connectivity = mApp.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens Link from the drawer; the sign-in library's refresh screen runs and its result comes back. */
    private FragmentActivity openLink() throws InterruptedException {
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mBrowser = Robolectric.buildActivity(FileBrowserActivity.class,
                mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName())).setup();
        FragmentActivity activity = mBrowser.get();
        idle();
        click(activity, R.id.filebrowser_toolbar_drawer_display);
        click(activity, R.id.leialink);
        ShadowActivity.IntentForResult refresh = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("776", refresh.intent.getAction());
        ActivityController<? extends Activity> loginController = Robolectric.buildActivity(loginActivity(), refresh.intent).setup();
        Activity login = loginController.get();
        await(login::isFinishing);
        shadowOf(activity).receiveResult(refresh.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        loginController.pause().stop().destroy();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loginActivity() {
        try {
            return (Class<? extends Activity>) Class.forName("com.selvaria.leialoftloginlibrary.LansaRelLoginActivity");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment linkScreen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("LeiaLinkNavigationFragment")
                .getChildFragmentManager().findFragmentById(R.id.leialink_container_view);
    }

    /** Signed in and online: Link opens on the content screen, whose grid shows the synced cloud file. */
    private RecyclerView openSyncedGrid(FragmentActivity[] activity) throws Exception {
        goOnline();
        mServer.uploadFile("u1", "leialink", "beach_2x1.jpg", LinkTestSetup.jpeg());
        activity[0] = openLink();
        assertTrue(linkScreen(activity[0]) instanceof LeiaLinkContentFragment);
        RecyclerView grid = linkScreen(activity[0]).requireView().findViewById(R.id.photos_recyclerview);
        File dir = StoreLeiaLinkMediaUtilKt.getLeiaLinkDirectoryForUser(mApp, "u1");
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1 && dir.list().length == 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    // The thumbnails answer touches (a tap, or a press held past the long-press timeout).
    private static void touch(View view, long holdMillis) throws InterruptedException {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(holdMillis);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    private File syncedFile() {
        return StoreLeiaLinkMediaUtilKt.getLeiaLinkDirectoryForUser(mApp, "u1").listFiles()[0];
    }

    @Test
    public void signedOutLinkShowsTheLoginScreen() throws InterruptedException {
        AuthStateManager.getInstance(mApp).replace(new AuthState());
        SharedPreferenceUtil.storeLeialinkUser(mApp, null);
        goOnline();
        FragmentActivity activity = openLink();

        assertTrue(linkScreen(activity) instanceof LeiaLinkLoginFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.leialogin_btn).getVisibility());
    }

    @Test
    public void signedInLinkShowsTheSyncedCloudFiles() throws Exception {
        FragmentActivity[] activity = new FragmentActivity[1];
        openSyncedGrid(activity);
        assertTrue(syncedFile().getName().endsWith("_beach_2x1.jpg"));
    }

    @Test
    public void tapOnACloudFileOpensThePlayer() throws Exception {
        FragmentActivity[] activity = new FragmentActivity[1];
        RecyclerView grid = openSyncedGrid(activity);
        touch(grid.getChildAt(0), 0);
        Intent player = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Uri.fromFile(syncedFile()), player.getData());
    }

    @Test
    public void copyPutsSelectedCloudFilesIntoTheChosenFolder() throws Exception {
        File device = new File("/storage/emulated/0");
        assertTrue(device.mkdirs() || device.isDirectory());
        File root = Files.createTempDirectory(device.toPath(), "tlink").toFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        File trip = new File(root, "Trip");
        assertTrue(trip.mkdir());
        FragmentActivity[] activity = new FragmentActivity[1];
        RecyclerView grid = openSyncedGrid(activity);

        touch(grid.getChildAt(0), ViewConfiguration.getLongPressTimeout() + 100);
        click(activity[0], R.id.filebrowser_overflow_button);
        click(activity[0], R.id.copy);
        View copyDialog = linkScreen(activity[0]).getChildFragmentManager().findFragmentByTag("CustomFilesDialog").requireView();
        RecyclerView folders = copyDialog.findViewById(R.id.photos_recyclerview);
        folders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        folders.layout(0, 0, 1080, 1920);
        touch(folders.getChildAt(0), 0);
        copyDialog.findViewById(R.id.filebrowser_bottom_toolbar_ok).performClick();
        File copy = new File(trip, syncedFile().getName());
        await(() -> copy.length() == syncedFile().length());
        for (File file : trip.listFiles()) file.delete();
        trip.delete();
        root.delete();
    }

    @Test
    public void settingsShowTheAccountEmail() throws Exception {
        goOnline();
        FragmentActivity activity = openLink();
        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.settings_btn);

        assertTrue(linkScreen(activity) instanceof LeiaLinkSettingsFragment);
        assertEquals("ann@example.com", ((TextView) activity.findViewById(R.id.account_email)).getText().toString());
    }

    @Test
    public void manageDevicesListsThePairedPhoneAndRemovesItOnConfirmation() throws Exception {
        mServer.pairDevice("u1", "Ann's phone");
        goOnline();
        FragmentActivity activity = openLink();
        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.manage_devices_btn);
        Fragment screen = linkScreen(activity);
        TextView deviceName = activity.findViewById(R.id.device_name);
        await(() -> "Ann's phone".contentEquals(deviceName.getText()) && deviceName.isShown());

        FragmentManageDevicesBinding binding = DataBindingUtil.findBinding(screen.requireView());
        binding.removeDeviceBtn.performClick();
        idle();
        DialogFragment confirmation = (DialogFragment) screen.getChildFragmentManager()
                .findFragmentByTag(ManageDevicesFragment.REMOVE_DEVICE_CONFIRMATION_DIALOG_TAG);
        confirmation.requireDialog().findViewById(R.id.dialog_settings_btn).performClick();
        await(() -> mServer.pairedDeviceName("u1") == null);
        idle();
        assertEquals(View.VISIBLE, binding.emptyMsgGroup.getVisibility());
    }

    @Test
    public void offlineLinkShowsTheBadgeAndTheNoInternetDialog() throws Exception {
        FragmentActivity activity = openLink();
        assertTrue(linkScreen(activity) instanceof LeiaLinkContentFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlay_icon_iv).getVisibility());

        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.manage_devices_btn);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NoInternetWhileAccessingLeiaLinkDialog && ((DialogFragment) f).requireDialog().isShowing()));
    }
}
