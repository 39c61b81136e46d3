/*
 * Lazily builds and caches two GraphQL clients: one for the general endpoint and one for the media
 * endpoint, each with its URL read from a string resource. Both accessors lock on the same class
 * object, so concurrent first calls still create only one client of each kind. Later calls return
 * the cached client. Both clients share one executor, use network-first HTTP caching, and wrap an
 * OkHttp client whose interceptor adds the auth header and renews it after an auth failure.
 */
package com.lansarel.apollo

import android.content.Context

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.cache.http.HttpCachePolicy
import com.lansarel.mediaplayer.R

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import okhttp3.OkHttpClient

object ApolloApp {
    private lateinit var sApolloClient: ApolloClient
    private lateinit var sApolloMediaClient: ApolloClient
    /**
     * One fixed pool of five threads serves as the dispatcher for both clients.
     */
    private val APOLLO_EXECUTOR: Executor = Executors.newFixedThreadPool(5)

    fun getApolloClient(context: Context): ApolloClient {
        // The URL is read on every call but used only when the client is first built.
        val baseUrl = context.getString(R.string.apollo_base_url)
        synchronized(ApolloApp::class.java) {
            if (!::sApolloClient.isInitialized) {

                // The interceptor reads the stored token and registers its preference listener
                // when constructed, so each client gets its own copy of the token.
                val authHttpInterceptor = ApolloHttpAuthInterceptor()
                val client = OkHttpClient()
                    .newBuilder()
                    .addInterceptor(authHttpInterceptor) // Add this interceptor to keep the stored Auth Token fresh
                    .build()

                sApolloClient = ApolloClient.builder()
                    .serverUrl(baseUrl)
                    .defaultHttpCachePolicy(HttpCachePolicy.NETWORK_FIRST)
                    .okHttpClient(client)
                    .dispatcher(APOLLO_EXECUTOR)
                    .build()
            }
            return sApolloClient
        }
    }

    fun getApolloClientForGettingMedia(context: Context): ApolloClient {
        val baseUrl = context.getString(R.string.apollo_media_base_url)
        synchronized(ApolloApp::class.java) {
            if (!::sApolloMediaClient.isInitialized) {

                // The storage variant sends a Bearer-prefixed token and treats an expired-JWT
                // server error as an auth failure.
                val authHttpInterceptor = ApolloStorageHttpAuthInterceptor()
                val client = OkHttpClient()
                    .newBuilder()
                    .addInterceptor(authHttpInterceptor) // Add this interceptor to keep the stored Auth Token fresh
                    .build()

                sApolloMediaClient = ApolloClient.builder()
                    .serverUrl(baseUrl)
                    .defaultHttpCachePolicy(HttpCachePolicy.NETWORK_FIRST)
                    .okHttpClient(client)
                    .dispatcher(APOLLO_EXECUTOR)
                    .build()
            }
            return sApolloMediaClient
        }
    }
}
