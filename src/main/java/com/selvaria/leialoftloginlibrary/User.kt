package com.selvaria.leialoftloginlibrary

import java.io.Serializable

/**
 * The signed-in account as read from the id token's claims, with the tokens it came with. Any
 * claim missing from the token is null.
 */
data class User(
    val id: String?,
    val username: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phoneNumber: String?,
    val idToken: String?,
    val accessToken: String?,
    val refreshToken: String?,
    val identityProvider: String?,
    val picture: String?
) : Serializable
