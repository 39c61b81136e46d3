/*
 * Runs OpenID Connect sign-in, token refresh, sign-out and account switching through AppAuth,
 * choosing the flow from a numeric action string on the launching intent. setState routes to
 * login, logout, switchAccounts or refresh; login and the sign-out paths first reuse or fetch the
 * issuer configuration on a background coroutine, then open a browser flow with
 * startActivityForResult, whose outcome comes back in onActivityResult under request code 770, 772
 * or 778. Shared state lives in AuthStateManager's current AuthState, which is updated after
 * authorization and token exchange and replaced with a fresh state on sign-out. Results reach the
 * caller as an Intent with a User extra under result code 787, or an error message under 789, and
 * every call to finish also broadcasts locally that login is no longer in progress.
 */
package com.selvaria.leialoftloginlibrary

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.auth0.android.jwt.JWT
import com.selvaria.leialoftanalyticslibrary.LeiaAnalytics
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

internal class LansaRelLoginActivity : Activity() {
    /**
     * Built once by setExceptionHandler; it must exist before login, logout or switchAccounts run,
     * because they add it to their coroutine scope and reading an unset lateinit throws.
     */
    private lateinit var coroutineExceptionHandler: CoroutineExceptionHandler
    /**
     * Nullable because onStop and onDestroy dispose it, so every method that needs it calls
     * initAuthorizationService first.
     */
    private var authorizationService: AuthorizationService? = null
    /**
     * Assigned in onCreate and reassigned in setState, so it is set before any flow starts.
     */
    internal lateinit var authStateManager: AuthStateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        LeiaAnalytics.i("LansaRelLoginActivity created with action: " + intent?.action)

        initAuthorizationService()
        authStateManager = AuthStateManager.getInstance(this)
        // Must come before setState, because setState may launch coroutines that use the handler.
        setExceptionHandler()
        // The double-bang throws if the activity was started without an intent.
        setState(intent!!)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LeiaAnalytics.i("LansaRelLoginActivity.onNewIntent with action: " + intent?.action)

