package com.selvaria.leialoftloginlibrary

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse
import org.json.JSONException
import timber.log.Timber

/**
 * Keeps the one AuthState of the app in memory and persists every change to its own shared
 * preferences, so the session survives a restart.
 */
class AuthStateManager private constructor(context: Context) {

    companion object {
        private const val STORE_NAME = "AuthState"
        private const val KEY_STATE = "state"

        private val INSTANCE_REF = AtomicReference<AuthStateManager?>()

        @JvmStatic
        fun getInstance(context: Context): AuthStateManager {
            var manager = INSTANCE_REF.get()
            if (manager == null) {
                INSTANCE_REF.compareAndSet(null, AuthStateManager(context.applicationContext))
                manager = INSTANCE_REF.get()
            }
            return manager!!
        }
    }

    private val mPrefs: SharedPreferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)
    private val mPrefsLock = ReentrantLock()
    private val mCurrentAuthState = AtomicReference<AuthState>()

    val current: AuthState
        get() {
            mCurrentAuthState.get()?.let { return it }
            val state = readState()
            return if (mCurrentAuthState.compareAndSet(null, state)) state else mCurrentAuthState.get()
        }

    fun replace(state: AuthState): AuthState {
        writeState(state)
        mCurrentAuthState.set(state)
        return state
    }

    fun updateAfterAuthorization(response: AuthorizationResponse?, ex: AuthorizationException?): AuthState {
        val state = current
        state.update(response, ex)
        return replace(state)
    }

    fun updateAfterTokenResponse(response: TokenResponse?, ex: AuthorizationException?): AuthState {
        val state = current
        state.update(response, ex)
        return replace(state)
    }

    private fun readState(): AuthState {
        mPrefsLock.lock()
        try {
            val stateJson = mPrefs.getString(KEY_STATE, null) ?: return AuthState()
            return try {
                AuthState.jsonDeserialize(stateJson)
            } catch (ex: JSONException) {
                Timber.w("Failed to deserialize stored auth state - discarding")
                AuthState()
            }
        } finally {
            mPrefsLock.unlock()
        }
    }

    private fun writeState(state: AuthState?) {
        mPrefsLock.lock()
        try {
            val editor = mPrefs.edit()
            if (state == null) {
                editor.remove(KEY_STATE)
            } else {
                editor.putString(KEY_STATE, state.jsonSerializeString())
            }
            check(editor.commit()) { "Failed to write state to shared prefs" }
        } finally {
            mPrefsLock.unlock()
        }
    }
}
