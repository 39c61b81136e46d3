package com.selvaria.leialoftloginlibrary

import android.content.Context
import android.net.ConnectivityManager
import java.io.InputStream

object Utils {
    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    @JvmStatic
    fun readInputStream(inputStream: InputStream): String {
        return inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
}

/**
 * True when the active network is connected.
 */
fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
