package com.lansarel.browser.fragments.leialink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lansarel.browser.model.LeiaLinkUser;
import com.lansarel.filebrowser.FileBrowserActivity;
import com.lansarel.linkserver.LinkServer;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.ClickSynchronizer;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The Link screens, opened from the browser's drawer as a user opens them (jobs E1, E5, E8). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeiaLinkScreensTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private LinkServer mServer;
    private ActivityController<FileBrowserActivity> mBrowser;

    @After
    public void tearDown() throws ReflectiveOperationException {
        if (mBrowser != null) mBrowser.pause().stop().destroy();
        // The sign-in library keeps its first activity for the process; the next test starts afresh.
        Field instance = Class.forName("com.selvaria.leialoftloginlibrary.LansaRelLogin").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field lastClick = ClickSynchronizer.class.getDeclaredField("lastClickedTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    @Before
    public void setUp() throws Exception {
        Field lastClick = ClickSynchronizer.class.getDeclaredField("lastClickedTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        mServer = LinkServer.start();
        mServer.reset();
        // The sign-in library's state is one per process: start signed out.
        AuthStateManager.getInstance(mApp).replace(new AuthState());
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

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens Link from the drawer; the sign-in library's refresh screen runs and its result comes back. */
    private FragmentActivity openLink() {
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mBrowser = Robolectric.buildActivity(FileBrowserActivity.class).setup();
        FragmentActivity activity = mBrowser.get();
        idle();
        click(activity, R.id.filebrowser_toolbar_drawer_display);
        click(activity, R.id.leialink);
        ShadowActivity.IntentForResult refresh = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("776", refresh.intent.getAction());
        ActivityController<? extends Activity> loginController = Robolectric.buildActivity(loginActivity(), refresh.intent).setup();
        Activity login = loginController.get();
        assertTrue(login.isFinishing());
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

    private static LeiaLinkNavigationFragment navigation(FragmentActivity activity) {
        return (LeiaLinkNavigationFragment) activity.getSupportFragmentManager().findFragmentByTag("LeiaLinkNavigationFragment");
    }

    private static Fragment linkScreen(FragmentActivity activity) {
        return navigation(activity).getChildFragmentManager().findFragmentById(R.id.leialink_container_view);
    }

    @Test
    public void signedOutLinkShowsTheLoginScreen() {
        goOnline();
        FragmentActivity activity = openLink();

        assertTrue(linkScreen(activity) instanceof LeiaLinkLoginFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.leialogin_btn).getVisibility());
    }
}
