package com.lansarel.linkserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.lansarel.browser.model.LeiaLinkUser;
import com.lansarel.mediaplayer.MainApp;
import com.lansarel.util.ClickSynchronizer;
import com.lansarel.util.SharedPreferenceUtil;
import com.selvaria.leialoftloginlibrary.AuthStateManager;
import com.selvaria.leialoftloginlibrary.Configuration;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** What the Link tests start from: the local Link and sign-in server, with Ann signed in. */
public final class LinkTestSetup {
    private static SSLSocketFactory sPlatformSockets;

    private LinkTestSetup() {
    }

    /**
     * Starts the server afresh with Ann's account, signed in as after an earlier sign-in: the
     * sign-in library holds her tokens, the app her access token and Link user. Https connections
     * trust the local sign-in server (call {@link #tearDown} after the test).
     */
    public static LinkServer signedIn(Application app) throws Exception {
        resetSingletons();
        LinkServer server = LinkServer.start();
        server.reset();
        server.addUser("u1", "ann@example.com", "Ann", "Lee");
        server.signInAtBrowser("u1", "ann@example.com", "Ann", "Lee");
        server.issueToken("tok-1", "u1");
        server.issueRefreshToken("r1", "u1");
        SharedPreferenceUtil.storeAuthToken(app, "tok-1");
        SharedPreferenceUtil.storeLeialinkUser(app, new LeiaLinkUser("u1", "ann@example.com", "Ann", "Lee"));
        AuthStateManager.getInstance(app).replace(authState(server, "tok-1", System.currentTimeMillis() + 3600000, "r1"));
        trustSignInServer(server);
        return server;
    }

    /** Points the sign-in library at the local sign-in server, whose certificate https connections then trust. */
    public static void trustSignInServer(LinkServer server) throws Exception {
        Configuration.AUTH_ISSUER_URL = server.issuer();
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(LinkServer.keyStore());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        if (sPlatformSockets == null) {
            sPlatformSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public static void tearDown() throws ReflectiveOperationException {
        resetSingletons();
        AuthStateManager.getInstance(RuntimeEnvironment.getApplication()).replace(new AuthState());
        Configuration.AUTH_ISSUER_URL = null;
        if (sPlatformSockets != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(sPlatformSockets);
        }
    }

    /**
     * Process-wide objects outlive a test's application: the sign-in library's instance (and the
     * activity it was made with), the view-model factory (and its application), the click guard,
     * the player's list that a tap in the grid sets.
     */
    private static void resetSingletons() throws ReflectiveOperationException {
        Field login = Class.forName("com.selvaria.leialoftloginlibrary.LansaRelLogin").getDeclaredField("instance");
        login.setAccessible(true);
        login.set(null, null);
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Field lastClick = ClickSynchronizer.class.getDeclaredField("lastClickedTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        MainApp.mUriList = null;
    }

    /** The sign-in library's state after a sign-in at the local server: its endpoints and tokens. */
    public static AuthState authState(LinkServer server, String accessToken, long expiresAt, String refreshToken) {
        String issuer = server.issuer();
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                Uri.parse(issuer + "auth"), Uri.parse(issuer + "token"), null, Uri.parse(issuer + "logout"));
        AuthorizationRequest signIn = new AuthorizationRequest.Builder(config, "com.lansarel.redmediaplayer", "code",
                Uri.parse("com.lansarel.redmediaplayer:/oauth2redirect")).setScope("openid email profile").build();
        AuthorizationResponse code = new AuthorizationResponse.Builder(signIn)
                .setAuthorizationCode("code-0").setState(signIn.getState()).build();
        TokenResponse response = new TokenResponse.Builder(code.createTokenExchangeRequest()).setTokenType("Bearer")
                .setAccessToken(accessToken).setAccessTokenExpirationTime(expiresAt)
                .setRefreshToken(refreshToken).build();
        AuthState state = new AuthState(code, null);
        state.update(response, null);
        return state;
    }

    /** A side-by-side stereo JPEG, as the phone app uploads it. */
    public static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Lets the main looper and background work run until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
