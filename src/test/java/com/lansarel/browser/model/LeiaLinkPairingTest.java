/*
 * Creates a PincodeViewModel and waits until its PIN request reports DONE. It then resets the
 * server and reissues the access token, so the PIN is unknown while requests still carry a valid
 * token. Finally it waits for the model's polling to report EXPIRED.
 */
package com.lansarel.browser.model;

import static com.lansarel.linkserver.LinkTestSetup.await;

import android.app.Application;

import com.lansarel.linkserver.LinkServer;
import com.lansarel.linkserver.LinkTestSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PIN this device shows for pairing runs out (the pairing itself: LeiaLinkScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class LeiaLinkPairingTest {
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

    @Test
    public void expiredPinEndsPolling() throws Exception {
        PincodeViewModel pinModel = new PincodeViewModel(mApp);
        await(() -> pinModel.getPinCodeRequestLiveData().getValue() == PinCodeRequest.DONE);
        mServer.reset();
        // Reissued after the reset so the poll still authenticates and only the PIN is lost.
        mServer.issueToken("tok-1", "u1");
        // The server forgot the pin: the next poll is told "Pincode Invalid".
        await(() -> pinModel.getPinCodeRequestLiveData().getValue() == PinCodeRequest.EXPIRED);
    }
}
