/*
 * Forwards the session-timeout broadcast to the callbacks supplied at construction and ignores the
 * intent's contents.
 */
package com.lansarel.apollo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SessionTimeoutBroadcastReceiver(private val callbacks: Callbacks): BroadcastReceiver() {

    companion object {
        /**
         * This is the action sent by sendSessionTimedOutBroadcast.
         */
        const val BROADCAST_LEIA_LOGIN_SESSION_TIMEOUT = "com.selvaria.player.leialogin.session.timeout"
    }

    interface Callbacks {
        fun onLeiaLoginSessionTimedOut()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        callbacks.onLeiaLoginSessionTimedOut()
    }
}
