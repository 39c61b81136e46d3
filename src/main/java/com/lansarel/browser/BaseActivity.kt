/*
 * Base activity that ties a login library session to the activity lifecycle for its subclasses.
 * onCreate gets the LansaRelLogin instance. onStart registers a local broadcast receiver for the
 * session-timeout action and onStop unregisters it, so broadcast timeouts reach the activity only
 * while it is started. Each onResume also checks the tokens in the background, and when the device
 * is online but no tokens come back it calls onLeiaLoginSessionTimedOut on the main thread.
 * FileBrowserActivity skips both the login setup and the resume check, but it still registers the
 * receiver.
 */
package com.lansarel.browser

import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selvaria.leialoftloginlibrary.LansaRelLogin
import com.selvaria.leialoftloginlibrary.Token
import com.lansarel.apollo.SessionTimeoutBroadcastReceiver
import com.lansarel.filebrowser.FileBrowserActivity
import com.lansarel.mediaplayer.BuildConfig
import com.lansarel.util.InternetConnectionUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * com.lansarel.browser.BaseActivity
 * This activity adds functionality common for other activities to extend
 */
open class BaseActivity : AppCompatActivity(),
    SessionTimeoutBroadcastReceiver.Callbacks
{

    // Replaced with a new receiver on every onStart. onStop unregisters whichever instance is held
    // at that moment, which is the one registered by the matching onStart.
    var mSessionTimeoutBroadcastReceiver: SessionTimeoutBroadcastReceiver? = null
    // Set once in onCreate through setupAuthentication and read on an IO thread by
    // verifyAuthenticatedState.
    private var mLansaRelLogin: LansaRelLogin? = null

    //*********************************************************************************************
    //********************************************APP**********************************************
    //*********************************************************************************************

    /**
     * This is called when an activity is started.
     * This is the entry point of an activity.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setupAuthentication()
    }

    override fun onStart()
    {
        super.onStart()
        // Registering here and unregistering in onStop keeps the calls paired, so each start adds
        // one receiver and each stop removes it.
        registerSessionTimeoutReceiver()
    }

    override fun onStop() {
        super.onStop()
        unregisterSessionTimeoutReceiver()
    }

    override fun onResume()
    {
        super.onResume()
        // Without this return, a FileBrowserActivity (which never gets mLansaRelLogin) would see
        // null tokens and report a timeout whenever it is online.
        if (this is FileBrowserActivity) {
            return
        }

        verifyAuthenticatedState()
    }

    // Runs in lifecycleScope, so the check is cancelled if the activity is destroyed before it
    // finishes. Only an online device with null tokens counts as a timeout; null tokens while
    // offline do nothing.
    private fun verifyAuthenticatedState() = lifecycleScope.launch(Dispatchers.IO){
        val tokens: Token? = mLansaRelLogin?.getTokens(true)

        val isOnline = InternetConnectionUtil.isInternetAvailable(this@BaseActivity)
        if (isOnline && tokens == null) {
            // Switches back to the main thread so that subclass overrides of the timeout callback
            // run on the main thread.
            withContext(Dispatchers.Main) {
                onLeiaLoginSessionTimedOut()
            }
        }
    }

    //*********************************************************************************************
    //***************************************SESSION TIMEOUT***************************************
    //*********************************************************************************************

    override fun onLeiaLoginSessionTimedOut()
    {
        //subclasses override this to handle a session timeout
    }

    private fun registerSessionTimeoutReceiver()
    {
        mSessionTimeoutBroadcastReceiver = SessionTimeoutBroadcastReceiver(this)
        val intentFilter = IntentFilter()
        // Only broadcasts sent through LocalBroadcastManager with this exact action string reach
        // the receiver, so the sender must use the same text.
        intentFilter.addAction("com.selvaria.player.leialogin.session.timeout")

        val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager
            .getInstance(this)
        localBroadcastManager.registerReceiver(mSessionTimeoutBroadcastReceiver!!, intentFilter)
    }

    private fun unregisterSessionTimeoutReceiver()
    {
        val sessionTimeoutBroadcastReceiver = mSessionTimeoutBroadcastReceiver
        if (sessionTimeoutBroadcastReceiver != null) {
            val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager
                .getInstance(this)
            localBroadcastManager.unregisterReceiver(sessionTimeoutBroadcastReceiver)
        }
    }

    //*********************************************************************************************
    //******************************************LEIA LOGIN*****************************************
    //*********************************************************************************************

    private fun setupAuthentication()
    {
        //if current activity is file browser then we have no need to use LeiaLogin library
        if (this is FileBrowserActivity) {
            return
        }
        mLansaRelLogin = LansaRelLogin.getInstance(this, BuildConfig.ENVIRONMENT)
    }
}
