package com.selvaria.leialoftloginlibrary

/**
 * Library-wide settings. ENVIRONMENT is written by every LansaRelLogin construction.
 * AUTH_ISSUER_URL, when set, is the sign-in server's issuer used instead of the environment's
 * host (a local sign-in server on this machine, for instance).
 */
object Configuration {
    @JvmField
    var ENVIRONMENT: Environment = Environment.DEVELOPMENT

    @JvmField
    var AUTH_ISSUER_URL: String? = null
}
