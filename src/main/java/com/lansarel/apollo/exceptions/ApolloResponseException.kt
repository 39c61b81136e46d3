/*
 * Wraps a list of GraphQL response errors in an exception. For each error whose extensions map
 * holds a code, it keeps that error's message and code. Parsing runs once in the init block, so
 * callers can then query the kept pairs by code alone, or by code plus a case-insensitive message.
 */
package com.lansarel.apollo.exceptions

import com.apollographql.apollo.api.Error
import com.apollographql.apollo.exception.ApolloException

class ApolloResponseException(message: String, responseErrors: List<Error>?): ApolloException(message) {
    data class ApolloError(
            var errorMessage: String,
            var errorCode: String)

    /**
     * Filled only by parseErrorCodes. Errors lacking an extensions map or a code entry are left
     * out, so this list may be empty even when responseErrors is not.
     */
    val apolloErrors: MutableList<ApolloError> by lazy { mutableListOf<ApolloError>() }

    init{
        parseErrorCodes(responseErrors)
    }

    fun containsErrorCode(errorCode: String): Boolean{
        for(e in apolloErrors){
            if(e.errorCode == errorCode){
                return true
            }
        }

        return false
    }

    fun containsErrorCodeAndMessage(errorCode: String, errorMessage: String): Boolean{
        for(e in apolloErrors){
            // The code must match exactly, but the message ignores case, so "pincode invalid"
            // matches ERROR_MESSAGE_INVALID_PINCODE.
            if(e.errorCode == errorCode && e.errorMessage.equals(errorMessage, true)){
                return true
            }
        }

        return false
    }

    private fun parseErrorCodes(responseErrors: List<Error>?){
        responseErrors?.forEach { error ->
            val errorMessage = error.message

            error.customAttributes.get(ERROR_RESPONSE_EXTENSIONS_KEY)?.run {
                this as Map<String, Any?>
                this.get(ERROR_RESPONSE_CODE_KEY)?.run {
                    this as String
                    apolloErrors.add(ApolloError(errorMessage, this))
                }
            }
        }
    }

    companion object {
        private const val ERROR_RESPONSE_EXTENSIONS_KEY = "extensions"
        private const val ERROR_RESPONSE_CODE_KEY = "code"

        const val ERROR_CODE_ACCEPT_PAIRING = "ERROR_ACCEPT_PAIRING"
        const val ERROR_MESSAGE_INVALID_PINCODE = "Pincode Invalid"

        const val ERROR_CODE_BAD_USER_INPUT = "BAD_USER_INPUT"
        const val ERROR_MESSAGE_DATA_NOT_FOUND = "Data not Found"
    }

}
