package com.lansarel.browser.data.observer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore

/**
 * Watches the MediaStore images and videos and calls the given callback on the handler's thread whenever
 * either of them changes. [destroy] unregisters it.
 */
class MediaStoreObserver(
    handler: Handler,
    context: Context,
    private val mOnChange: () -> Unit
) : ContentObserver(handler) {
    private val mContentResolver = context.contentResolver

    init {
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this)
        mContentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, this)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        mOnChange()
    }

    fun destroy() {
        mContentResolver.unregisterContentObserver(this)
    }
}
