/*
 * Provides one shared entry point for an OAuth sign-in flow built on AppAuth. Login, account
 * switch, logout and refresh each launch LansaRelLoginActivity with an action code and the
 * optional feature branch, through either a result launcher or startActivityForResult. Token reads
 * go through the AuthState held by AuthStateManager. When a refresh is due or forced, a
 * refresh-token POST is sent straight to the token endpoint on a background coroutine while the
 * caller blocks. OAuth error responses and parse failures are recorded in that AuthState, and
 * every failed refresh returns null.
 */
package com.selvaria.leialoftloginlibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleObserver
import com.selvaria.leialoftanalyticslibrary.LeiaAnalytics
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.NoClientAuthentication
import net.openid.appauth.TokenResponse
import net.openid.appauth.internal.UriUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * LansaRelLogin is a class that allow app to login with Leia Loft account. It also allow developer to
 * switch and logout the account.
 *
 * Usage:
 *      val lansaRelLogin = LansaRelLogin.getInstance(this)
 *      lansaRelLogin.login(this)
 *      lansaRelLogin.switchAccounts(this)
 *      lansaRelLogin.logout(this)
 *      val token = lansaRelLogin.getTokens()
 *      if (token != null) {
 *      // has valid refresh token!!!
 *          Log.i(TAG, "GOT FRESH TOKEN:" + token.accessToken)
 *      }
 *
 **/
