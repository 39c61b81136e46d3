/*
 * Follows a device that is waiting on a pin code until it is accepted or rejected, and sends the
 * user's accept or reject choice to the server. observePairStatus stores the device UID, then
 * starts the parent class's polling, whose callbacks report the pending and paired devices or the
 * pin's expiry. acceptPairing runs a GraphQL mutation: requestLiveData stays true while it is in
 * flight, and pairingStatusLiveData receives the outcome. Any rejection, from polling, expiry or a
 * failed request, also stops polling.
 */
package com.lansarel.browser.model

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import com.lansarel.apollo.ApolloApp
import com.lansarel.apollo.ApolloQueryCallback
import com.lansarel.apollo.exceptions.ApolloResponseException
import com.lansarel.login.AcceptPairingMutation
import com.lansarel.login.type.AcceptPairingInput
import com.lansarel.login.type.PairingStatus
import com.lansarel.mediaplayer.R

class LoginConfirmationViewModel(application: Application) : PendingDevicePollingViewModel(application) {
    /** Pending Confirmation Device UID  **/
    private lateinit var mPendingConfirmationDeviceUid: String

    val requestLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    /**
     * Starts at PENDING and moves to ACCEPTED or REJECTED from polling results, pin expiry or the
     * mutation result.
     */
    val pairingStatusLiveData: MutableLiveData<PairingStatus> by lazy { MutableLiveData(PairingStatus.PENDING) }

    fun observePairStatus(pincode: String, deviceUid: String) {
        mPendingConfirmationDeviceUid = deviceUid
        startPolling(pincode)
    }

    /**
     * Runs for each polling result. While the watched UID is still pending nothing happens; once
     * it is gone, a non-null paired device means acceptance and a null one means rejection. A null
     * list counts as the UID being gone.
     */
    override fun onPendingDeviceListLoaded(
        pendingDeviceList: List<PendingDevice>?,
        existingPairedDevice: PairedDevice?
    ) {
        //check if the Confirmation Device already gone out of the Pending Device list
        pendingDeviceList?.forEach {
            if (it.deviceUid == mPendingConfirmationDeviceUid) {
                //still exist, return from polling
                return
            }
        }

        //the pending confirmation device already gone from the list, see what it status. if it confirmed, it must be existing in the PairedDevice list
        if (existingPairedDevice != null) {
            cancelPolling()
            // Assigned directly, which LiveData permits only on the main thread, unlike the
            // postValue used for rejection.
            pairingStatusLiveData.value = PairingStatus.ACCEPTED
        } else {
            onPairStatusRejected()
        }
    }

    override fun onPincodeExpired() {
        //when onExpired is called, the pin code is already gone, so the device must be rejected
        onPairStatusRejected()
    }

    /**
     * Shared by the list check, pin expiry and mutation failures; postValue lets it run from any
     * thread.
     */
    private fun onPairStatusRejected() {
        cancelPolling()
        pairingStatusLiveData.postValue(PairingStatus.REJECTED)
    }

    /**
     * Sends the user's decision for pendingDevice; accept = false asks the server to decline it.
     */
    fun acceptPairing(pendingDevice: PendingDevice, accept: Boolean) {
        requestLiveData.postValue(true)
        val request = AcceptPairingInput.builder()
            .deviceName(pendingDevice.deviceName)
            .deviceUid(pendingDevice.deviceUid)
            .accept(accept)
            .build()

        ApolloApp.getApolloClient(getApplication<Application>())
            .mutate(
                AcceptPairingMutation(request)
            )
            .enqueue(object : ApolloQueryCallback<PairingResult, AcceptPairingMutation.Data>() {
                override fun parse(response: Response<AcceptPairingMutation.Data>): PairingResult? {
                    // Cached responses give null, as does missing data at any step of the chain.
                    return if (!response.isFromCache) {
                        response.data?.acceptPairing()?.fragments()?.pairingResultFragment()?.let {
                            return PairingResult(it.deviceUid(), it.deviceName(), it.status())
                        }
                    } else null
                }

                override fun onModelLoaded(model: PairingResult) {
                    requestLiveData.value = false
                    // Only acceptance stops polling here; any other status is published while
                    // polling keeps running.
                    if (model.status == PairingStatus.ACCEPTED) cancelPolling()
                    pairingStatusLiveData.value = model.status
                }

                override fun onLoadFailed(exception: Exception) {
                    val applicationContext = getApplication<Application>().applicationContext
                    if (exception is ApolloResponseException) {
                        // Only this error code shows a toast, but every load failure still ends as
                        // REJECTED.
                        if (exception.containsErrorCode("ERROR_ACCEPT_PAIRING")) {
                            //show toast, request unable to perform the action
                            Toast.makeText(
                                applicationContext,
                                applicationContext.getString(R.string.invalid_action),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    onPairStatusRejected()
                    requestLiveData.value = false
                }

                override fun onNetworkFailure(exception: Exception) {
                    onPairStatusRejected()
                    requestLiveData.value = false
                }

                override fun tag(): String {
                    return AcceptPairingMutation.OPERATION_NAME.name()
                }
            })
    }
}
