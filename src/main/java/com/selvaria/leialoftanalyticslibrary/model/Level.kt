package com.selvaria.leialoftanalyticslibrary.model

/**
 * Level of a stored log, from the android.util.Log priorities plus FATAL for crash reports.
 */
enum class Level {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    ASSERT,
    FATAL
}