class LansaRelLogin(
    context: Context,
    private val environment: Environment = Environment.DEVELOPMENT,
    private val featureBranch: String? = null,
    private val authStateManager: AuthStateManager = AuthStateManager.getInstance(context)
) : LifecycleObserver {

    /**
     * Holds the process-wide instance and the intent constants.
     */
    companion object {
        const val EXTRA_IS_LOGGING_IN: String = "IS_LOGGING_IN"
        const val ACTION_LOGIN_STATUS_UPDATE = "ACTION_LOGIN_STATUS_UPDATE"

        /**
         * Volatile makes a write to instance visible to other threads at once.
         */
        @Volatile
        private var instance: LansaRelLogin? = null

        @JvmOverloads
        fun getInstance(
            context: Context,
            environment: Environment = Environment.DEVELOPMENT,
            featureBranch: String? = null,
            authStateManager: AuthStateManager = AuthStateManager.getInstance(context)
        ): LansaRelLogin {

            // Once an instance exists it is returned unchanged, so the environment, featureBranch
            // and authStateManager passed on later calls are ignored.
            return instance ?: LansaRelLogin(
                context,
                environment,
                featureBranch,
                authStateManager
            ).also { instance = it }
        }
    }

    /**
     * Configuration.ENVIRONMENT is global state, and each construction overwrites it with this
     * instance's environment.
     */
    init {
        LeiaAnalytics.i("[LeiaLogin] LansaRelLogin initiated for: " + context.packageName)
        Configuration.ENVIRONMENT = environment
    }

    /**
     * Without a resultLauncher the result comes back to the activity's onActivityResult with
     * request code 774, otherwise to the launcher's callback; selectAccount travels as an extra so
     * the login activity can ask for an account choice.
     */
    @JvmOverloads
    public fun login(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        selectAccount: Boolean = false
    ) {
        LeiaAnalytics.i("[LeiaLogin] login requested. selectAccount:" + selectAccount)
        Intent(activity, LansaRelLoginActivity::class.java).apply {
            // specify the custom action
            action = "774"
            putExtra("com.selvaria.leialoftloginlibrary.SELECT_ACCOUNT_EXTRA", selectAccount)
            putExtra("com.selvaria.leialoftloginlibrary.FEATURE_BRANCH", featureBranch)
        }.also {
            // Suppresses the transition animation when the login activity starts.
            it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            if (resultLauncher == null) {
                activity.startActivityForResult(it, 774)
            } else {
                resultLauncher.launch(it)
            }
        }
    }

    /**
     * Delegates to switchAccountsInternal; the overloads let Java callers omit the launcher.
     */
    @JvmOverloads
    fun switchAccounts(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    ) = switchAccountsInternal(activity, resultLauncher)

    @JvmOverloads
    fun logout(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    ) = logoutInternal(activity, resultLauncher)

    @JvmOverloads
    fun refresh(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    ) = refreshInternal(activity, resultLauncher)

    /**
     * With force set to true, a refresh is attempted even when the stored access token has not
     * expired.
     */
    @JvmOverloads
    fun getTokens(force: Boolean = false): Token? = getFreshTokens(force)

    /**
     * Uses action "777" and sends no select-account extra; without a launcher the request code is
     * 775.
     */
    private fun switchAccountsInternal(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>?
    ) {
        LeiaAnalytics.i("[LeiaLogin] switch account requested")
        Intent(activity, LansaRelLoginActivity::class.java).apply {
            action = "777"
            putExtra("com.selvaria.leialoftloginlibrary.FEATURE_BRANCH", featureBranch)
        }.also {
            it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            if (resultLauncher == null) {
                activity.startActivityForResult(
                    it,
                    775
                )
            } else {
                resultLauncher.launch(it)
            }
        }
    }

    /**
     * Uses action "775"; the login activity carries out the logout itself.
     */
    private fun logoutInternal(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>?
    ) {
        LeiaAnalytics.i("[LeiaLogin] logout requested")
        Intent(activity, LansaRelLoginActivity::class.java).apply {
            // specify the custom action
            action = "775"
            putExtra("com.selvaria.leialoftloginlibrary.FEATURE_BRANCH", featureBranch)
        }.also {
            it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            if (resultLauncher == null) {
                activity.startActivityForResult(
                    it,
                    775
                )
            } else {
                resultLauncher.launch(it)
            }
        }
    }

    /**
     * Uses action "776" with request code 776, so the refresh runs inside the login activity
     * rather than through getFreshTokens.
     */
    private fun refreshInternal(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>?
    ) {
        LeiaAnalytics.i("[LeiaLogin] refresh with chrome custom tab")
        Intent(activity, LansaRelLoginActivity::class.java).apply {
            // specify the custom action
            action = "776"
            putExtra("com.selvaria.leialoftloginlibrary.FEATURE_BRANCH", featureBranch)
        }.also {
            it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            if (resultLauncher == null) {
                activity.startActivityForResult(
                    it,
                    776
                )
            } else {
                resultLauncher.launch(it)
            }
        }
    }

    /**
     * Has three outcomes: null when there is no refresh token, the result of a network refresh
     * when one is due or forced, and otherwise the cached tokens.
     */
    private fun getFreshTokens(force: Boolean): Token? {
        try {
            LeiaAnalytics.i("[LeiaLogin] getFreshTokens(force: $force)")
            if (authStateManager.current.needsTokenRefresh || force) {

                // Without a refresh token there is nothing to exchange, so no network call is
                // made.
                if (authStateManager.current.refreshToken == null) {
                    LeiaAnalytics.i("[LeiaLogin] refresh token is null")
                    return null
                } else {
                    // GlobalScope.async runs refreshToken on the default dispatcher, and
                    // runBlocking holds the calling thread for the whole network round trip.
                    val future = GlobalScope.async {
                        return@async refreshToken()
                    }
                    return runBlocking { future.await() }
                }
            } else {
                LeiaAnalytics.i("[LeiaLogin] needTokenRefresh: " + authStateManager.current.needsTokenRefresh)
                // These cached values can be null when the state has never been authorized.
                return Token(
                    authStateManager.current.accessToken,
                    authStateManager.current.idToken
                )
            }
        } finally {

        }
    }

    /**
     * Sends the refresh grant by hand over the AppAuth connection builder instead of through
     * AuthorizationService, and returns a Token only on a successful response that includes an ID
     * token.
     */
    internal fun refreshToken(): Token? {
        try {
            val tokenRequest = authStateManager.current.createTokenRefreshRequest()
            // The client is treated as public, so no client secret is added to the request.
            val clientAuthentication = NoClientAuthentication.INSTANCE
            val connection =
                AppAuthConfiguration.DEFAULT.connectionBuilder.openConnection(tokenRequest.configuration.tokenEndpoint)
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // Keeps any Accept header the connection builder already set.
            if (TextUtils.isEmpty(connection.getRequestProperty("Accept"))) {
                connection.setRequestProperty("Accept", "application/json")
            }
            connection.doOutput = true

            val requestParameters = tokenRequest.requestParameters
            requestParameters.putAll(clientAuthentication.getRequestParameters(tokenRequest.clientId))

            // The form-encoded output is ASCII, so the character count equals the byte count; for
            // example "a=1&b=2" gives a Content-Length of 7.
            val requestBody = UriUtil.formUrlEncode(requestParameters)
            connection.setRequestProperty("Content-Length", requestBody.length.toString())
            // The finally block disconnects even when writing or reading throws, and the exception
            // then propagates to the outer catches.
            val responseBody = try {
                val os = OutputStreamWriter(
                    connection.outputStream
                )
                os.use {
                    os.write(requestBody)
                    os.flush()
                }
                val inputStream: InputStream
                // For a non-2xx status such as 400, the error stream is read so the server's JSON
                // error body can still be parsed below.
                if (connection.responseCode >= 200 && connection.responseCode < 300) {
                    inputStream = connection.inputStream
                } else {
                    // The server rejected the request - read the error output instead
                    inputStream = connection.errorStream
                }
                Utils.readInputStream(inputStream)
            } finally {
                connection.disconnect()
            }
            // A body that is not JSON throws JSONException, which is recorded in the AuthState by
            // the outer catch.
            val json = JSONObject(
                responseBody
            )
            // A JSON "error" key marks an OAuth error; the error code is looked up in AppAuth's
            // token-request error table to build the exception.
            if (json.has("error")) {
                var ex: AuthorizationException
                try {
                    val error = json.getString("error")
                    ex = AuthorizationException.fromOAuthTemplate(
                        AuthorizationException.TokenRequestErrors.byString(error),
                        error,
                        json.optString("error_description", null),
                        UriUtil.parseUriIfAvailable(json.optString("error_uri"))
                    )
                } catch (jsonEx: JSONException) {
                    LeiaAnalytics.e(jsonEx, "[LeiaLogin] Json Parsing error")
                    ex = AuthorizationException.fromTemplate(
                        AuthorizationException.GeneralErrors.JSON_DESERIALIZATION_ERROR,
                        jsonEx
                    )
                }
                // The cast picks the TokenResponse overload of update, which records the error in
                // the AuthState; execution then falls through and returns null.
                authStateManager.current.update(null as TokenResponse?, ex)

            } else {
                val response =
                    TokenResponse.Builder(tokenRequest).fromResponseJson(json).build()
                // Success counts only when an ID token is present; otherwise the AuthState is left
                // unchanged and null is returned.
                if (response.idToken != null) {
                    authStateManager.current.update(response, null)
                    return Token(
                        authStateManager.current.accessToken,
                        authStateManager.current.idToken
                    )
                } else {
                    LeiaAnalytics.i("[LeiaLogin] idToken is null after getting response")
                }
            }
        } catch (ex: AuthorizationException) {
            LeiaAnalytics.e(ex, "[LeiaLogin] AuthorizationException")
            ex.printStackTrace()
            authStateManager.current.update(null as TokenResponse?, ex)

        } catch (jsonEx: JSONException) {
            LeiaAnalytics.e(jsonEx, "[LeiaLogin] JSONException")
            jsonEx.printStackTrace()
            val ex = AuthorizationException.fromTemplate(
                AuthorizationException.GeneralErrors.JSON_DESERIALIZATION_ERROR,
                jsonEx
            )
            authStateManager.current.update(null as TokenResponse?, ex)
        } catch (hostEx: UnknownHostException) {
            LeiaAnalytics.e(hostEx, "[LeiaLogin] UnknownHostException")
            hostEx.printStackTrace()
        } catch (hostEx: SocketTimeoutException) {
            LeiaAnalytics.e(hostEx, "[LeiaLogin] SocketTimeoutException")
            hostEx.printStackTrace()
        } catch (ex: Exception) {
            LeiaAnalytics.e(ex, "[LeiaLogin] Exception")
            ex.printStackTrace()
        }

        // Every path except a successful refresh with an ID token ends here.
        LeiaAnalytics.i("[LeiaLogin] return null")
        return null
    }

    /**
     * With a feature branch, the branch name and a hyphen go in front of the auth host; the domain
     * is taken from environment.label.
     */
    fun getProfileUrl(): String {
        return if (featureBranch != null) {
            "https://" + featureBranch + "-auth." + environment.label + ".com/auth/realms/lansarel/account";
        } else {
            "https://auth." + environment.label + ".com/auth/realms/lansarel/account";
        }
    }

    /**
     * A missing expiry is treated as 0, which returns false whether or not the state is
     * authorized; otherwise the expiry in epoch milliseconds is compared with the current time.
     */
    public fun isAccessTokenValid(): Boolean {
        val expiration = authStateManager.current.accessTokenExpirationTime ?: 0L
        if (expiration == 0L) {
            if (authStateManager.current.isAuthorized) {
                return false
            }
            return false
        } else {
            return expiration > System.currentTimeMillis()
        }
    }

    /**
     * Passes the browser authorization result to AuthStateManager, which produces the updated
     * AuthState.
     */
    public fun updateAfterAuthorization(
        resp: AuthorizationResponse?,
        ex: AuthorizationException?
    ): AuthState? {
        return authStateManager.updateAfterAuthorization(resp, ex)
    }

    /**
     * Builds a new AuthState that keeps only the service configuration and any registration
     * response, which drops all tokens; when there is no configuration, the state is not replaced.
     */
    fun clearAuthState() {
        LeiaAnalytics.i("[LeiaLogin] clearAuthState requested")
        val current = authStateManager.current
        current.authorizationServiceConfiguration?.let {
            val clearedState = AuthState(it)
            if (current.lastRegistrationResponse != null) {
                clearedState.update(current.lastRegistrationResponse)
            }
            authStateManager.replace(clearedState)
        }
    }
}
