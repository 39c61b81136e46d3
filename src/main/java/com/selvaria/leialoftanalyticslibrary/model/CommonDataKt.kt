/*
 * Flattens a CommonData snapshot and a log entry into string key-value pairs. The single-argument
 * toMutableMap fills in device, OS and package fields and stamps the current time. The larger
 * overload builds on it and adds the level, message, tags, user, network, event and session.
 * toKeyValueString joins the result into text. Values pass through Utils.getRawString with the
 * escape flag; logLevel and networkConnection are stored as raw enum names.
 */
@file:JvmName("CommonDataKt")

package com.selvaria.leialoftanalyticslibrary.model

import android.annotation.SuppressLint
import android.os.Build
import com.selvaria.leialoftanalyticslibrary.LeiaLogger
import com.selvaria.leialoftanalyticslibrary.util.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("HardwareIds")
fun CommonData.toMutableMap(escape: Boolean = false): MutableMap<String, String> {
    // SimpleDateFormat isn't thread-safe, so a new one is made on each call. Locale.US keeps the
    // digits in ASCII.
    val logTimestamp = SimpleDateFormat(
                            CommonData.TIMESTAMP_FORMAT,
                            Locale.US
                            ).format(Calendar.getInstance().time)
    // Each call overwrites the stored timestamp with this call's time.
    timestamp = logTimestamp
    return mutableMapOf(
        "deviceBaseband" to Utils.getRawString(baseband, escape),
        "deviceId" to Utils.getRawString(deviceId, escape),
        "deviceFirmware" to Utils.getRawString(firmware, escape),
        "deviceManufacturer" to Utils.getRawString(manufacturer, escape),
        "deviceModel" to Utils.getRawString(model, escape),
        "logLogger" to Utils.getRawString("com.selvaria.leialoftanalyticslibrary", escape) ,
        "networkCarrier" to Utils.getRawString(telephonyManager.networkOperatorName, escape),
        "osFamily" to Utils.getRawString("Linux", escape),
        "osFull" to Utils.getRawString("Android ${Build.VERSION.RELEASE}", escape),
        "osKernel" to Utils.getRawString(kernel, escape),
        "osName" to Utils.getRawString("Android", escape),
        "osPlatform" to Utils.getRawString(Build.VERSION.CODENAME, escape),
        "osVersion" to Utils.getRawString(version, escape),
        "packageName" to Utils.getRawString(packageName, escape),
        "packageVersion" to Utils.getRawString(versionName, escape),
        "timestamp" to Utils.getRawString(logTimestamp, escape),
    )
}

@SuppressLint("HardwareIds")
fun CommonData.toMutableMap(
    logData: LogData,
    config: LeiaLogger.Config? = null,
    event: Event? = null,
    sessionId: String? = null,
    escape: Boolean = false
): MutableMap<String, String> {
    return toMutableMap(escape).apply {
        this["logLevel"] = logData.level.name
        logData.message?.let {
            // If the message is a JSON object, serial_number and app_package_name override the
            // device fields. Example: {"serial_number":"A1","user_data":{"k":1}} sets deviceId
            // from "A1" and sets message to the quoted text "{\"k\":1}". A JSON message without
            // user_data stores getRawString(null) as the message.
            try {
                val message = JSONObject(logData.message)
                if (message.has("serial_number"))
                    this["deviceId"] = Utils.getRawString(message.getString("serial_number"), escape)
                if (message.has("app_package_name"))
                    this["packageName"] = Utils.getRawString(message.getString("app_package_name"), escape)
                if (message.has("user_data"))
                    this["message"] = JSONObject.quote(message.getJSONObject("user_data").toString())
                else
                    this["message"] = Utils.getRawString(null, escape)
            } catch (e: JSONException) {
                // Plain text that isn't a JSON object ends up here and is stored as the message as
                // it is.
                this["message"] = Utils.getRawString(logData.message, escape)
            }
        } ?: {
            this["message"] = Utils.getRawString(logData.message, escape)
        }()
        this["tags"] = Utils.getRawString(logData.tags, escape)
        config?.user?.let {
            this["userId"] = Utils.getRawString(it.id, escape)
            this["userName"] = Utils.getRawString(it.name, escape)
        }
        config?.networkConnection?.let {
            this["networkConnection"] = it.name
        }
        event?.let {
            this["eventAction"] = Utils.getRawString(it.action, escape)
            // Events parsed by Event.fromJSONObject carry "" rather than null for missing times,
            // so these keys are still written.
            if (it.startTime != null)
                this["eventStart"] = Utils.getRawString(it.startTime, escape)
            if (it.endTime != null)
                this["eventEnd"] = Utils.getRawString(it.endTime, escape)
        }
        sessionId?.let {
            this["sessionId"] = Utils.getRawString(sessionId, escape)
        }
    }
}

fun CommonData.toKeyValueString(
    logData: LogData,
    config: LeiaLogger.Config? = null,
    event: Event? = null,
    sessionId: String? = null,
    escape: Boolean = false
): String {
    // mutableMapOf keeps insertion order, so {logLevel=FATAL, tags=Crash} gives "logLevel: FATAL
    // tags: Crash". Keys overwritten later keep their first position.
    return toMutableMap(logData, config, event, sessionId, escape).map { "${it.key}: ${it.value}" }
        .joinToString(" ")
}
