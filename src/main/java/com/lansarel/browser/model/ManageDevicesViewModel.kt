/*
 * Loads the account's current paired device as soon as the view model is created, and lets the UI
 * remove it. Each request's progress is published as a ResultStatus on its own LiveData. Both
 * requests post LOADING first, then SUCCEEDED or an error status from Apollo callbacks. They use
 * postValue, so those callbacks may run on any thread.
 */
package com.lansarel.browser.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.lansarel.apollo.ApolloApp
import com.lansarel.apollo.ApolloBackgroundCallback
import com.lansarel.apollo.exceptions.ApolloResponseException
import com.lansarel.login.GetPairedDevicesQuery
import com.lansarel.login.RemoveCurrentPairedDeviceMutation

class ManageDevicesViewModel(application: Application) : AndroidViewModel(application) {
    enum class ResultStatus {
        LOADING,
        SUCCEEDED,
        ERROR,
        ERROR_DATA_NOT_FOUND,
    }

    /**
     * Null until the query returns a device, and reset to null after a successful removal. It is
     * not observable, so read it after a SUCCEEDED status.
     */
    var pairedDevice: PairedDevice? = null

    val pairedDeviceResultLiveData: MutableLiveData<ResultStatus> by lazy { MutableLiveData<ResultStatus>() }
    val removePairedDeviceResultLiveData: MutableLiveData<ResultStatus> by lazy { MutableLiveData<ResultStatus>() }

    /**
     * Runs after the property initialisers above, so the lazy LiveData delegates exist when the
     * query posts LOADING.
     */
    init {
        queryPairedDevices()
    }

    private fun queryPairedDevices() {
        pairedDeviceResultLiveData.postValue(ResultStatus.LOADING)
        ApolloApp.getApolloClient(getApplication<Application>().applicationContext)
            .query(
                GetPairedDevicesQuery()
            )
            .enqueue(object : ApolloBackgroundCallback<GetPairedDevicesQuery.Data>() {
                override fun onResponseSuccess(response: Response<GetPairedDevicesQuery.Data>) {
                    // SUCCEEDED is posted even when no device comes back, leaving pairedDevice as
                    // it was, which is null on the first load.
                    response.data?.currentPairedDevice?.fragments()?.pairedDeviceFragment()?.let {
                        pairedDevice = PairedDevice(it.deviceName(), it.linkedAt())
                    }
                    pairedDeviceResultLiveData.postValue(ResultStatus.SUCCEEDED)
                }

                override fun onResponseFailure(e: ApolloException) {
                    pairedDeviceResultLiveData.postValue(ResultStatus.ERROR)
                }

                override fun tag(): String {
                    return GetPairedDevicesQuery.OPERATION_NAME.name()
                }
            })
    }

    fun removePairedDevice() {
        removePairedDeviceResultLiveData.postValue(ResultStatus.LOADING)
        ApolloApp.getApolloClient(getApplication<Application>().applicationContext)
            .mutate(RemoveCurrentPairedDeviceMutation())
            .enqueue(object : ApolloBackgroundCallback<RemoveCurrentPairedDeviceMutation.Data>() {

                override fun onResponseSuccess(response: Response<RemoveCurrentPairedDeviceMutation.Data>) {
                    pairedDevice = null
                    removePairedDeviceResultLiveData.postValue(ResultStatus.SUCCEEDED)
                }

                override fun onResponseFailure(e: ApolloException) {
                    // A BAD_USER_INPUT error with the message "Data not Found" is reported as
                    // ERROR_DATA_NOT_FOUND; any other failure becomes ERROR. pairedDevice is left
                    // unchanged either way.
                    if (e is ApolloResponseException &&
                        e.containsErrorCodeAndMessage("BAD_USER_INPUT", "Data not Found")
                    ) {
                        removePairedDeviceResultLiveData.postValue(ResultStatus.ERROR_DATA_NOT_FOUND)
                        return
                    }

                    removePairedDeviceResultLiveData.postValue(ResultStatus.ERROR)
                }

                override fun tag(): String {
                    return RemoveCurrentPairedDeviceMutation.OPERATION_NAME.name()
                }
            })
    }
}
