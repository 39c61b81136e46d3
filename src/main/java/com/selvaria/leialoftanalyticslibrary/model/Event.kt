/*
 * Describes a user action with optional start and end times, and parses it from a JSON object.
 */
package com.selvaria.leialoftanalyticslibrary.model

import org.json.JSONException
import org.json.JSONObject

data class Event(val action: String, val startTime: String? = null, val endTime: String? = null) {
    companion object {
        fun fromJSONObject(json: JSONObject): Event? {
            return try {
                // optString returns "" for absent keys, so startTime and endTime come back as
                // empty strings rather than null.
                val action = json.optString("action")
                val startTime = json.optString("startTime")
                val endTime = json.optString("endTime")
                Event(action, startTime, endTime)
            } catch (e: JSONException) {
                null
            }
        }
    }
}
