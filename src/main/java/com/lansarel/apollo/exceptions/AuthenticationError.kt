/*
 * Numeric codes identifying authentication and user-creation API failures.
 */
package com.lansarel.apollo.exceptions

enum class AuthenticationError(val errorCode: Int){
    LEIA_LOGIN_AUTH_ERROR(1001),
    CHECK_USER_API_FAILED(1002),
    CREATE_USER_API_FAILED(1003),
    CREATE_USER_API_NETWORK_FAILURE(1004)
}
