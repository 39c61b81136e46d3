package com.selvaria.leialoftanalyticslibrary.util

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.selvaria.leialoftanalyticslibrary.LeiaLogger
import com.selvaria.leialoftanalyticslibrary.model.Level

import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Utility methods associated with the library
 */
object Utils {

    /**
     * Converts from the integer priority defined in [Log] to a [Level]
     */
    fun convertPriority(priority: Int): Level {
        // Any priority outside the Log constants maps to VERBOSE.
        return when (priority) {
            Log.VERBOSE -> Level.VERBOSE
            Log.DEBUG -> Level.DEBUG
            Log.INFO -> Level.INFO
            Log.WARN -> Level.WARN
            Log.ERROR -> Level.ERROR
            Log.ASSERT -> Level.ASSERT
            else -> Level.VERBOSE
        }
    }

    /**
     * Returns the value string escaped if necessary and wrapped in double quotes.
     */
    fun getRawString(value: String?, escape: Boolean = false) =
        if (escape) "\\\"$value\\\""
        else "\"$value\""

    private const val clientId = "YOUR_CLIENT_ID"
    private const val clientSecret="YOUR_CLIENT_SECRET"
    private val authUrl get() = LeiaLogger.authUrl
    private val authUrlRealm get() = "$authUrl/auth/realms/example/protocol/openid-connect/token"

    /**
     * addEncoded sends the values exactly as given, without further form encoding.
     */
    private fun createClientCredentialsRequest(url: String, clientSecret: String): Request {
        val formBody = FormBody.Builder()
            .addEncoded("grant_type", "client_credentials")
            .addEncoded("client_id", clientId)
            .addEncoded("client_secret", clientSecret)
            .build()

        return Request.Builder()
            .url(url)
            .post(formBody)
            .build()
    }

    /**
     * Creates a request with headers for the url. Internally performs a call with [client] to
     * authenticate and get the token and then in case is successful, creates a request with that
     * token added to the request.
     *
     * @param url to add as request
     * @param body to add as request post call body
     * @param client to perform authentication before creating the request
     *
     * @return a request with the access token to perform the api call or null if could not be
     * created
     */
    fun createRequest(url: String, body: RequestBody, client: OkHttpClient): Request? {
        // Every call fetches a fresh token first, so one request costs two blocking network calls
        // and must run off the main thread.
        val tokenRequest = createClientCredentialsRequest(authUrlRealm, clientSecret)

        val loginResponse = client.newCall(tokenRequest).execute()
        // Only HTTP 200 with a body counts as a login. Any other status is logged and null is
        // returned.
        if (loginResponse.code == 200 && loginResponse.body != null) {
            try {
                // string() consumes the body. A reply without access_token throws a JSONException,
                // which is caught, and null is returned.
                val tokenReponse: JSONObject = JSONObject(loginResponse.body!!.string())
                val accessToken: String = tokenReponse.getString("access_token")

                return Request.Builder()
                    .url(url)
                    .addHeader("x-lansarel-user-agent-version", "1.0")
                    .addHeader("x-lansarel-locale", Locale.getDefault().toString())
                    .addHeader("x-lansarel-user-agent-name", "com.selvaria.leialoftanalyticslibrary")
                    .addHeader("Authorization", "Bearer $accessToken")
                    .post(body)
                    .build()
            } catch (e: JSONException) {
                Timber.e(e)
            }
        } else {
            Timber.e(loginResponse.toString())
            loginResponse.close()
        }
        return null
    }

    /**
     * Synchronously gets the value of [liveData], waiting up to two seconds for it.
     */
    @Throws(InterruptedException::class)
    inline fun <reified T> getValue(liveData: LiveData<T>): T? {
        // The one-slot array lets the anonymous observer hand its value back.
        val data = arrayOfNulls<T>(1)
        val latch = CountDownLatch(1)
        val observer = object : Observer<T> {
            override fun onChanged(o: T) {
                data[0] = o
                latch.countDown()
                // The observer removes itself after the first value, so it fires once.
                liveData.removeObserver(this)
            }
        }
        liveData.observeForever(observer)
        // The wait gives up after two seconds and then returns null if no value arrived.
        latch.await(2L, TimeUnit.SECONDS)
        liveData.removeObserver(observer)
        return data[0]
    }
}
