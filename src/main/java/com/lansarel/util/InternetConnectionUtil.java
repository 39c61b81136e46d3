/*
 * Answers from the active network's capabilities at the moment of the call, and nothing is cached
 * between calls.
 */
package com.lansarel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Tells whether the device's active network can reach the internet.
 */
public class InternetConnectionUtil {

    private InternetConnectionUtil() {
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkCapabilities capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // Null capabilities count as no internet; NET_CAPABILITY_INTERNET says the network is
        // meant to reach the internet, not that a connection was verified.
        return capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
