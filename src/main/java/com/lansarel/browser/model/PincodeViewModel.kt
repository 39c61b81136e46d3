/*
 * Drives pin-code pairing. On creation it asks the server whether a device is already paired. If
 * none is found, or the check fails, it requests a new pin, then counts down five minutes while
 * polling for devices asking to link with that pin. pinCodeRequestLiveData moves through the
 * PinCodeRequest states, pinCodeLiveData and pinCodeTimerLiveData show the pin and the mm:ss
 * remaining, and resultStatusLiveData turns true once a pending device is stored in pendingDevice.
 * Polling stops when a pending device is found or the pin expires. Polling and the countdown both
 * stop when a paired device is reported or the model is cleared.
 */
package com.lansarel.browser.model

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.lansarel.apollo.ApolloApp
import com.lansarel.apollo.ApolloBackgroundCallback
import com.lansarel.apollo.ApolloQueryCallback
import com.lansarel.login.GeneratePinCodeMutation
import com.lansarel.login.GetPairedDevicesQuery
import com.lansarel.login.type.PairingStatus
import com.lansarel.util.InternetConnectionUtil
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import timber.log.Timber

class PincodeViewModel(application: Application) : PendingDevicePollingViewModel(application) {
    /**
     * Holds the running countdown. stopTimer cancels and drops it before a non-initial pin
     * request.
     */
    private var countDownTimer: CountDownTimer? = null

    var pendingDevice: PendingDevice? = null
        private set
    var existingDevice: PairedDevice? = null
        private set
    /**
     * Exposed as read-only LiveData and cast to MutableLiveData inside the class when a value is
     * set.
     */
    val pinCodeTimerLiveData: LiveData<String> = MutableLiveData()
    val resultStatusLiveData: LiveData<Boolean> = MutableLiveData()
    val pinCodeRequestLiveData: LiveData<PinCodeRequest> = MutableLiveData()
    val pinCodeLiveData: LiveData<String> = MutableLiveData()
    val pairingStatusLiveData: LiveData<PairingStatus> = MutableLiveData()

    init {
        // Runs when the model is built, so observers first see INITIAL, then either DEVICE_EXISTS
        // or the pin flow.
        getPairedDevice()
    }

    fun getPairedDevice() {
        (pinCodeRequestLiveData as MutableLiveData<PinCodeRequest>).postValue(PinCodeRequest.INITIAL)
        val applicationContext = getApplication<Application>().applicationContext
        ApolloApp.getApolloClient(applicationContext)
                .query(GetPairedDevicesQuery())
                .enqueue(object : ApolloBackgroundCallback<GetPairedDevicesQuery.Data>() {
                    override fun tag(): String {
                        return GetPairedDevicesQuery.OPERATION_NAME.name()
                    }

                    override fun onResponseSuccess(response: Response<GetPairedDevicesQuery.Data>) {
                        val pairedDevice = response.data?.currentPairedDevice
                        when {
                            // No paired device leads straight to a first pin request, just as a
                            // failed check does in onResponseFailure.
                            pairedDevice == null -> generatePINCode(true)
                            else -> {
                                pairedDevice.fragments().pairedDeviceFragment()
                                        .let {
                                            // Kept so the screen can show which device is already
                                            // linked.
                                            existingDevice = PairedDevice(it.deviceName(), it.linkedAt())
                                        }
                                (pinCodeRequestLiveData as MutableLiveData<PinCodeRequest>).postValue(PinCodeRequest.DEVICE_EXISTS)
                            }
                        }
                    }

                    override fun onResponseFailure(e: ApolloException) {
                        generatePINCode(true)
                    }
                })
    }

    fun stopPolling() {
        cancelPolling()
    }

