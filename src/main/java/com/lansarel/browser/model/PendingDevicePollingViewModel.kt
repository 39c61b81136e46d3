/*
 * Polls the server for devices asking to link with a pin code, and for any device already paired,
 * until polling is cancelled or the pin is reported invalid. startPolling sets the active flag and
 * sends the first query. Each answer or failure goes to the subclass through
 * onPendingDeviceListLoaded or onPincodeExpired. Otherwise scheduleRecheck posts the next query on
 * the main-thread handler one second later. The active flag, the latest query call and the handler
 * are shared across these steps, and cancelPolling acts on all three so that no further query is
 * sent.
 */
package com.lansarel.browser.model

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import com.apollographql.apollo.ApolloQueryCall
import com.apollographql.apollo.api.Response
import com.lansarel.apollo.ApolloApp
import com.lansarel.apollo.ApolloQueryCallback
import com.lansarel.apollo.exceptions.ApolloResponseException
import com.lansarel.login.DeviceLinkRequestQuery

abstract class PendingDevicePollingViewModel(application: Application) :
        AndroidViewModel(application) {

    /**
     * Both scheduleRecheck and the delayed post check this flag, so a recheck already queued does
     * nothing once cancelPolling clears it.
     */
    private var pollingActive: Boolean = false
    /**
     * The most recent query call. Callbacks compare against it by identity so that answers from a
     * call a later query has replaced are ignored.
     */
    private var pollingQuery: ApolloQueryCall<DeviceLinkRequestQuery.Data>? = null
    /**
     * Bound to the main looper, so every recheck query is enqueued from the main thread.
     */
    private val recheckHandler = Handler(Looper.getMainLooper())

    private fun getPendingDevices(pinCode: String) {

        val deviceRequestQuery = ApolloApp.getApolloClient(getApplication()).query(
                DeviceLinkRequestQuery(pinCode))
        // Stored before enqueue so that this call's own callbacks see themselves as current.
        pollingQuery = deviceRequestQuery

        deviceRequestQuery.enqueue(
                object : ApolloQueryCallback<Pair<List<PendingDevice>?,
                        PairedDevice?>,DeviceLinkRequestQuery.Data>() {

                    override fun tag(): String {
                        return DeviceLinkRequestQuery.OPERATION_NAME.name()
                    }

                    // Attaches the queried pin to each pending device. Either half of the pair is
                    // null when the response data or that field is absent.
                    override fun parse(response: Response<DeviceLinkRequestQuery.Data>):
                            Pair<List<PendingDevice>?, PairedDevice?> {
                        return Pair(response.data?.pendingDevices?.map {
                            PendingDevice(
                                    it.fragments().pendingDeviceFragment().deviceUid(),
                                    it.fragments().pendingDeviceFragment().deviceName(),
                                    pinCode,
                                    it.fragments().pendingDeviceFragment().createdAt())
                        }, response.data?.currentPairedDevice?.fragments()?.pairedDeviceFragment()
                                ?.let {
                                    PairedDevice(it.deviceName(), it.linkedAt())
                                })
                    }

                    override fun onModelLoaded(responsePair: Pair<List<PendingDevice>?,
                            PairedDevice?>) {
                        // Skips answers from a superseded call, so only one recheck chain runs at
                        // a time.
                        if (pollingQuery !== deviceRequestQuery) return
                        onPendingDeviceListLoaded(responsePair.first, responsePair.second)
                        // Runs even if the subclass cancelled polling just above; scheduleRecheck
                        // then returns at once because the flag is false.
                        scheduleRecheck(pinCode)
                    }

                    override fun onLoadFailed(exception: Exception) {
                        if (pollingQuery !== deviceRequestQuery) return
                        // An invalid pincode means it has expired on the server
                        if (exception is ApolloResponseException) {
                            // Only this exact code and message pair ends polling; any other server
                            // error is retried like a network failure.
                            if (exception.containsErrorCodeAndMessage("BAD_USER_INPUT", "Pincode Invalid")) {
                                onPincodeExpired()
                                return
                            }
                        }
                        scheduleRecheck(pinCode)
                    }

                    override fun onNetworkFailure(exception: Exception) {
                        if (pollingQuery !== deviceRequestQuery) return
                        scheduleRecheck(pinCode)
                    }
                })
    }

    abstract fun onPendingDeviceListLoaded(pendingDeviceList: List<PendingDevice>?,
                                           existingPairedDevice: PairedDevice?)

    abstract fun onPincodeExpired()

    /**
     * Does nothing when polling is inactive. Otherwise one query runs after 1000 ms, and the flag
     * is checked again when the post fires.
     */
    internal fun scheduleRecheck(pinCode: String) {
        if (!pollingActive) {
            return
        }

        recheckHandler.postDelayed({
            if (pollingActive) getPendingDevices(pinCode)
        }, 1000)
    }

    /**
     * Ignored while already active, so switching to a new pin needs cancelPolling first.
     */
    protected fun startPolling(pinCode: String) {
        if (pollingActive) {
            return
        }
        pollingActive = true
        getPendingDevices(pinCode)
    }

    protected fun cancelPolling() {
        pollingActive = false
        // The call reference is kept; the cleared flag is what prevents any further recheck.
        pollingQuery?.cancel()
        // A null token removes every pending recheck posted on this handler.
        recheckHandler.removeCallbacksAndMessages(null)
    }

    override fun onCleared() {
        cancelPolling()
        super.onCleared()
    }
}
