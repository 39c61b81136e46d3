/*
 * Sends the locally stored unsent logs to the analytics service as one background job. doWork
 * loads the unsent logs from the repository and converts each one to LogData. It formats each as a
 * key-value block, wraps the blocks in a single-line mutation inside a JSON body, and posts that
 * with the shared client. The posted flag carries the outcome of send back to doWork, and only
 * when it is true are the same logs marked sent and the sent ones deleted.
 */
package com.selvaria.leialoftanalyticslibrary.report

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.selvaria.leialoftanalyticslibrary.LeiaLogger
import com.selvaria.leialoftanalyticslibrary.model.CommonData
import com.selvaria.leialoftanalyticslibrary.model.LogData
import com.selvaria.leialoftanalyticslibrary.model.parseEvent
import com.selvaria.leialoftanalyticslibrary.model.toKeyValueString
import com.selvaria.leialoftanalyticslibrary.persist.Log
import com.selvaria.leialoftanalyticslibrary.persist.LogRepository
import com.selvaria.leialoftanalyticslibrary.persist.LogViewModel
import com.selvaria.leialoftanalyticslibrary.persist.LogViewModelFactory
import com.selvaria.leialoftanalyticslibrary.persist.toLogData
import com.selvaria.leialoftanalyticslibrary.util.Constants
import com.selvaria.leialoftanalyticslibrary.util.Utils

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import timber.log.Timber

/**
 * Worker which sends the unsent logs to the analytics service.
 */
class ReportWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private val repo: LogRepository = LogRepository.getInstance(context)
    private val viewModel: LogViewModel =
        LogViewModelFactory(LogRepository.getInstance(context)).create(LogViewModel::class.java)
    /**
     * Only send sets this; if no request can be built it stays false, so the logs are left unsent
     * for a later run.
     */
    private var posted = false

    /**
     * Loads the unsent logs, posts them to the analytics service and, only when the post got a
     * successful response, marks them as sent and deletes the sent ones.
     *
     * @return always [Result.success]
     */
    override fun doWork(): Result {
        Timber.v("doWork at $REPORT_WORKER_NAME")
        // Blocks the worker thread until the repository calls and the network calls return.
        runBlocking {
            // This one list is both posted and marked sent, so logs stored after this read are not
            // flagged.
            val logs=repo.getAllUnsent()
            send(getInputDataJSONObject(formatLogs(toLogDataList(logs))).toString())
            if (posted) {
                setSent(logs)
                deleteSent()
            }
        }
        return Result.success()
    }

    /**
     * A null list gives an empty list, and the post then carries "add(logs: [])".
     */
    private fun toLogDataList(logs: List<Log>?): List<LogData> {
        return mutableListOf<LogData>().also {
            logs?.forEach { log ->
                it.add(log.toLogData())
            }
        }
    }

    private fun formatLogs(logDataList: List<LogData>): String {
        val commonData = CommonData(context)
        return logDataList.map {
            val event=it.parseEvent()
            // When a log's own event cannot be parsed, the global LeiaLogger.event is used
            // instead.
            val keyValueString = if(event!=null){
                commonData.toKeyValueString(it,LeiaLogger.config,event,LeiaLogger.sessionId)
            }else{
                commonData.toKeyValueString(
                    it,
                    LeiaLogger.config,
                    LeiaLogger.event,
                    LeiaLogger.sessionId
                )
            }
            " { $keyValueString }"
        }.joinToString(",")
    }

    private fun send(inputData: String) {
        val body = inputData.toRequestBody(Constants.MEDIA_TYPE_JSON)
        // createRequest first makes a token call on the same client and returns null if it fails.
        Utils.createRequest(url, body, client)?.let {
            val response = client.newCall(it).execute()
            Timber.v("response: $response")
            // True only for 2xx codes; the response is closed either way.
            posted = response.isSuccessful
            response.close()
        }
    }

    private fun setSent(logs: List<Log>?) {
        logs?.forEach {
            it.sent = true
            viewModel.update(it)
        }
    }

    private fun deleteSent() {
        viewModel.deleteSent()
    }


    // Builds JSON object with the data from the logs
    private fun getInputDataJSONObject(data: String): JSONObject {
        // Log text is inserted raw, and line breaks are stripped so the query is one line.
        val operationsDoc = """
            mutation {
                Log {
                    add(logs: [
                        $data
                    ])
                }
            }
        """.trimIndent()
            .replace("\n", "")
            .replace("\r", "")

        val json = JSONObject()
        // The body holds a null operationName, empty variables and the query.
        json.put("operationName", JSONObject.NULL)
        json.put("variables", JSONObject())
        json.put("query", operationsDoc)

        return json
    }

    companion object {
        const val REPORT_WORKER_NAME = "ReportWorker"
        const val POST_ON_STOP_WORKER_NAME = "PostOnStopWorker"
        /**
         * Read on every access, so a changed serviceUrl applies to the next send.
         */
        private val baseUrl get() = LeiaLogger.serviceUrl
        val url get() = "$baseUrl/"
        /**
         * One client is shared by every worker, with 30000 ms connect and read timeouts.
         */
        val client: OkHttpClient = OkHttpClient.Builder()
                .connectTimeout(Constants.HTTP_TIME_OUT_IN_MS, TimeUnit.MILLISECONDS)
                .readTimeout(Constants.HTTP_TIME_OUT_IN_MS, TimeUnit.MILLISECONDS)
                .build()
    }
}
