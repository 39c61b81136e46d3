package com.selvaria.leialoftanalyticslibrary

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.selvaria.leialoftanalyticslibrary.model.Event
import com.selvaria.leialoftanalyticslibrary.report.ReportWorker

import java.util.UUID

import timber.log.Timber

/**
 * Observer that tracks the app being in foreground or background and posts the logs.
 */
class AppLifecycleObserver(
    private val context: Context
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        // Each time we "enter foreground" we start a new session, with a new Session ID
        LeiaLogger.sessionId = UUID.randomUUID().toString()

        val event = Event("session.start")
        LeiaLogger.event = event


        Timber.tag("track:session.start").i("AppLifecycleObserver\$onEnterForeground")

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {

        // The report work is enqueued before session.end is recorded and the session ID is
        // cleared. It waits for a network connection, and APPEND queues it behind any pending
        // PostOnStopWorker work instead of replacing it. If that earlier work fails or is
        // cancelled, this one is too.
        postOnStop()

        val event = Event("session.end")
        LeiaLogger.event = event

        Timber.tag("track:session.end").i("AppLifecycleObserver\$onEnterBackground")

        // Back to being in no session (no foreground activity)
        LeiaLogger.sessionId = null
    }

    private fun postOnStop() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val workRequest = OneTimeWorkRequest.Builder(ReportWorker::class.java)
            .setConstraints(constraints)
            .build()

        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "PostOnStopWorker",
                ExistingWorkPolicy.APPEND,
                workRequest
            )
    }
}
