package com.selvaria.leialoftanalyticslibrary

import com.selvaria.leialoftanalyticslibrary.model.Event

import org.json.JSONObject

import timber.log.Timber

/**
 * Methods to aid in logging events and debugging.
 *
 * Values can be formatted using standard Java Format syntax (see [java.util.Formatter]).
 * Each log method takes an optional varargs [Object][java.lang.Object]
 * parameter. The caller should take care to ensure that the
 * method invocation is not expensive if logging is turned off.
 */
class LeiaAnalytics {
    companion object {

        /**
         * Timber.tag applies only to the next log call on the current thread, so every method sets
         * the tag again right before logging.
         */
        fun v(message: String?, vararg args: Any?) {
            Timber.tag("track:").v(message, *args)
        }

        fun d(message: String?, vararg args: Any?) {
            Timber.tag("track:").d(message, *args)
        }

        fun i(message: String?, vararg args: Any?) {
            Timber.tag("track:").i(message, *args)
        }

        fun w(message: String?, vararg args: Any?) {
            Timber.tag("track:").w(message, *args)
        }

        fun e(message: String?, vararg args: Any?) {
            Timber.tag("track:").e(message, *args)
        }

        fun e(t: Throwable?, message: String?, vararg args: Any?) {
            Timber.tag("track:").e(t, message, *args)
        }

        fun e(t: Throwable?) {
            Timber.tag("track:").e(t)
        }

        fun wtf(message: String?, vararg args: Any?) {
            Timber.tag("track:").wtf(message, *args)
        }

        /**
         * Track [event] details with [userData]
         */
        fun track(serialNumber:String, packageName:String, event: Event? = null, userData: JSONObject? = null) {
            val logLine = JSONObject()
            logLine.put("serial_number", serialNumber)
            logLine.put("app_package_name", packageName)
            val eventObj = JSONObject()

            // Without an event, the "event" key is left out entirely rather than written as an
            // empty object.
            if (event != null) {
                eventObj.put("action", event.action)
                // In org.json, putting a null value removes the key, so a missing start or end
                // time drops that field instead of writing null.
                eventObj.put("startTime", event.startTime)
                eventObj.put("endTime", event.endTime)
                logLine.put("event", eventObj)
            }

            if (userData != null) {
                logLine.put("user_data", userData)
            }

            // Logged without format arguments so that '%' in the data is not treated as a format specifier
            Timber.tag("track:").i(logLine.toString())
        }
    }
}