    /**
     * When isInitial is true it only marks INITIAL. When false it stops the running countdown
     * first and marks REQUESTING_NEW before the new mutation is sent.
     */
    fun generatePINCode(isInitial: Boolean) {
        when (isInitial) {
            true -> (pinCodeRequestLiveData as MutableLiveData<PinCodeRequest>).postValue(PinCodeRequest.INITIAL)
            else -> {
                stopTimer()
                (pinCodeRequestLiveData as MutableLiveData<PinCodeRequest>).postValue(PinCodeRequest.REQUESTING_NEW)
            }
        }
        val application = getApplication<Application>()
        ApolloApp.getApolloClient(application)
                .mutate(GeneratePinCodeMutation())
                .enqueue(object : ApolloQueryCallback<PinCode, GeneratePinCodeMutation.Data>() {
                    override fun tag(): String = GeneratePinCodeMutation.OPERATION_NAME.name()

                    // Yields null when the mutation returns no pin fragment.
                    override fun parse(response: Response<GeneratePinCodeMutation.Data>): PinCode? {
                        return response.data?.generatePinCode()?.fragments()?.pinCodeFragment()
                                ?.let {
                                    PinCode(it.email(), it.pincode(), it.createdAt())
                                }
                    }

                    // Sets values directly, and LiveData's setValue must run on the main thread,
                    // so this callback is expected to run there.
                    override fun onModelLoaded(model: PinCode) {
                        (pinCodeRequestLiveData as MutableLiveData<PinCodeRequest>).value = PinCodeRequest.DONE
                        (pinCodeLiveData as MutableLiveData<String>).value = model.pincode
                        startTimer()
                        // Any polling still running for an earlier pin is cancelled first so the
                        // new pin is the one queried.
                        cancelPolling()
                        startPolling(model.pincode)
                    }

                    override fun onLoadFailed(exception: Exception) {
                        val applicationContext = getApplication<Application>().applicationContext
                        (pinCodeRequestLiveData as MutableLiveData<PinCodeRequest>).postValue(PinCodeRequest.ERROR)
                        // Logs only while the device is online, so an offline failure shows ERROR
                        // with no log entry.
                        if (InternetConnectionUtil.isInternetAvailable(applicationContext)) {
                            Timber.e("Failed to fetch Pincode. Reason = %s", exception.message)
                        }
                    }

                    override fun onNetworkFailure(exception: Exception) {
                        (pinCodeRequestLiveData as MutableLiveData<PinCodeRequest>).value = PinCodeRequest.ERROR
                    }
                })
    }

    override fun onPendingDeviceListLoaded(pendingDeviceList: List<PendingDevice>?,
                                           existingPairedDevice: PairedDevice?) {
        // A paired device in the response takes priority over any pending devices in the same
        // response.
        when (existingPairedDevice) {
            null -> {
                // A null or empty list leaves polling running, so the next recheck tries again.
                if (pendingDeviceList?.isNotEmpty() == true) {
                    // Only the first pending device is kept. Setting resultStatusLiveData to true
                    // signals that pendingDevice is now set.
                    pendingDevice = pendingDeviceList.first()
                    (resultStatusLiveData as MutableLiveData<Boolean>).value = true
                    cancelPolling()
                }
            }
            else -> {
                existingDevice = existingPairedDevice
                cancelPolling()
                stopTimer()
                (pinCodeRequestLiveData as MutableLiveData<PinCodeRequest>).value = PinCodeRequest.DEVICE_EXISTS
            }
        }
    }

    /**
     * Reached both when the server rejects the pin and when the countdown finishes. It stops
     * polling only.
     */
    override fun onPincodeExpired() {
        (pinCodeRequestLiveData as MutableLiveData<PinCodeRequest>).value = PinCodeRequest.EXPIRED
        stopPolling()
    }

    /**
     * Clears the found device so a later poll can set a new one. The false value is posted, so
     * observers receive it on a later main-thread pass.
     */
    fun resetPendingDeviceResultStatus() {
        (resultStatusLiveData as MutableLiveData<Boolean>).postValue(false)
        pendingDevice = null
    }

    private fun startTimer() {
        // The countdown runs from 300000 ms and ticks every 1000 ms, each tick publishing the
        // remainder as mm:ss.
        val second: Long = TimeUnit.SECONDS.toMillis(1)
        val milliSecondInFiveMinutes: Long = TimeUnit.MINUTES.toMillis(5)
        countDownTimer = object : CountDownTimer(milliSecondInFiveMinutes, second) {
            override fun onTick(millisUntilFinished: Long) {
                (pinCodeTimerLiveData as MutableLiveData<String>).value = milliSecondsToTime(millisUntilFinished)
            }

            override fun onFinish() {
                onPincodeExpired()
            }
        }
        countDownTimer?.start()
    }

    private fun stopTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Example: 245000 ms gives 245000 / 60000 = 4 minutes and 245 % 60 = 5 seconds, so "04:05";
     * minutes wrap at 60, which a five-minute timer never reaches.
     */
    private fun milliSecondsToTime(milliSeconds: Long): String {
        val formatter = DecimalFormat("00")
        val timerSeconds = 60
        val minutes = milliSeconds / (timerSeconds * 1000) % timerSeconds
        val seconds = milliSeconds / 1000 % timerSeconds
        return formatter.format(minutes) + ":" + formatter.format(seconds)
    }

    override fun onCleared() {
        super.onCleared()
        // super.onCleared already cancels polling, and the countdown is stopped here because the
        // base class does not hold it.
        stopTimer()
    }
}
