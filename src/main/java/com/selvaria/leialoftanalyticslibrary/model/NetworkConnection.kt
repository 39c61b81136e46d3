package com.selvaria.leialoftanalyticslibrary.model

/**
 * Kind of network the device used when the log was made; sent by name.
 */
enum class NetworkConnection {
    WIFI,
    CELLULAR,
    NONE
}
