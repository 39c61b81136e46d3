package com.lansarel.browser.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.lansarel.apollo.SessionTimeoutBroadcastReceiver;
import com.lansarel.linkserver.LinkServer;
import com.lansarel.util.SharedPreferenceUtil;
import com.selvaria.leialoftloginlibrary.AuthStateManager;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Link devices and tokens against the local Link server (jobs E8, E13, A8). */
@RunWith(RobolectricTestRunner.class)
public class LeiaLinkDevicesTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private LinkServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = LinkServer.start();
        mServer.reset();
        mServer.issueToken("tok-1", "u1");
        mServer.addUser("u1", "ann@example.com", "Ann", "Lee");
        SharedPreferenceUtil.storeAuthToken(mApp, "tok-1");
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private ManageDevicesViewModel.ResultStatus listDevices(ManageDevicesViewModel[] holder) throws Exception {
        ManageDevicesViewModel model = new ManageDevicesViewModel(mApp);
        holder[0] = model;
        await(() -> model.getPairedDeviceResultLiveData().getValue() != null
                && model.getPairedDeviceResultLiveData().getValue() != ManageDevicesViewModel.ResultStatus.LOADING);
        return model.getPairedDeviceResultLiveData().getValue();
    }

    @Test
    public void manageDevicesListsAndRemovesThePairedPhone() throws Exception {
        mServer.pairDevice("u1", "Ann's phone");
        ManageDevicesViewModel[] holder = new ManageDevicesViewModel[1];
        assertEquals(ManageDevicesViewModel.ResultStatus.SUCCEEDED, listDevices(holder));
        ManageDevicesViewModel model = holder[0];
        assertEquals("Ann's phone", model.getPairedDevice().getDeviceName());

        model.removePairedDevice();
        await(() -> model.getRemovePairedDeviceResultLiveData().getValue() == ManageDevicesViewModel.ResultStatus.SUCCEEDED);
        assertNull(model.getPairedDevice());
        assertNull(mServer.pairedDeviceName("u1"));

        // Removing again: the server has no device any more.
        model.removePairedDevice();
        await(() -> model.getRemovePairedDeviceResultLiveData().getValue() == ManageDevicesViewModel.ResultStatus.ERROR_DATA_NOT_FOUND);
    }

    private static AuthState signedInState(String accessToken, long expiresAt, String refreshToken) {
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                Uri.parse("https://127.0.0.1/auth"), Uri.parse("https://127.0.0.1/token"));
        TokenRequest request = new TokenRequest.Builder(config, "com.lansarel.redmediaplayer")
                .setGrantType("refresh_token").setRefreshToken("r1").build();
        TokenResponse response = new TokenResponse.Builder(request).setTokenType("Bearer")
                .setAccessToken(accessToken).setAccessTokenExpirationTime(expiresAt)
                .setRefreshToken(refreshToken).build();
        AuthState state = new AuthState(config);
        state.update(response, null);
        return state;
    }

    @Test
    public void expiredTokenIsReplacedByTheSignInLibrarysFreshOne() throws Exception {
        ManageDevicesViewModel[] holder = new ManageDevicesViewModel[1];
        assertEquals(ManageDevicesViewModel.ResultStatus.SUCCEEDED, listDevices(holder));

        mServer.expireToken("tok-1");
        mServer.issueToken("tok-2", "u1");
        AuthStateManager.getInstance(mApp).replace(signedInState("tok-2", System.currentTimeMillis() + 3600000, "r1"));
        assertEquals(ManageDevicesViewModel.ResultStatus.SUCCEEDED, listDevices(holder));
        assertEquals("tok-2", SharedPreferenceUtil.getAuthToken(mApp));
    }

    @Test
    public void refusedRefreshTimesTheSessionOut() throws Exception {
        ManageDevicesViewModel[] holder = new ManageDevicesViewModel[1];
        assertEquals(ManageDevicesViewModel.ResultStatus.SUCCEEDED, listDevices(holder));
        AtomicBoolean timedOut = new AtomicBoolean();
        BroadcastReceiver receiver = new SessionTimeoutBroadcastReceiver(() -> timedOut.set(true));
        LocalBroadcastManager.getInstance(mApp).registerReceiver(receiver,
                new IntentFilter(SessionTimeoutBroadcastReceiver.BROADCAST_LEIA_LOGIN_SESSION_TIMEOUT));

        mServer.expireToken("tok-1");
        // The stored access token ran out and there is no refresh token to renew it with.
        AuthStateManager.getInstance(mApp).replace(signedInState("tok-1", System.currentTimeMillis() - 1000, null));
        assertEquals(ManageDevicesViewModel.ResultStatus.ERROR, listDevices(holder));
        await(timedOut::get);
    }
}
