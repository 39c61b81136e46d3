/*
 * Routes GraphQL responses that carry errors to the failure path instead of the success path. When
 * errors are present, they are wrapped in an ApolloResponseException and passed through onFailure
 * to onResponseFailure. Each error is then logged with its operation name. Subclasses supply both
 * handlers, which run on whatever thread Apollo calls back on.
 */
package com.lansarel.apollo

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.lansarel.apollo.exceptions.ApolloResponseException

import timber.log.Timber

abstract class ApolloBackgroundCallback<T> : ApolloCall.Callback<T>() {

    abstract fun onResponseSuccess(response: Response<T>)
    abstract fun onResponseFailure(e: ApolloException)

    abstract fun tag(): String

    override fun onResponse(response: Response<T>) {
        if (response.hasErrors()) {
            channelResponseErrors(response)
        } else {
            onResponseSuccess(response)
        }
    }

    override fun onFailure(e: ApolloException) {
        onResponseFailure(e)
    }

    private fun channelResponseErrors(response: Response<T>) {
        val errorsException = ApolloResponseException("Apollo Response contains errors", response.errors)
        // Failure is reported before logging, so if the subclass handler throws, the errors are
        // not logged.
        onFailure(errorsException)

        for (error in errorsException.apolloErrors) {
            Timber.e("%s - Apollo Response ERROR : ERROR CODE = %s : ERROR MESSAGE = %s",
                response.operation.name().name(), error.errorCode, error.errorMessage)
        }
    }
}
