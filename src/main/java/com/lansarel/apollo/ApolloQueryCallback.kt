/*
 * Adds a parse-then-deliver step on top of the background callback. A successful response is
 * parsed into a model, and the model or any failure is posted to the main looper. Parsing itself
 * runs on the callback thread before anything is posted.
 */
package com.lansarel.apollo

import android.os.Handler
import android.os.Looper

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException

abstract class ApolloQueryCallback<S, T>: ApolloBackgroundCallback<T>() {

    override fun onResponseSuccess(response: Response<T>) {
        val model = parse(response)
        // A null model is reported as "Error parsing data", which ends in onLoadFailed because it
        // is not a network exception.
        if (model == null) {
            onResponseFailure(ApolloException("Error parsing data"))
            return
        }

        val handler = Handler(Looper.getMainLooper())
        handler.post { onModelLoaded(model) }
    }

    override fun onResponseFailure(e: ApolloException) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            // For example, a connection drop surfaces as ApolloNetworkException and goes to
            // onNetworkFailure, while a GraphQL error response goes to onLoadFailed.
            when (e) {
                is ApolloNetworkException -> {
                    onNetworkFailure(e)
                }
                else -> {
                    onLoadFailed(e)
                }
            }
        }
    }

    protected abstract fun onModelLoaded(model: S)

    protected abstract fun onLoadFailed(exception: Exception)

    protected abstract fun parse(response: Response<T>): S?

    protected abstract fun onNetworkFailure(exception: Exception)

}
