/*
 * Pairs an access token with an ID token; either may be null.
 */
package com.selvaria.leialoftloginlibrary

data class Token(val accessToken: String?, val idToken: String?)