        // A new intent goes through the same dispatch as onCreate; the service is re-created
        // because onStop may have disposed it meanwhile.
        if (intent != null) {
            initAuthorizationService()
            setExceptionHandler()
            setState(intent)
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LeiaAnalytics.i("onActivityResult requestCode: $requestCode")

        // Any non-OK result, such as the user closing the browser, finishes without setResult, so
        // the caller receives the platform default of RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK) {
            LeiaAnalytics.i("onActivityResult User cancelled")
            finish()
        } else {
            // 770: authorization, 772: end session, 778: end session before selecting another account
            when (requestCode) {
                770 -> completeAuthorizationRequest(data)
                772 -> {
                    // Unlike completeEndSessionRequest, this path returns 787 with no data Intent
                    // at all, and clears state through clearAuthState.
                    setResult(787, null)
                    clearAuthState()
                    finish()
                }
                // The end-session step of switchAccounts is done, so sign-in starts again with a
                // forced login prompt.
                778 -> login(true)
                else -> LeiaAnalytics.e("unrecognized requestCode: $requestCode")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        LeiaAnalytics.i("LansaRelLoginActivity.onStart")
        // Pairs with onStop, which disposes the service; coming back to the foreground re-creates
        // it.
        initAuthorizationService()
    }

    override fun onStop() {
        super.onStop()
        LeiaAnalytics.i("LansaRelLoginActivity.onStop")
        // Disposing releases the browser connection; setting null makes initAuthorizationService
        // build a new one on next use.
        authorizationService?.dispose()
        authorizationService = null
    }

    override fun onDestroy() {
        super.onDestroy()
        LeiaAnalytics.i("LansaRelLoginActivity.onDestroy")
        authorizationService?.dispose()
        authorizationService = null
    }

    private fun initAuthorizationService() {
        if (authorizationService == null) {
            authorizationService = AuthorizationService(this)
        }
    }

    /**
     * Keeps only the service configuration and the last registration response, dropping tokens;
     * unlike completeEndSessionRequest it throws if no configuration is stored.
     */
    private fun clearAuthState() {
        val oldState = authStateManager.current
        val clearedState = AuthState(oldState.authorizationServiceConfiguration!!)
        if (oldState.lastRegistrationResponse != null) {
            clearedState.update(oldState.lastRegistrationResponse)
        }
        authStateManager.replace(clearedState)
    }

    private fun setExceptionHandler() {
        // The guard keeps onNewIntent from replacing a handler that running coroutines already
        // hold.
        if (!::coroutineExceptionHandler.isInitialized) {
            coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                                                 CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    LeiaAnalytics.e(exception, "Coroutine exception")
                    exception.printStackTrace()
                    // Every uncaught coroutine failure, such as a failed configuration fetch, ends
                    // the activity with result 789 and the exception message.
                    finishWithError(exception.message)
                }
            }
        }
    }

    /**
     * For example, action "774" with SELECT_ACCOUNT_EXTRA true calls login(true), which adds
     * prompt=login; "771" and "773" just finish, and any unknown action falls back to logout.
     */
    private fun setState(intent: Intent) {
        LeiaAnalytics.i("LansaRelLoginActivity.setState with action: " + intent.action)
        authStateManager = AuthStateManager.getInstance(this)
        // The action carries a request code as a string
        when (intent.action) {
            "770" -> completeAuthorizationRequest(intent)
            "772" -> completeEndSessionRequest()
            "776" -> refresh()
            "774" -> {
                val selectAccount: Boolean = intent.getBooleanExtra("com.selvaria.leialoftloginlibrary.SELECT_ACCOUNT_EXTRA", false)
                login(selectAccount)
            }
            "775" -> logout()
            "777" -> switchAccounts()
            "771", "773" -> finish()
            else -> {
                LeiaAnalytics.e("Unrecognized action: " + intent.action)
                logout()
            }
        }
    }

    private fun login(selectAccount: Boolean) {
        LeiaAnalytics.i("LansaRelLoginActivity.login Login started")
        // With no connection the activity finishes without a result, so the caller sees
        // RESULT_CANCELED.
        if (!isNetworkConnected(this)) {
            LeiaAnalytics.i("LansaRelLoginActivity.login network is not available. can't start login.")
            finish()
        } else {
            // Failures from getServiceConfiguration surface here as exceptions and reach
            // coroutineExceptionHandler, which ends with result 789.
            CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
                val serviceConfiguration = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
                    getServiceConfiguration()
                }
                buildAuthorizationRequest(serviceConfiguration, selectAccount)
            }
        }
    }

    private fun logout() {
        LeiaAnalytics.i("LansaRelLoginActivity.logout logout started")
        CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
            val serviceConfiguration = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
                getServiceConfiguration()
            }
            buildEndSessionRequest(serviceConfiguration)
        }
    }

    private fun switchAccounts() {
        LeiaAnalytics.i("LansaRelLoginActivity.switchAccounts switch accounted started")
        CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
            val serviceConfiguration = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
                getServiceConfiguration()
            }
            // Passing 778 makes onActivityResult chain into login(true) once the end-session
            // browser step returns.
            buildEndSessionRequest(serviceConfiguration, 778)
        }
    }

    private fun refresh() {
        LeiaAnalytics.i("LansaRelLoginActivity.refresh refreshing tokens")
        if (!isNetworkConnected(this)) {
            LeiaAnalytics.i("LansaRelLoginActivity.refresh network is not available")
            finish()
        } else {
            // A refresh needs both a stored configuration and a refresh token; if either is
            // missing the activity finishes with no result set.
            if (authStateManager.current.authorizationServiceConfiguration == null ||
                    authStateManager.current.refreshToken == null
                    ) {
                finish()
            } else {
                val tokenRequest = TokenRequest.Builder(
                        authStateManager.current.authorizationServiceConfiguration!!,
                        packageName
                ).apply {
                    setRefreshToken(authStateManager.current.refreshToken)
                    // Requesting "openid" again asks the server for a new id token, which
                    // setResult decodes afterwards.
                    setScope("openid email profile")
                    setGrantType("refresh_token")
                }.build()

                initAuthorizationService()

                // The state is updated with both response and exception before branching, so it
                // reflects the outcome either way.
                authorizationService?.performTokenRequest(
                        tokenRequest
                ) { response: TokenResponse?, tokenExchangeException: AuthorizationException? ->
                    authStateManager.updateAfterTokenResponse(response, tokenExchangeException)
                    when {
                        tokenExchangeException != null -> {
                            LeiaAnalytics.e(tokenExchangeException, "LansaRelLoginActivity.refresh tokenExchangeException")
                            // A failed refresh falls back to a full sign-out rather than returning
                            // the stale tokens.
                            logout()
                        }
                        else -> {
                            LeiaAnalytics.i("LansaRelLoginActivity.refresh Tokens successfully exchanged")
                            setResult()
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns AppAuth's callback-based discovery into a suspend call; every branch resumes the
     * continuation exactly once, either with a configuration or with an exception.
     */
    private suspend fun getServiceConfiguration(): AuthorizationServiceConfiguration {
        return suspendCoroutine { cont ->
            LeiaAnalytics.i("LansaRelLogin.getServiceConfiguration fetching service configuration")
            if (authStateManager.current.authorizationServiceConfiguration != null) {
                // A cached configuration skips the network fetch entirely.
                cont.resume(authStateManager.current.authorizationServiceConfiguration!!)
            } else {
                // fetchFromIssuer reads the issuer's .well-known/openid-configuration document and
                // calls back with either a configuration or an exception.
                AuthorizationServiceConfiguration.fetchFromIssuer(
                        getServiceConfigurationUrl()
                ) { serviceConfiguration: AuthorizationServiceConfiguration?,
                    ex: AuthorizationException? ->
                    LeiaAnalytics.i("AuthorizationServiceConfiguration.fetchFromIssuer returned")
                    when {
                        ex != null -> {
                            LeiaAnalytics.e(ex, "LansaRelLogin.getServiceConfiguration exception")
                            cont.resumeWithException(ex)
                        }
                        else -> {
                            LeiaAnalytics.i("LansaRelLogin.getServiceConfiguratio no exception")
                            if (serviceConfiguration != null) {
                                LeiaAnalytics.i("LansaRelLogin.getServiceConfiguration replacing configuration")
                                // This replaces the whole AuthState with one holding only the
                                // configuration, so any previous tokens are dropped; it only runs
                                // when no configuration was cached.
                                authStateManager.replace(AuthState(serviceConfiguration))
                                if (authStateManager.current.authorizationServiceConfiguration != null) {
                                    cont.resume(authStateManager.current.authorizationServiceConfiguration!!)
                                } else {
                                    LeiaAnalytics.e("LansaRelLogin.getServiceConfiguration serviceConfiguration is null")
                                    val exception = Exception("serviceConfiguration is null")
                                    LeiaAnalytics.e(exception, "LansaRelLogin.getServiceConfiguration exception")
                                    cont.resumeWithException(exception)
                                }
                            } else {
                                LeiaAnalytics.e("LansaRelLogin.getServiceConfiguration serviceConfiguration is null")
                                val nullException = Exception("serviceConfiguration is null2")
                                LeiaAnalytics.e(nullException, "LansaRelLogin.getServiceConfiguration exception")
                                cont.resumeWithException(nullException)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getServiceConfigurationUrl(): Uri {
        // When FEATURE_BRANCH is set, its value prefixes the auth host followed by "-auth",
        // selecting a per-branch server in the configured environment.
        val featureBranch = intent.getStringExtra("com.selvaria.leialoftloginlibrary.FEATURE_BRANCH")
        // A configured issuer (the local sign-in server) takes the place of the environment's host.
        Configuration.AUTH_ISSUER_URL?.let { return Uri.parse(it) }
        return if (featureBranch != null) {
            Uri.parse("https://$featureBranch-auth.${Configuration.ENVIRONMENT.label}.example/auth/realms/sample/")
        } else {
            Uri.parse("https://auth.${Configuration.ENVIRONMENT.label}.example/auth/realms/sample/")
        }
    }

    private fun buildAuthorizationRequest(
        serviceConfig: AuthorizationServiceConfiguration,
        selectAccount: Boolean
    ) {
        LeiaAnalytics.i("LansaRelLoginActivity.buildAuthorizationRequest building authorization request")
        // AppAuth's builder generates a PKCE code verifier by default, which
        // createTokenExchangeRequest later sends with the code exchange.
        val authorizationRequestBuilder = AuthorizationRequest.Builder(
            serviceConfig,
            packageName,
            "code",  // Request authorization code
            Uri.parse("$packageName:/oauth2redirect")
        ).apply {
            setScope("openid email profile")
            if (selectAccount) {
                // prompt=login makes the server ask for credentials even if a browser session
                // exists, which lets the user pick another account.
                setPrompt(AuthorizationRequest.Prompt.LOGIN)
            }
        }

        val authorizationRequest = authorizationRequestBuilder.build()
        initAuthorizationService()
        val authIntent = authorizationService?.getAuthorizationRequestIntent(authorizationRequest)
        // No-animation here, together with overridePendingTransition in finish, keeps the hop
        // through this activity invisible.
        authIntent?.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // The response returns to onActivityResult under 770, which leads to
        // completeAuthorizationRequest.
        startActivityForResult(authIntent, 770)
    }

    /**
     * code defaults to 772 for a plain sign-out; switchAccounts passes 778 so a sign-in follows.
     */
    private fun buildEndSessionRequest(
        serviceConfig: AuthorizationServiceConfiguration,
        code: Int = 772
    ) {
        LeiaAnalytics.i("LansaRelLoginActivity.buildEndSessionRequest building end session request: idToken present ${authStateManager.current.idToken != null}")
        when {
            // Without an id token there is no hint for the end-session request, so no browser step
            // runs: switching goes straight to a forced login, and sign-out is finished locally.
            authStateManager.current.idToken == null -> {
                when (code) {
                    778 -> {
                        login(true)
                    }
                    else -> {
                        LeiaAnalytics.i("LansaRelLoginActivity.buildEndSessionRequest idToken is null")
                        completeEndSessionRequest()
                    }
                }
            }
            else -> {
                val postLogoutRedirectURI = Uri.parse("$packageName:/oauth2redirect")

                val request = EndSessionRequest.Builder(serviceConfig).apply {
                    setPostLogoutRedirectUri(postLogoutRedirectURI)
                }
                    .setIdTokenHint(authStateManager.current.idToken).build()
                initAuthorizationService()
                var authorizationIntent: Intent? = null
                if (authorizationService != null) {
                    authorizationIntent = authorizationService!!.getEndSessionRequestIntent(request)
                }
                authorizationIntent?.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivityForResult(authorizationIntent, code)
            }
        }
    }

    /**
     * Reached from onActivityResult with the result data, or from setState when the redirect
     * intent itself carries action "770"; data must not be null, or the double-bang throws.
     */
    private fun completeAuthorizationRequest(data: Intent?) {
        data!!
        // Use the data Intent from onActivityResult to construct the
        // AuthorizationResponse, and exchange it for an access token
        val authorizationResponse = AuthorizationResponse.fromIntent(data)
        val authorizationException = AuthorizationException.fromIntent(data)

        LeiaAnalytics.i("LansaRelLoginActivity.performTokenRequest " + authStateManager.current.isAuthorized.toString())
        if (authorizationResponse != null) {
            // The authorization response is stored before the exchange, so AuthState holds it when
            // the token response arrives.
            authStateManager.updateAfterAuthorization(authorizationResponse, null)

            initAuthorizationService()

            authorizationService?.performTokenRequest(
                authorizationResponse.createTokenExchangeRequest()
            ) { response: TokenResponse?, ex: AuthorizationException? ->
                when {
                    // Success is judged by a non-null response; on failure the stored
                    // authorization is abandoned and a sign-out runs.
                    response != null -> {
                        authStateManager.updateAfterTokenResponse(response, ex)
                        LeiaAnalytics.i("LansaRelLoginActivity.performTokenRequest Tokens successfully exchanged")
                        setResult()
                    }
                    else -> {
                        LeiaAnalytics.e(ex, "LansaRelLoginActivity.performTokenRequest exception")
                        logout()
                    }
                }
            }
        } else {
            // Both branches only log; the activity finishes without a result, so the caller sees
            // RESULT_CANCELED.
            when {
                authorizationException != null -> {
                    LeiaAnalytics.e(authorizationException, "LansaRelLoginActivity.performTokenRequest exception")
                }
                else -> {
                    LeiaAnalytics.e("LansaRelLoginActivity.performTokenRequest authorizationResponse is null")
                }
            }
            finish()
        }
    }

    private fun completeEndSessionRequest() {
        LeiaAnalytics.i("LansaRelLoginActivity.completeEndSessionRequest completing logout.")
        // Replace the current `AuthState` with a fresh instance (using the
        // AuthorizationServiceConfiguration from the current instance). This clears
        // the cached tokens and any authorization state.
        if (authStateManager.current.authorizationServiceConfiguration != null) {
            val clearedState = AuthState(authStateManager.current.authorizationServiceConfiguration!!)
            if (authStateManager.current.lastRegistrationResponse != null) {
                clearedState.update(authStateManager.current.lastRegistrationResponse)
            }
            authStateManager.replace(clearedState)
        }
        val intent = Intent()
        // The explicit cast picks the Parcelable overload of putExtra, so callers find the key
        // present with a null value.
        intent.putExtra("com.selvaria.leialoftloginlibrary.USER_EXTRA", null as com.selvaria.leialoftloginlibrary.User?)
        setResult(787, intent)
        LeiaAnalytics.i("LansaRelLoginActivity.completeEndSessionRequest logout is finished")
        finish()
    }

    /**
     * A no-argument overload separate from Activity.setResult(int, Intent); it builds the User
     * from the id token claims plus the stored tokens.
     */
    private fun setResult() {
        LeiaAnalytics.i("LansaRelLoginActivity.setResult setResult started")
        if (authStateManager.current.idToken != null) {
            // The JWT is only decoded, not verified; claims missing from the token become null
            // fields in User.
            val jwt = JWT(authStateManager.current.idToken!!)

            // Construct User data
            LeiaAnalytics.i("LansaRelLoginActivity.setResult setting user result")
            val intent = Intent()
            intent.putExtra(
                    "com.selvaria.leialoftloginlibrary.USER_EXTRA",
                    com.selvaria.leialoftloginlibrary.User(
                            jwt.getClaim("sub").asString(),
                            jwt.getClaim("preferred_username").asString(),
                            jwt.getClaim("given_name").asString(),
                            jwt.getClaim("family_name").asString(),
                            jwt.getClaim("email").asString(),
                            jwt.getClaim("phone_number").asString(),
                            authStateManager.current.idToken,
                            authStateManager.current.accessToken,
                            authStateManager.current.refreshToken,
                            jwt.getClaim("idp").asString(),
                            jwt.getClaim("picture").asString()
                    )
            )
            setResult(787, intent)
        } else {
            LeiaAnalytics.e("LansaRelLoginActivity.setResult idToken is null")
            val intent = Intent()
            intent.putExtra("com.selvaria.leialoftloginlibrary.USER_EXTRA", null as com.selvaria.leialoftloginlibrary.User?)
            // Without an id token the caller still gets 787, but with a null User, the same shape
            // as a completed sign-out.
            setResult(787, intent)
        }
        LeiaAnalytics.i("LansaRelLoginActivity.performTokenRequest finished")
        finish()
    }

    /**
     * Every exit path, including finishWithError and the early network checks, passes through here
     * and broadcasts IS_LOGGING_IN false so listeners stop waiting.
     */
    override fun finish() {
        super.finish()
        LeiaAnalytics.i("LansaRelLoginActivity.finish()")
        // Zero resources disable the closing animation, matching the no-animation flag on the
        // browser intents.
        overridePendingTransition(0, 0)
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val loggingIn = Intent()
        loggingIn.action = "ACTION_LOGIN_STATUS_UPDATE"
        loggingIn.putExtra("IS_LOGGING_IN", false)
        localBroadcastManager.sendBroadcast(loggingIn)
    }

    /**
     * Returns result 789 with the message under AUTH_ERROR_EXTRA; the message may be null when the
     * exception had none.
     */
    internal fun finishWithError(errorMessage: String?) {
        val intent = Intent()
        intent.putExtra("com.selvaria.leialoftloginlibrary.AUTH_ERROR_EXTRA", errorMessage)
        setResult(789, intent)
        finish()
    }
}
