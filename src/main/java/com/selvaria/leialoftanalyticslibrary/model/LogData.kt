/*
 * Holds a log entry's tags, severity and optional message text.
 */
package com.selvaria.leialoftanalyticslibrary.model

data class LogData(val tags: String, val level: Level, val message: String?)
