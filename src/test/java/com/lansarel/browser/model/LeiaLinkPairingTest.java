package com.lansarel.browser.model;

import static com.lansarel.linkserver.LinkTestSetup.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lansarel.linkserver.LinkServer;
import com.lansarel.linkserver.LinkTestSetup;
import com.lansarel.login.type.PairingStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A phone pairs with the PIN this device shows, and the pairing is confirmed (jobs E6, E7). */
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
    public void phoneRequestingWithThePinIsConfirmedAndPaired() throws Exception {
        PincodeViewModel pinModel = new PincodeViewModel(mApp);
        await(() -> pinModel.getPinCodeRequestLiveData().getValue() == PinCodeRequest.DONE);
        String pin = pinModel.getPinCodeLiveData().getValue();
        assertEquals(6, pin.length());

        // The phone app sends the PIN; polling finds the pending device.
        mServer.requestPairing(pin, "phone-1", "Ann's phone");
        await(() -> Boolean.TRUE.equals(pinModel.getResultStatusLiveData().getValue()));
        PendingDevice pending = pinModel.getPendingDevice();
        assertEquals("Ann's phone", pending.getDeviceName());

        LoginConfirmationViewModel confirmModel = new LoginConfirmationViewModel(mApp);
        confirmModel.acceptPairing(pending, true);
        await(() -> confirmModel.getPairingStatusLiveData().getValue() == PairingStatus.ACCEPTED);
        assertEquals("Ann's phone", mServer.pairedDeviceName("u1"));
    }

    @Test
    public void expiredPinEndsPolling() throws Exception {
        PincodeViewModel pinModel = new PincodeViewModel(mApp);
        await(() -> pinModel.getPinCodeRequestLiveData().getValue() == PinCodeRequest.DONE);
        mServer.reset();
        mServer.issueToken("tok-1", "u1");
        // The server forgot the pin: the next poll is told "Pincode Invalid".
        await(() -> pinModel.getPinCodeRequestLiveData().getValue() == PinCodeRequest.EXPIRED);
    }
}
