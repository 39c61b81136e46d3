/*
 * Exposed to Java under this class name, this signals that the session token could not be renewed.
 */
@file:JvmName("SessionTimeoutBroadcastReceiverKt")

package com.lansarel.apollo

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

fun sendSessionTimedOutBroadcast(context: Context) {
    val intent = Intent()
    intent.action = SessionTimeoutBroadcastReceiver.BROADCAST_LEIA_LOGIN_SESSION_TIMEOUT
    // The local broadcast is delivered only within this app's process.
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
}
