package com.selvaria.leialoftanalyticslibrary.util

import okhttp3.MediaType.Companion.toMediaType

/**
 * Constants used along the library code.
 */
object Constants {

    /**
     * Timeout constant for performing calls
     */
    const val HTTP_TIME_OUT_IN_MS = 30000L

    /**
     * MediaType for API requests
     */
    val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()

}
