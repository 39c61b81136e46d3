/*
 * Exercises ManageDevicesViewModel against the local Link server with no screen involved. Each
 * check builds a fresh model and waits until its paired-device LiveData leaves LOADING, then reads
 * the final status. The tests cover removing a device the server does not have, using a newer
 * access token placed in the sign-in library's auth state, and broadcasting a session timeout when
 * the access token has expired and there is no refresh token.
 */
package com.lansarel.browser.model;

import static org.junit.Assert.assertEquals;
import static com.lansarel.linkserver.LinkTestSetup.await;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lansarel.apollo.SessionTimeoutBroadcastReceiver;
import com.lansarel.linkserver.LinkServer;
import com.lansarel.linkserver.LinkTestSetup;
import com.lansarel.util.SharedPreferenceUtil;
import com.selvaria.leialoftloginlibrary.AuthStateManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/** Link devices and tokens against the local Link server. */
@RunWith(RobolectricTestRunner.class)
public class LeiaLinkDevicesTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private LinkServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = LinkTestSetup.signedIn(mApp);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        LinkTestSetup.tearDown();
    }

    private ManageDevicesViewModel.ResultStatus listDevices(ManageDevicesViewModel[] holder) throws Exception {
        // Each call builds a new model and so starts a new lookup; the holder hands the model back
        // while the return gives its settled status.
        ManageDevicesViewModel model = new ManageDevicesViewModel(mApp);
        holder[0] = model;
        // Both null and LOADING count as not yet settled.
        await(() -> model.getPairedDeviceResultLiveData().getValue() != null
                && model.getPairedDeviceResultLiveData().getValue() != ManageDevicesViewModel.ResultStatus.LOADING);
        return model.getPairedDeviceResultLiveData().getValue();
    }

    @Test
    public void removingAPhoneTheServerNoLongerHasIsReportedAsNotFound() throws Exception {
        ManageDevicesViewModel[] holder = new ManageDevicesViewModel[1];
        assertEquals(ManageDevicesViewModel.ResultStatus.SUCCEEDED, listDevices(holder));
        ManageDevicesViewModel model = holder[0];

        // The server has no device (removed already).
        model.removePairedDevice();
        // Only ERROR_DATA_NOT_FOUND ends the wait; any other status leaves await waiting.
        await(() -> model.getRemovePairedDeviceResultLiveData().getValue() == ManageDevicesViewModel.ResultStatus.ERROR_DATA_NOT_FOUND);
    }

    @Test
    public void expiredTokenIsReplacedByTheSignInLibrarysFreshOne() throws Exception {
        ManageDevicesViewModel[] holder = new ManageDevicesViewModel[1];
        assertEquals(ManageDevicesViewModel.ResultStatus.SUCCEEDED, listDevices(holder));

        // tok-1 stops working on the server and tok-2 is issued for the same user.
        mServer.expireToken("tok-1");
        mServer.issueToken("tok-2", "u1");
        // The new auth state carries tok-2, valid for an hour ahead (3600000 ms), with refresh
        // token r1.
        AuthStateManager.getInstance(mApp).replace(LinkTestSetup.authState(mServer, "tok-2", System.currentTimeMillis() + 3600000, "r1"));
        assertEquals(ManageDevicesViewModel.ResultStatus.SUCCEEDED, listDevices(holder));
        // The token the model used is also the one left in shared preferences.
        assertEquals("tok-2", SharedPreferenceUtil.getAuthToken(mApp));
    }

    @Test
    public void refusedRefreshTimesTheSessionOut() throws Exception {
        ManageDevicesViewModel[] holder = new ManageDevicesViewModel[1];
        assertEquals(ManageDevicesViewModel.ResultStatus.SUCCEEDED, listDevices(holder));
        AtomicBoolean timedOut = new AtomicBoolean();
        // The callback flips the flag when the timeout broadcast arrives through
        // LocalBroadcastManager.
        BroadcastReceiver receiver = new SessionTimeoutBroadcastReceiver(() -> timedOut.set(true));
        LocalBroadcastManager.getInstance(mApp).registerReceiver(receiver,
                new IntentFilter(SessionTimeoutBroadcastReceiver.BROADCAST_LEIA_LOGIN_SESSION_TIMEOUT));

        mServer.expireToken("tok-1");
        // The stored access token ran out and there is no refresh token to renew it with.
        AuthStateManager.getInstance(mApp).replace(LinkTestSetup.authState(mServer, "tok-1", System.currentTimeMillis() - 1000, null));
        assertEquals(ManageDevicesViewModel.ResultStatus.ERROR, listDevices(holder));
        // Passes once the session timeout broadcast has reached the receiver.
        await(timedOut::get);
    }
}
