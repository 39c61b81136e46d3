/*
 * Gives the app one shared handle on the Room database's media DAOs and keeps its stored media in
 * step with files on the device. Construction opens the database, takes both DAOs and registers a
 * MediaStoreObserver. On each change it reported, the callback queues a pass on a single-thread
 * executor that drops stored entries whose files are gone. getRepository lazily builds the shared
 * instance from the app context. The suspending helpers hand stored media and the repository
 * itself to MediaDbUtil.
 */
package com.lansarel.browser.data.repository

import android.content.Context
import android.os.Handler
import com.lansarel.browser.data.dao.MediaDao
import com.lansarel.browser.data.dao.MediaListDao
import com.lansarel.browser.data.database.MediaRoomDatabase
import com.lansarel.browser.data.entity.MediaEntity
import com.lansarel.browser.data.observer.MediaStoreObserver
import com.lansarel.mediaplayer.MainApp
import kotlinx.coroutines.flow.collect
import java.io.File
import java.util.concurrent.Executors

class Repository (context: Context) {
    val mMediaDao: MediaDao
    val mMediaListDao: MediaListDao
    private val mMediaStoreObserver: MediaStoreObserver
    private val mExecutor = Executors.newSingleThreadExecutor()

    init {
        val db: MediaRoomDatabase = MediaRoomDatabase.getDatabase(context)
        mMediaDao = db.mediaDao()
        mMediaListDao = db.mMediaListDao()
        // On media store changes, drop stored entries whose files no longer exist
        mMediaStoreObserver = MediaStoreObserver(Handler(), context) {
            // Each change runs on a shared single-thread executor, so the database read and rewrite
            // stay off the handler's thread.
            mExecutor.execute(Runnable {
                // The pass goes through the shared instance from getRepository(), not through this
                // object's own DAO.
                val list: MutableList<MediaEntity?>? = getRepository().mMediaDao.storedMedia
                val iterator: MutableIterator<MediaEntity?> = list!!.iterator()
                while (iterator.hasNext()) {
                    val mediaEntity: MediaEntity = iterator.next()!!
                    val path: String = mediaEntity.uri.path!!
                    // Only the URI's path is checked, as a local file; a missing file is removed
                    // from the in-memory list.
                    if (!File(path).exists()) iterator.remove()
                }
                // The filtered list is written back in one call, so entries removed above leave
                // the stored set.
                getRepository().mMediaDao.replaceAll(list)
            })
        }
    }

    fun onDestroy() {
        mMediaStoreObserver.destroy()
    }

    public suspend fun setupMediaInfoUpdateThread() {
        // Collecting suspends the caller until the flow ends or the coroutine is cancelled; each
        // non-null emission is passed to MediaDbUtil.startInfoUpdate with this repository.
        mMediaDao.storedMediaFlowInfoNull.collect {
            it?.let {
                MediaDbUtil.startInfoUpdate(it, this)
            }
        }
    }

    public suspend fun refreshMediaInfoTable() {
        MediaDbUtil.refreshMediaInfoTable(this)
    }

    companion object {
        var sInstance: Repository? = null

        @JvmStatic
        fun getRepository(): Repository {
                val context: Context? = MainApp.getAppContext()
                if (sInstance == null) {
                    // Double-checked creation under a class lock means concurrent first callers
                    // build only one Repository; the context is only dereferenced when creating
                    // it.
                    synchronized(MediaRoomDatabase::class.java) {
                        if (sInstance == null) {
                            sInstance = Repository(context!!)
                        }
                    }
                }
                return sInstance!!
            }
    }
}
