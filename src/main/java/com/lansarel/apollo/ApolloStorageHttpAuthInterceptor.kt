/*
 * Auth interceptor for the media endpoint. It sends the stored token with a "Bearer " prefix and
 * treats an expired-JWT server error as an auth failure. The base class renews the token only when
 * the latest stored token differs from the header form of the held one. Both overrides therefore
 * return the prefixed form so that comparison matches like with like.
 */
package com.lansarel.apollo

import android.content.Context

import com.lansarel.util.SharedPreferenceUtil

import okhttp3.Response

import org.json.JSONException

class ApolloStorageHttpAuthInterceptor : ApolloHttpAuthInterceptor() {

    companion object {
        const val BEARER = "Bearer "
        const val HTTP_INTERNAL_SERVER_ERROR = 500
        const val INTERNAL_SERVER_ERROR_CODE = "INTERNAL_SERVER_ERROR"
        const val JWT_EXPIRED_MSG = "Context creation failed: jwt expired"
    }

    /**
     * Example: HTTP 500 whose first error has extensions.code INTERNAL_SERVER_ERROR and message
     * "Context creation failed: JWT expired" returns true, since the match ignores case. A body
     * that is not JSON or lacks those keys returns false.
     */
    override fun isAuthorizationError(response: Response):Boolean {
        // Return and handle all Unauthenticated Errors, other Errors should be handled elsewhere
        if (response.code == HTTP_INTERNAL_SERVER_ERROR) {
            val responseBody = response.body

            if (responseBody != null) {
                val responseErrors = try {
                    obtainResponseErrorsFromResponse(response.peekBody(Long.MAX_VALUE).string())
                } catch (e: JSONException) {
                    return false
                }
                if (responseErrors.errorCode == INTERNAL_SERVER_ERROR_CODE) {
                    val errorMessage = responseErrors.errorMessage
                    return errorMessage.equals(JWT_EXPIRED_MSG, ignoreCase = true)
                }
            }
        }

        return false
    }

    override fun getLatestAuthToken(context: Context): String? {
        // With no stored token the result is null, so the base class skips reuse and requests a
        // new token.
        val authToken = SharedPreferenceUtil.getAuthToken(context) ?: return null

        return constructAuthTokenForServer(authToken)
    }

    /**
     * "abc" becomes "Bearer abc".
     */
    override fun constructAuthTokenForServer(token: String): String {
        return BEARER + token
    }

}
