/*
 * Converts LogData into a persisted Log and extracts an optional Event from a JSON message.
 */
@file:JvmName("LogDataKt")

package com.selvaria.leialoftanalyticslibrary.model

import com.selvaria.leialoftanalyticslibrary.persist.Log
import org.json.JSONException
import org.json.JSONObject

fun LogData.toLog(): Log {
    return Log( tags = tags, message = message, level = level )
}

fun LogData.parseEvent(): Event? {
    this.message?.let {
        try {
            // Returns null when the message is null, isn't a JSON object, or has no "event" key.
            // getJSONObject throws when "event" isn't an object, and the catch turns that into
            // null.
            val message = JSONObject(this.message)
            if (message.has("event")) {
                val eventJSONObject = message.getJSONObject("event")
                return Event.fromJSONObject(eventJSONObject)
            }
        } catch (e: JSONException) {
            return null
        }
    }
    return null
}
