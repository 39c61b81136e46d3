/*
 * Sends one fatal crash log to the reporting endpoint from a background job. onHandleWork rebuilds
 * the user and network connection from intent extras, turns device and app data into key-value
 * text through CommonData.toKeyValueString, and reportCrash wraps that text in a GraphQL mutation
 * posted synchronously with ReportWorker's url and client.
 */
package com.selvaria.leialoftanalyticslibrary.crash

import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import com.selvaria.leialoftanalyticslibrary.LeiaLogger
import com.selvaria.leialoftanalyticslibrary.model.CommonData
import com.selvaria.leialoftanalyticslibrary.model.Level
import com.selvaria.leialoftanalyticslibrary.model.LogData
import com.selvaria.leialoftanalyticslibrary.model.NetworkConnection
import com.selvaria.leialoftanalyticslibrary.model.User
import com.selvaria.leialoftanalyticslibrary.model.toKeyValueString
import com.selvaria.leialoftanalyticslibrary.report.ReportWorker
import com.selvaria.leialoftanalyticslibrary.util.Constants
import com.selvaria.leialoftanalyticslibrary.util.Utils
import java.io.IOException
import okhttp3.RequestBody.Companion.toRequestBody

class CrashReportService : JobIntentService() {
    companion object {
        const val EXTRA_USER_ID_KEY = "extra_user_id_key"
        const val EXTRA_USERNAME_KEY = "extra_username_key"
        const val EXTRA_NETWORK_CONNECTION_KEY = "extra_network_connection_key"
        /**
         * JobIntentService expects every enqueueWork call for this service class to use this same
         * job id.
         */
        const val JOB_ID = 4101
    }

    override fun onHandleWork(intent: Intent) {
        Log.i("CrashReportService.onHandleIntent()", "CrashReportService Started")
        val logData = LogData("Crash", Level.FATAL, "App Crashed")
        val commonData = CommonData(this)
        val userId = intent.getStringExtra(EXTRA_USER_ID_KEY)
        val userName = intent.getStringExtra(EXTRA_USERNAME_KEY)
        val networkConnectionString = intent.getStringExtra(EXTRA_NETWORK_CONNECTION_KEY)
        // valueOf throws for any text that isn't a constant name; the crash handler sends
        // networkConnection.name, so it matches. A missing extra gives null, and the
        // networkConnection key is then left out.
        val networkConnection = if (networkConnectionString == null) null else NetworkConnection.valueOf(networkConnectionString)
        // escape is passed true, and the resulting text is spliced inside the JSON "query" string
        // below.
        val data = commonData.toKeyValueString(logData, LeiaLogger.Config(User(userId, userName), networkConnection), null, null, true)
        reportCrash(data)
    }

    private fun reportCrash(data: String) {
        // The mutation spans several lines, but a JSON string value can't hold raw line breaks, so
        // every \n and \r is removed before sending.
        val query = """
            {
                "operationName":null,
                "variables":{},
                "query":"mutation {
                    Log {
                        add(logs: [{
                            $data}])
                    }
                }"
            }
        """.trimIndent()
                .replace("\n", "")
                .replace("\r", "" )
        val body = query.toRequestBody( Constants.MEDIA_TYPE_JSON )
        Log.i("CrashReportService.log()", query)
        // If createRequest returns null, nothing is sent and the crash log is dropped.
        val request = Utils.createRequest( ReportWorker.url, body, ReportWorker.client)
        request?.let {
            try {
                // execute() blocks until the response arrives, which JobIntentService allows
                // because onHandleWork runs on a background thread; only IOException is caught and
                // logged.
                Log.i("CrashReportService.log() response", ReportWorker.client.newCall(request).execute().body?.string() ?: "")
            } catch (e: IOException) {
                Log.e("CrashReportService.log() exception", e.toString())
            }
        }
    }
}
