/*
 * Catches a thread's uncaught exception and queues CrashReportService with the current user and
 * network connection from LeiaLogger.config. It then passes the exception to the default handler
 * and exits the process.
 */
package com.selvaria.leialoftanalyticslibrary.crash

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.selvaria.leialoftanalyticslibrary.LeiaLogger
import kotlin.system.exitProcess

class UncaughtExceptionHandler(private val context: Context?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        context?.let {
            val intent = Intent(it, CrashReportService::class.java)
            intent.putExtra(CrashReportService.EXTRA_USER_ID_KEY, LeiaLogger.config?.user?.id)
            intent.putExtra(CrashReportService.EXTRA_USERNAME_KEY, LeiaLogger.config?.user?.name)
            // The enum's name is sent so the service can turn it back with valueOf.
            intent.putExtra(CrashReportService.EXTRA_NETWORK_CONNECTION_KEY, LeiaLogger.config?.networkConnection?.name)
            JobIntentService.enqueueWork(it, CrashReportService::class.java, CrashReportService.JOB_ID, intent)
        }

        Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(t, e)
        // Exit status 1 ends the process, even if the handler above returns normally.
        exitProcess(1)
    }
}
