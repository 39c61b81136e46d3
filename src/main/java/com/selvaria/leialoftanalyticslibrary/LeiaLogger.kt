package com.selvaria.leialoftanalyticslibrary

import android.app.Application
import android.os.Looper

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer

import com.selvaria.leialoftanalyticslibrary.crash.UncaughtExceptionHandler
import com.selvaria.leialoftanalyticslibrary.model.Event
import com.selvaria.leialoftanalyticslibrary.model.LogData
import com.selvaria.leialoftanalyticslibrary.model.NetworkConnection
import com.selvaria.leialoftanalyticslibrary.model.User
import com.selvaria.leialoftanalyticslibrary.model.toLog
import com.selvaria.leialoftanalyticslibrary.persist.LogRepository
import com.selvaria.leialoftanalyticslibrary.util.Utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Holds the logger state (user, network, current event and session) and stores every log tagged
 * "track:" in the [com.selvaria.leialoftanalyticslibrary.persist.LogDatabase], from where
 * [com.selvaria.leialoftanalyticslibrary.report.ReportWorker] posts them.
 */
object LeiaLogger : Timber.Tree() {

    data class Config(val user: User?, val networkConnection: NetworkConnection?)

    var config: Config? = null
    var event: Event? = null
    var sessionId: String? = null

    /** Address of the analytics service that takes the logs and crash reports. */
    var serviceUrl = "https://analytics-service.example"
    /** Address of the server that hands out the access token for the analytics service. */
    var authUrl = "https://auth.example"

    private const val TRACK_TAG = "track:"
    private lateinit var mRepository: LogRepository
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Starts the library: stores the tracked logs, reports the sessions on the process lifecycle
     * and sends a crash report when the main thread dies.
     */
    @JvmStatic
    fun init(application: Application, serviceUrl: String, authUrl: String) {
        this.serviceUrl = serviceUrl
        this.authUrl = authUrl
        mRepository = LogRepository.getInstance(application)
        if (!Timber.forest().contains(this)) {
            Timber.plant(this)
        }
        // The report worker runs on WorkManager; this returns it at once if the startup provider
        // already made it.
        AppInitializer.getInstance(application).initializeComponent(WorkManagerInitializer::class.java)
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(application))
        Looper.getMainLooper().thread.uncaughtExceptionHandler = UncaughtExceptionHandler(application)
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return tag?.startsWith(TRACK_TAG) == true
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val log = LogData(tag ?: TRACK_TAG, Utils.convertPriority(priority), message).toLog()
        mScope.launch { mRepository.insert(log) }
    }
}
