/*
 * Takes a snapshot of device, OS and app identity when the object is built, from Build, system
 * properties and the given context. The toMutableMap extensions read these fields and fill in
 * timestamp.
 */
package com.selvaria.leialoftanalyticslibrary.model

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

class CommonData(context: Context) {
    companion object {
        /**
         * XXX prints the zone offset as +02:00, or Z for UTC.
         */
        const val TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    }

    val baseband = Build.getRadioVersion()
    val firmware: String = Build.FINGERPRINT
    val manufacturer: String = Build.MANUFACTURER
    val model: String = Build.MODEL
    val kernel = System.getProperty("os.version")
    val version: String = Build.VERSION.RELEASE
    val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val packageName = context.packageName
    val versionName = context.packageManager.getPackageInfo(packageName, 0).versionName
    /**
     * Set only by toMutableMap; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timestamp: String
}
