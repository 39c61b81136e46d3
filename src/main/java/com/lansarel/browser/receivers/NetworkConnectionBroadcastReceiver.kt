/*
 * Listens for connectivity broadcasts and tells the optional callbacks only when internet
 * availability changes, by comparing each new check with the last stored state.
 */
package com.lansarel.browser.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.lansarel.util.InternetConnectionUtil

class NetworkConnectionBroadcastReceiver(
    val context: Context,
    val callbacks: NetworkCallbacks?
) : BroadcastReceiver() {
    interface NetworkCallbacks {
        fun onNetworkConnectivityChanged(isAvailable: Boolean)
    }

    /**
     * This is set when the receiver is built, so a first broadcast that matches the current state
     * is not reported.
     */
    private var mPreviouslyConnected = InternetConnectionUtil.isInternetAvailable(context)

    override fun onReceive(context: Context?, intent: Intent) {
        when (intent.action) {
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                val connected = InternetConnectionUtil.isInternetAvailable(context)
                // Repeated broadcasts with the same result are dropped. The stored state changes
                // only on a real change, and it still changes when callbacks is null.
                if (mPreviouslyConnected != connected) {
                    callbacks?.onNetworkConnectivityChanged(connected)
                    mPreviouslyConnected = connected
                }
            }
        }
    }
}
