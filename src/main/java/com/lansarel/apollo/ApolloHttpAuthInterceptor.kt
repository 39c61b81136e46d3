package com.lansarel.apollo

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.selvaria.leialoftloginlibrary.Environment
import com.selvaria.leialoftloginlibrary.LansaRelLogin
import com.selvaria.leialoftloginlibrary.Token
import com.lansarel.mediaplayer.BuildConfig
import com.lansarel.mediaplayer.MainApp
import com.lansarel.util.SharedPreferenceUtil

import org.json.JSONException
import org.json.JSONObject

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import timber.log.Timber

/**
 * Adds the held auth token to every request. After an unauthenticated reply, it retries once with
 * a newer or renewed token. It listens to preference changes so that a token stored by another
 * instance is picked up.
 */
open class ApolloHttpAuthInterceptor : Interceptor,
    SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        const val AUTHORIZATION_ERROR_CODE = 400
        const val UNAUTHENTICATED_ERROR_CODE = "UNAUTHENTICATED"
        const val AUTH_HEADER_TOKEN_KEY = "authorization"
        const val JSON_ERRORS_ARRAY_KEY = "errors"
        const val JSON_EXTENSIONS_OBJECT_KEY = "extensions"
        const val JSON_EXTENSIONS_CODE_KEY = "code"
    }

    private var mAuthToken: String? = null

    data class ResponseErrors(val errorMessage: String, val errorCode: String )

    /**
     * The listener is registered before the token is read, so a change made between the two steps
     * still reaches mAuthToken.
     */
    init {
        registerSharedPreferenceChangedListener()

        mAuthToken = SharedPreferenceUtil.getAuthToken(MainApp.getAppContext())
    }

    private fun registerSharedPreferenceChangedListener() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getAppContext())
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val request: Request = chain.request()

        val builder: Request.Builder = request.newBuilder().method(request.method, request.body)

        // A token must already be stored. If mAuthToken is null, the !! throws here.
        builder.addHeader(AUTH_HEADER_TOKEN_KEY, constructAuthTokenForServer(mAuthToken!!))

        val response: Response = chain.proceed(builder.build())

        if (isAuthorizationError(response)) {
            return handleAuthorizationError(builder, response, chain)
        }

        return response
    }

    private fun handleAuthorizationError(builder: Request.Builder, response: Response, chain: Interceptor.Chain): Response {

        val appContext = MainApp.getAppContext()

        try {
            // Check and see if an updated Auth Token is already in the shared preference.
            // If another thread has updated it, apply it to the call and send it down the chain again.
            // Otherwise, continue and request a new access token for the call.
            synchronized(ApolloHttpAuthInterceptor::class.java) {
                val latestAuthToken = getLatestAuthToken(appContext)
                // The stored value is compared with the header form of the held token. For this
                // reason, getLatestAuthToken must return the same form that
                // constructAuthTokenForServer produces.
                if (latestAuthToken != null && constructAuthTokenForServer(mAuthToken!!) != latestAuthToken) {
                    // The held token is kept in its stored form; the header form is built below.
                    mAuthToken = SharedPreferenceUtil.getAuthToken(appContext)
                    builder.header(AUTH_HEADER_TOKEN_KEY, constructAuthTokenForServer(mAuthToken!!))

                    return chain.proceed(builder.build())
                }
                // The login library call runs while the lock is held, so other failing requests
                // wait for it.
                val newToken = requestAccessToken()

                // A null or empty token means renewal failed. The caller then gets the original
                // failed response.
                if (newToken != null && newToken.isNotEmpty()) {
                    mAuthToken = newToken // Save the new Auth Token in the interceptor and proceed with the call

                    // Save Token in Shared Preference
                    SharedPreferenceUtil.storeAuthToken(appContext, newToken)

                    builder.header(AUTH_HEADER_TOKEN_KEY, constructAuthTokenForServer(mAuthToken!!))

                    return chain.proceed(builder.build())
                } else {
                    // Here we have a situation where we could not renew the token
                    // and the user needs to be notified that their session has timed out.
                    sendSessionTimedOutBroadcast(appContext)

                    return response
                }
            }
        }
        catch (e:JSONException) {
            Timber.e("Unexpected JSON exception while renewing Auth token - %s \n Response Body = %s", e.message, response.peekBody(Long.MAX_VALUE).string())
        }

        return response
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // Only this key updates the held token. If the key is removed, getString falls back to the
        // current token, so the token is kept.
        if (key == "AUTH_TOKEN") {
            mAuthToken = preferences?.getString(key, mAuthToken)
        }
    }

    /**
     * Only HTTP 400 whose first error has code UNAUTHENTICATED counts. All other responses pass
     * through unchanged.
     */
    open fun isAuthorizationError(response :Response) : Boolean {
        // Return and handle all Unauthenticated Errors, other Errors should be handled elsewhere
        if (response.code == AUTHORIZATION_ERROR_CODE) {
            val responseBody = response.body

            if (responseBody != null) {
                val responseErrors = try {
                    obtainResponseErrorsFromResponse(response.peekBody(Long.MAX_VALUE).string())
                } catch (e: JSONException) {
                    return false
                }
                if (responseErrors.errorCode == UNAUTHENTICATED_ERROR_CODE) {
                    return true
                }
            }
        }

        return false
    }

    open fun getLatestAuthToken(context: Context): String? {
        val authToken = SharedPreferenceUtil.getAuthToken(context)
        return authToken
    }

    /**
     * Expects {"errors":[{"message":..,"extensions":{"code":..}}]}. A missing key or an empty
     * errors array throws JSONException.
     */
    protected fun obtainResponseErrorsFromResponse(responseBodyString: String): ResponseErrors {
        val jsonResponse = JSONObject(responseBodyString)
        val errorsArray = jsonResponse.getJSONArray(JSON_ERRORS_ARRAY_KEY)
        val errorsObject = errorsArray.get(0) as JSONObject // Only taking the first error
        val errorMessage = errorsObject.getString("message")
        val errorCode = errorsObject.getJSONObject(JSON_EXTENSIONS_OBJECT_KEY).getString(JSON_EXTENSIONS_CODE_KEY)

        return ResponseErrors(errorMessage, errorCode)
    }

    private fun requestAccessToken(): String? {
        val appContext = MainApp.getAppContext()
        val environment: Environment = BuildConfig.ENVIRONMENT

        // Obtain the Leia Login Token object
        val lansaRelLogin = LansaRelLogin.getInstance(appContext, environment)
        val token: Token? = lansaRelLogin.getTokens()
        return token?.accessToken
    }

    /**
     * The base form sends the raw token. Subclasses may add a scheme prefix.
     */
    open fun constructAuthTokenForServer(token: String): String {
        return token
    }

}
