/*
 * Drives the Link screens end to end under Robolectric against the local Link server that setUp
 * signs in to. setUp also marks the network as having internet and installs a package that handles
 * web links. Each test opens Link from the file browser's drawer and taps views by sending touch
 * events to their window. The sign-in screens are run by hand: runSignInScreen builds the sign-in
 * library's activity from the start the browser queued, and answers each AppAuth step with browse,
 * which follows the server's 302 redirect back through the app's redirect receiver. It then
 * returns the result to the browser. Tests assert which child fragment the Link navigation
 * fragment shows, what the server and shared preferences hold, and which files sit in the user's
 * Link folder.
 */
package com.lansarel.browser.fragments.leialink;

import static com.lansarel.linkserver.LinkTestSetup.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser.browserutil.StoreLeiaLinkMediaUtilKt;
import com.lansarel.browser.dialog.NoInternetWhileAccessingLeiaLinkDialog;
import com.lansarel.browser.model.LoginConfirmationViewModel;
import com.lansarel.filebrowser.FileBrowserActivity;
import com.lansarel.linkserver.LinkServer;
import com.lansarel.linkserver.LinkTestSetup;
import com.lansarel.login.type.PairingStatus;
import com.lansarel.mediaplayer.MainActivity;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.databinding.FragmentLeialinkConfirmationBinding;
import com.lansarel.mediaplayer.databinding.FragmentManageDevicesBinding;
import com.lansarel.util.SharedPreferenceUtil;
import com.selvaria.leialoftloginlibrary.AuthStateManager;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** The Link screens, opened from the browser's drawer as a user opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeiaLinkScreensTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private LinkServer mServer;
    /**
     * Set only by openLink, so tearDown pauses, stops and destroys it just for tests that opened
     * Link.
     */
    private ActivityController<FileBrowserActivity> mBrowser;

    @Before
    public void setUp() throws Exception {
        // The returned server is the one every test seeds (uploads, pairings, users) and queries
        // afterwards.
        mServer = LinkTestSetup.signedIn(mApp);
        goOnline();
        installBrowser();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        if (mBrowser != null) mBrowser.pause().stop().destroy();
        LinkTestSetup.tearDown();
    }

    /** The active network offers internet (Robolectric's default network does not). */
    private void goOnline() {
        // Capabilities are attached to whatever network is active, so a check for
        // NET_CAPABILITY_INTERNET on the active network passes.
        ConnectivityManager connectivity = mApp.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private static void idle() {
        // Advances the paused main looper by 400 ms of fake time and runs each task due in that
        // span; work on other threads is not covered, which is why the tests pair this with await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * The window draws frames for a while, as on the display: the panels (MotionLayout) move on
     * as frames are drawn.
     */
    private static void drawFrames(View window) throws InterruptedException {
        // One window-sized ARGB_8888 bitmap is reused as the target for every frame; the window
        // must already be laid out, since createBitmap throws on a zero width or height.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // 15 rounds of 50 ms looper time and 30 ms real sleep move fake time by 750 ms and wall
        // time by about 450 ms, so both clocks advance between draws.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(new Canvas(frame));
            Thread.sleep(30);
        }
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        // A hold of 0 makes this a plain tap; the view is looked up in the whole activity
        // hierarchy, drawer and Link fragments included.
        tap(activity.findViewById(id), 0);
    }

    /**
     * A finger on the middle of the view where its window laid it out (a tap, or a press held
     * past the long-press timeout): the touch goes to the window, so only a view on the screen
     * and on top there gets it.
     */
    private static void tap(View view, long holdMillis) throws InterruptedException {
        // The root view is the window the view lives in, so a button inside a dialog is touched
        // through the dialog's window, not the activity's.
        View window = view.getRootView();
        drawFrames(window);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: for example, a 200x100 view at 40,300 is touched at
        // 140,350.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Fails before any event is sent when the view is hidden, has no size, or its centre falls
        // outside the window, so a tap can never silently land nowhere.
        assertTrue(view + " is not on the screen, at " + at[0] + "," + at[1], view.isShown() && view.getWidth() > 0
                && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0 && x < window.getWidth() && y < window.getHeight());
        // Both events share one down time, and the up event is stamped down time plus the hold, so
        // the gesture spans the hold in event time as well as in real time.
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        Thread.sleep(holdMillis);
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMillis, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click handler and what it posts run before the caller checks the outcome.
        idle();
    }

    /** Opens Link from the drawer; the sign-in library's refresh screen runs and its result comes back. */
    private FragmentActivity openLink() throws Exception {
        // Granted before the activity is built, so the permission is already held when the browser
        // starts.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Started from the package's launch intent; setup runs create, start, post-create, resume
        // and visible in that order.
        mBrowser = Robolectric.buildActivity(FileBrowserActivity.class,
                mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName())).setup();
        FragmentActivity activity = mBrowser.get();
        idle();
        // The drawer must be opened first, because tap asserts that the Link entry is on screen.
        click(activity, R.id.filebrowser_toolbar_drawer_display);
        click(activity, R.id.leialink);
        // Opening Link starts the sign-in library's screen for result; its intent action is
        // checked against the value this path expects.
        assertEquals("776", runSignInScreen(activity));
        // The drawer stays open beside Link; its X closes it, so Link has the window.
        click(activity, R.id.drawerexit);
        return activity;
    }

    /**
     * Runs the sign-in library's screen that the browser started, with each browser step it
     * starts, and hands its result back; returns the screen's action.
     */
    private String runSignInScreen(FragmentActivity activity) throws Exception {
        // Takes the latest start-for-result, then empties both queues so a later call sees only
        // starts made after this point.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        forgetStarts(activity);
        // Built from the very intent the browser started, so the sign-in screen gets the same
        // action and extras.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(loginActivity(), started.intent).setup();
        Activity login = controller.get();
        // One-slot array so the lambda given to await can hand back the step it found, since
        // lambdas may only capture effectively final locals.
        ShadowActivity.IntentForResult[] step = new ShadowActivity.IntentForResult[1];
        // Each round waits until the screen either finishes or starts another activity for result.
        // A started step is answered with RESULT_OK and the intent browse produced, and the slot
        // is cleared so the next await looks afresh. The loop ends only when the screen is
        // finishing with nothing pending.
        while (true) {
            await(() -> login.isFinishing() || (step[0] = shadowOf(login).getNextStartedActivityForResult()) != null);
            if (step[0] == null) break;
            shadowOf(login).receiveResult(step[0].intent, Activity.RESULT_OK, browse(step[0].intent));
            step[0] = null;
        }
        // The screen's own result code and intent go back to the browser under the original
        // request intent, which is how that result is matched to its request.
        shadowOf(activity).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        controller.pause().stop().destroy();
        idle();
        // The action tells callers which sign-in flow the browser asked for.
        return started.intent.getAction();
    }

    /** A browser: AppAuth's screen opens the sign-in page, whose answer returns through the redirect. */
    private Intent browse(Intent authorization) throws Exception {
        // The system starts only activities the manifest declares.
        assertTrue(mApp.getPackageManager().resolveActivity(authorization, 0) != null);
        // AppAuth's management activity is built straight from the authorization intent; once set
        // up it starts the browser on the sign-in page, which is read as the next started
        // activity.
        ActivityController<AuthorizationManagementActivity> controller =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, authorization).setup();
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        // installBrowser registers the only handler for http and https VIEW intents, so this
        // checks that AppAuth picked it.
        assertEquals(BROWSER_PACKAGE, page.getPackage());
        // The page URL points at the local Link server; redirects are not followed, so the 302 and
        // its Location header can be read instead of fetched.
        HttpURLConnection connection = (HttpURLConnection) new URL(page.getData().toString()).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        // The Location becomes a BROWSABLE VIEW intent, the form in which a browser hands a
        // redirect back to apps.
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The system hands the redirect to the app's receiver (manifest), which returns it to AppAuth's screen.
        ActivityInfo receiverInfo = mApp.getPackageManager().resolveActivity(redirect, 0).activityInfo;
        // Made explicit so the activity Robolectric builds is the one the package manager resolved
        // from the manifest.
        redirect.setClassName(receiverInfo.packageName, receiverInfo.name);
        Activity receiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class, redirect).setup().get();
        // The receiver forwards the redirect by starting AppAuth's screen; delivering that intent
        // between pause and resume lets the screen take the response and finish.
        controller.pause().newIntent(shadowOf(receiver).getNextStartedActivity()).resume();
        assertTrue(controller.get().isFinishing());
        // The result is read before destroy, while the controller still holds the activity.
        Intent result = shadowOf(controller.get()).getResultIntent();
        controller.destroy();
        forgetStarts(receiver);
        return result;
    }

    /** Robolectric lists every start twice (plain and for result) and hands out the latest: the rest are done with. */
    private static void forgetStarts(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
    }

    /**
     * Shared by installBrowser, which registers it, and browse, which expects AppAuth to open it.
     */
    private static final String BROWSER_PACKAGE = "org.example.browser";

    /** A web browser is installed (AppAuth's sign-in runs in one). */
    private void installBrowser() {
        // The package is installed first; only then is its activity given a VIEW/BROWSABLE filter
        // for http and https, so resolveActivity and AppAuth's browser lookup both find it.
        PackageInfo browser = new PackageInfo();
        browser.packageName = BROWSER_PACKAGE;
        browser.signatures = new Signature[] {new Signature("00")};
        shadowOf(mApp.getPackageManager()).installPackage(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        ComponentName activity = new ComponentName(BROWSER_PACKAGE, BROWSER_PACKAGE + ".Browser");
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(activity, web);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loginActivity() {
        try {
            // Looked up by name at run time; a missing class becomes an AssertionError, so the
            // test fails rather than erroring on a checked exception.
            return (Class<? extends Activity>) Class.forName("com.selvaria.leialoftloginlibrary.LansaRelLoginActivity");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment linkScreen(FragmentActivity activity) {
        // The Link navigation fragment is found by tag, and the current Link screen is whatever
        // sits in its container; tests compare its type to tell which screen shows. It throws if
        // Link is not open.
        return activity.getSupportFragmentManager().findFragmentByTag("LeiaLinkNavigationFragment")
                .getChildFragmentManager().findFragmentById(R.id.leialink_container_view);
    }

    /** Signed in and online: Link opens on the content screen, whose grid shows the synced cloud file. */
    private RecyclerView openSyncedGrid(FragmentActivity[] activity) throws Exception {
        // Uploaded before Link opens, so the first sync already finds the file.
        mServer.uploadFile("u1", "leialink", "beach_2x1.jpg", LinkTestSetup.jpeg());
        activity[0] = openLink();
        assertTrue(linkScreen(activity[0]) instanceof LeiaLinkContentFragment);
        RecyclerView grid = linkScreen(activity[0]).requireView().findViewById(R.id.photos_recyclerview);
        File dir = StoreLeiaLinkMediaUtilKt.getLeiaLinkDirectoryForUser(mApp, "u1");
        // Waits for four things together: an adapter, one item in it, one file in the user's Link
        // folder and one laid-out row. This way getChildAt(0) has a view to tap afterwards.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1 && dir.list().length == 1
                && grid.getChildCount() == 1);
        return grid;
    }

    private File syncedFile() {
        // Takes the first entry, relying on the single synced file that openSyncedGrid waits for.
        return StoreLeiaLinkMediaUtilKt.getLeiaLinkDirectoryForUser(mApp, "u1").listFiles()[0];
    }

    /** Signed out, Link shows the login screen; Ann signs in at the browser from it. */
    private FragmentActivity signInFromTheLoginScreen() throws Exception {
        // Both the library's auth state and the stored Link user are cleared, so Link opens on its
        // login screen instead of the content screen.
        AuthStateManager.getInstance(mApp).replace(new AuthState());
        SharedPreferenceUtil.storeLeialinkUser(mApp, null);
        FragmentActivity activity = openLink();
        assertTrue(linkScreen(activity) instanceof LeiaLinkLoginFragment);
        click(activity, R.id.leialogin_btn);
        // Tapping the login button starts the sign-in screen with a different action from the one
        // openLink sees.
        assertEquals("774", runSignInScreen(activity));
        return activity;
    }

    @Test
    public void newUserSigningInLandsOnThePinScreen() throws Exception {
        // After the reset the server has no record of the user who signs in at the browser. The
        // test then expects the PIN setup screen and the user added on the server.
        mServer.reset();
        mServer.signInAtBrowser("u2", "bob@example.com", "Bob", "Ray");
        FragmentActivity activity = signInFromTheLoginScreen();
        await(() -> linkScreen(activity) instanceof NewUserPincodeFragment);
        assertTrue(mServer.hasUser("u2"));
        assertEquals("bob@example.com", SharedPreferenceUtil.getLeialinkUser(mApp).getEmail());
    }

    @Test
    public void knownUserSigningInLandsOnTheContentScreen() throws Exception {
        // Here the signed-in user already has a paired device on the server, and Link ends on the
        // content screen.
        mServer.pairDevice("u1", "Ann's phone");
        FragmentActivity activity = signInFromTheLoginScreen();
        await(() -> linkScreen(activity) instanceof LeiaLinkContentFragment);
        assertEquals("u1", SharedPreferenceUtil.getLeialinkUser(mApp).getId());
    }

    @Test
    public void logOutEndsTheSessionAndClearsTheUsersFiles() throws Exception {
        // One-slot array through which openSyncedGrid hands back the activity while returning the
        // grid.
        FragmentActivity[] activity = new FragmentActivity[1];
        openSyncedGrid(activity);
        click(activity[0], R.id.filebrowser_overflow_button);
        click(activity[0], R.id.settings_btn);
        click(activity[0], R.id.logout_btn);
        // The logout confirmation is a DialogFragment in the settings screen's child manager; its
        // button is tapped through the dialog's own window.
        tap(((DialogFragment) linkScreen(activity[0]).getChildFragmentManager()
                .findFragmentByTag(LeiaLinkSettingsFragment.LOGOUT_CONFIRMATION_DIALOG_TAG))
                .requireDialog().findViewById(R.id.dialog_settings_btn), 0);
        // Confirming logout runs the sign-in screen again, with its own action.
        assertEquals("775", runSignInScreen(activity[0]));

        assertTrue(linkScreen(activity[0]) instanceof LeiaLinkLoginFragment);
        assertEquals(null, SharedPreferenceUtil.getLeialinkUser(mApp));
        assertEquals(null, AuthStateManager.getInstance(mApp).getCurrent().getRefreshToken());
        // Passes when the user's folder is either gone or empty.
        assertTrue(!StoreLeiaLinkMediaUtilKt.getLeiaLinkDirectoryForUser(mApp, "u1").exists()
                || StoreLeiaLinkMediaUtilKt.getLeiaLinkDirectoryForUser(mApp, "u1").list().length == 0);
    }

    @Test
    public void switchAccountSignsInAnotherAccount() throws Exception {
        FragmentActivity activity = openLink();
        // The second user is added, paired and set up to sign in at the browser only after Link
        // has opened. The first open therefore still signs in the original user.
        mServer.addUser("u2", "bob@example.com", "Bob", "Ray");
        mServer.pairDevice("u2", "Bob's phone");
        mServer.signInAtBrowser("u2", "bob@example.com", "Bob", "Ray");
        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.settings_btn);
        click(activity, R.id.switch_account_btn);
        // Ann's session ends and Bob signs in; another user came back, so the login screen renews his session.
        assertEquals("777", runSignInScreen(activity));
        assertEquals("776", runSignInScreen(activity));

        await(() -> linkScreen(activity) instanceof LeiaLinkContentFragment);
        assertEquals("bob@example.com", SharedPreferenceUtil.getLeialinkUser(mApp).getEmail());
    }

    @Test
    public void tapOnACloudFileOpensThePlayer() throws Exception {
        FragmentActivity[] activity = new FragmentActivity[1];
        RecyclerView grid = openSyncedGrid(activity);
        // A plain tap on the first row starts the player with the synced file's file URI as data.
        tap(grid.getChildAt(0), 0);
        Intent player = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Uri.fromFile(syncedFile()), player.getData());
    }

    @Test
    public void copyPutsSelectedCloudFilesIntoTheChosenFolder() throws Exception {
        // External storage is pointed at a new temp root under /storage/emulated/0 that holds only
        // the folder Trip, so the copy dialog's first row is that folder.
        File device = new File("/storage/emulated/0");
        assertTrue(device.mkdirs() || device.isDirectory());
        File root = Files.createTempDirectory(device.toPath(), "tlink").toFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        File trip = new File(root, "Trip");
        assertTrue(trip.mkdir());
        FragmentActivity[] activity = new FragmentActivity[1];
        RecyclerView grid = openSyncedGrid(activity);

        // Held 100 ms past the long-press timeout to enter selection mode, which the copy action
        // in the selection overflow needs.
        tap(grid.getChildAt(0), ViewConfiguration.getLongPressTimeout() + 100);
        click(activity[0], R.id.filebrowser_select_media_overflow_button);
        click(activity[0], R.id.copy);
        // The copy dialog is found by tag in the Link screen's child manager; its folder list
        // reuses the photos_recyclerview id.
        View copyDialog = linkScreen(activity[0]).getChildFragmentManager().findFragmentByTag("CustomFilesDialog").requireView();
        RecyclerView folders = copyDialog.findViewById(R.id.photos_recyclerview);
        tap(folders.getChildAt(0), 0);
        tap(copyDialog.findViewById(R.id.filebrowser_bottom_toolbar_ok), 0);
        File copy = new File(trip, syncedFile().getName());
        // The copy counts as done once the target holds as many bytes as the synced file.
        await(() -> copy.length() == syncedFile().length());
        // Files go first, then Trip, then the root, because File.delete removes only empty
        // directories.
        for (File file : trip.listFiles()) file.delete();
        trip.delete();
        root.delete();
    }

    @Test
    public void deleteRemovesTheSelectedCloudFileOnTheServerAndLocally() throws Exception {
        FragmentActivity[] activity = new FragmentActivity[1];
        RecyclerView grid = openSyncedGrid(activity);
        File local = syncedFile();
        // Synced files are named server id, underscore, upload name, so stripping the suffix
        // leaves the id the server is asked about.
        String id = local.getName().replace("_beach_2x1.jpg", "");

        tap(grid.getChildAt(0), ViewConfiguration.getLongPressTimeout() + 100);
        click(activity[0], R.id.filebrowser_select_media_delete);
        // The delete confirmation is the latest dialog shown; its positive button confirms.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positivebutton), 0);
        // The grid is hidden once it has nothing to list.
        await(() -> !local.exists() && grid.getVisibility() == View.GONE);
        assertFalse(mServer.hasFile(id));
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    /** A leftover file the grid does not list, which the cloud does not have, goes in the sync. */
    @Test
    public void syncRemovesALeftoverFileTheGridDoesNotList() throws Exception {
        // Written before Link opens, with nothing uploaded to the cloud, so the first sync must
        // remove it and the empty-state text shows.
        File leftover = new File(StoreLeiaLinkMediaUtilKt.getLeiaLinkDirectoryForUser(mApp, "u1"), "notes.txt");
        Files.write(leftover.toPath(), new byte[] {1, 2, 3});
        FragmentActivity activity = openLink();
        assertTrue(linkScreen(activity) instanceof LeiaLinkContentFragment);
        View empty = linkScreen(activity).requireView().findViewById(R.id.leialink_no_photo_display_tv);
        await(() -> !leftover.exists() && empty.isShown());
        // Frames are drawn after the sync to check that the screen still stays on content once the
        // panels have moved.
        drawFrames(activity.getWindow().getDecorView());
        assertTrue(linkScreen(activity) instanceof LeiaLinkContentFragment);
    }

    /**
     * Connect new device shows a PIN; the phone's request with it brings up the confirmation
     * screen naming the phone. Returns the PIN.
     */
    private String pairingRequestFromAnnsPhone(FragmentActivity activity) throws Exception {
        click(activity, R.id.filebrowser_overflow_button);
        // The overflow must offer Connect new device before it is tapped.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connect_device_btn).getVisibility());
        click(activity, R.id.connect_device_btn);
        assertTrue(linkScreen(activity) instanceof PinCodeFragment);
        TextView pin = activity.findViewById(R.id.pin_code_tv);
        // The PIN counts as loaded once six characters are on screen.
        await(() -> pin.isShown() && pin.getText().length() == 6);

        // The request a phone would make with the shown PIN; the device name given here must come
        // back in the confirmation text.
        assertTrue(mServer.requestPairing(pin.getText().toString(), "phone-1", "Ann's phone"));
        await(() -> linkScreen(activity) instanceof LeiaLinkConfirmationFragment);
        TextView question = activity.findViewById(R.id.confirm_device_tv);
        assertEquals(mApp.getString(R.string.confirm_login_to_leialink, "Ann's phone"), question.getText().toString());
        return pin.getText().toString();
    }

    private static FragmentLeialinkConfirmationBinding confirmation(FragmentActivity activity) {
        // The binding's type comes from the return type, so this is only valid while the
        // confirmation screen is the current Link screen.
        return DataBindingUtil.findBinding(linkScreen(activity).requireView());
    }

    @Test
    public void acceptingThePhonesPairingRequestPairsItAndShowsTheContent() throws Exception {
        FragmentActivity activity = openLink();
        pairingRequestFromAnnsPhone(activity);
        // Tapping the binding's login button accepts the pairing.
        tap(confirmation(activity).loginBtn, 0);
        await(() -> linkScreen(activity) instanceof LeiaLinkContentFragment);
        assertEquals("Ann's phone", mServer.pairedDeviceName("u1"));
    }

    @Test
    public void rejectingThePhonesPairingRequestReturnsToAFreshPin() throws Exception {
        FragmentActivity activity = openLink();
        String usedPin = pairingRequestFromAnnsPhone(activity);
        // Tapping the binding's cancel button rejects the request.
        tap(confirmation(activity).cancelBtn, 0);
        await(() -> linkScreen(activity) instanceof PinCodeFragment);
        TextView pin = activity.findViewById(R.id.pin_code_tv);
        // A fresh PIN is both six characters long and different from the one the phone used.
        await(() -> pin.isShown() && pin.getText().length() == 6 && !usedPin.contentEquals(pin.getText()));
        assertEquals(null, mServer.pairedDeviceName("u1"));
    }

    /** The poll that no longer finds the phone and the answer to Cancel both report REJECTED: one step back. */
    @Test
    public void aRejectionReportedTwiceLeavesTheConfirmationOnce() throws Exception {
        FragmentActivity activity = openLink();
        pairingRequestFromAnnsPhone(activity);
        // The view model is scoped to the confirmation fragment, so this is the same instance
        // whose LiveData the screen observes.
        MutableLiveData<PairingStatus> status = new ViewModelProvider(linkScreen(activity))
                .get(LoginConfirmationViewModel.class).getPairingStatusLiveData();
        // postValue delivers on a later main-looper pass while setValue delivers at once, so the
        // observer receives REJECTED twice.
        status.postValue(PairingStatus.REJECTED);
        status.setValue(PairingStatus.REJECTED);
        await(() -> linkScreen(activity) instanceof PinCodeFragment);
        // Frames are drawn after both deliveries to check that the screen does not step back a
        // second time.
        drawFrames(activity.getWindow().getDecorView());
        assertTrue(linkScreen(activity) instanceof PinCodeFragment);
    }

    /** Recreated while the App Store QR dialog shows, the browser comes back on the PIN screen. */
    @Test
    public void recreatedWithTheStoreQrDialogShowingReturnsToThePinScreen() throws Exception {
        FragmentActivity activity = openLink();
        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.connect_device_btn);
        TextView pin = activity.findViewById(R.id.pin_code_tv);
        await(() -> pin.isShown() && pin.getText().length() == 6);
        click(activity, R.id.connect_app_store_iv);

        // Recreated while the store QR dialog, opened by tapping the store icon, is showing.
        mBrowser.recreate();
        FragmentActivity recreated = mBrowser.get();
        // Lookups use the recreated activity, since the old one's views are gone.
        await(() -> linkScreen(recreated) instanceof PinCodeFragment
                && ((TextView) recreated.findViewById(R.id.pin_code_tv)).getText().length() == 6);
    }

    @Test
    public void settingsShowTheAccountEmail() throws Exception {
        FragmentActivity activity = openLink();
        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.settings_btn);

        assertTrue(linkScreen(activity) instanceof LeiaLinkSettingsFragment);
        // The email is the one the signed-in setup stored.
        assertEquals("ann@example.com", ((TextView) activity.findViewById(R.id.account_email)).getText().toString());
    }

    @Test
    public void manageDevicesListsThePairedPhoneAndRemovesItOnConfirmation() throws Exception {
        // Paired before Link opens, so the manage-devices list loads with one device.
        mServer.pairDevice("u1", "Ann's phone");
        FragmentActivity activity = openLink();
        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.manage_devices_btn);
        Fragment screen = linkScreen(activity);
        TextView deviceName = activity.findViewById(R.id.device_name);
        await(() -> "Ann's phone".contentEquals(deviceName.getText()) && deviceName.isShown());

        FragmentManageDevicesBinding binding = DataBindingUtil.findBinding(screen.requireView());
        tap(binding.removeDeviceBtn, 0);
        // The confirmation dialog is found by its tag in the manage-devices screen's child
        // manager.
        DialogFragment confirmation = (DialogFragment) screen.getChildFragmentManager()
                .findFragmentByTag(ManageDevicesFragment.REMOVE_DEVICE_CONFIRMATION_DIALOG_TAG);
        tap(confirmation.requireDialog().findViewById(R.id.dialog_settings_btn), 0);
        // Done when the server has no paired device and the empty-state group shows.
        await(() -> mServer.pairedDeviceName("u1") == null && binding.emptyMsgGroup.getVisibility() == View.VISIBLE);
    }

    @Test
    public void offlineLinkShowsTheBadgeAndTheNoInternetDialog() throws Exception {
        // Sets the active network info to null after setUp marked the network online, so this test
        // runs offline.
        shadowOf(mApp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        FragmentActivity activity = openLink();
        assertTrue(linkScreen(activity) instanceof LeiaLinkContentFragment);
        // Link still opens on content and shows the offline badge.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlay_icon_iv).getVisibility());

        click(activity, R.id.filebrowser_overflow_button);
        click(activity, R.id.manage_devices_btn);
        // The no-internet dialog is looked up among the activity's own fragments, not in Link's
        // child manager, and must be showing.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NoInternetWhileAccessingLeiaLinkDialog && ((DialogFragment) f).requireDialog().isShowing()));
    }
}
