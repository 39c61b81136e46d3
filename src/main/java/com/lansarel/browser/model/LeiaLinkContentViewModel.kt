/*
 * Keeps one user's media directory in step with a cloud storage service and publishes the state
 * through LiveData. On creation it lists the local files, sorts them newest first and publishes
 * them, then queries the server. The server's file list goes to syncLocalAndCloudStorage on the IO
 * dispatcher; the URIs it reports as deleted are recorded, and each file it reports to download is
 * fetched in turn, with progress shown on the status LiveData. Deletes go to the server first,
 * whether they come from callers or from local broadcasts; local files are removed only for the
 * ids the server reports back.
 */
package com.lansarel.browser.model

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.lansarel.apollo.ApolloApp
import com.lansarel.apollo.ApolloBackgroundCallback
import com.lansarel.apollo.ApolloQueryCallback
import com.lansarel.browser.GalleryFetchTask
import com.lansarel.browser.browserutil.MimeTypeGetterUtil
import com.lansarel.browser.browserutil.downloadImageToDisk
import com.lansarel.browser.browserutil.generateJavaFileFromResponseFile
import com.lansarel.browser.browserutil.getIdFromFileName
import com.lansarel.browser.browserutil.getLeiaLinkDirectoryForUser
import com.lansarel.browser.browserutil.syncLocalAndCloudStorage
import com.lansarel.browser.data.dataobject.GalleryObject
import com.lansarel.browser.data.dataobject.MediaObject
import com.lansarel.media.DeleteFilesMutation
import com.lansarel.media.UserFilesQuery
import com.lansarel.media.fragment.DeleteFilesResponseFragment
import com.lansarel.media.fragment.GetUserFilesResponseFragment
import com.lansarel.media.type.GetUserFilesQuery
import com.lansarel.util.BrowserFileTypeUtil
import com.lansarel.util.SharedPreferenceUtil
import timber.log.Timber
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LeiaLinkContentViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts at NON_CALLED. getLeiaLinkMediaFromStorageService starts a new query only while this
     * is not REQUESTING or DOWNLOADING, so a refresh during a sync is ignored.
     */
    val userMediaFilesStatusLiveData = MutableLiveData<LeiaLinkDownloadStatus>(LeiaLinkDownloadStatus.NON_CALLED)
    val leialinkMediaFilesDeleteStatusLiveData = MutableLiveData<LeiaLinkDeleteStatus>(LeiaLinkDeleteStatus.NON_CALLED)
    val mLeiaLinkGalleryLiveData: MutableLiveData<List<GalleryObject>> = MutableLiveData<List<GalleryObject>>()
    /**
     * Resolved once at construction; the !! throws if no user is stored in shared preferences.
     */
    private val leialinkDirectory = getLeiaLinkDirectoryForUser(application.applicationContext,
        SharedPreferenceUtil.getLeialinkUser(application.applicationContext)!!.id)
    /**
     * Filled from the sync result and from deleteFromDevice, both inside synchronized(this).
     * Nothing in this class clears it, so it keeps growing across syncs.
     */
    var deletedLeialinkMedia = mutableListOf<Uri>()
    /**
     * Appended once per downloaded file in startSyncOperation; nothing in this class clears it.
     */
    var addedLeiaLinkMedia = mutableListOf<File>()
    private var getUserFilesQuery: GetUserFilesQuery? = null
    /**
     * Set once per sync. noOfMediaDownloaded and position are reset to 0 at the start of a sync
     * and each rises by one per finished download, so after a full sync of 3 files both are 3.
     */
    var noOfFilesToBeDownloaded: Int = 0
    var noOfMediaDownloaded: Int = 0
    var currentAddedFile:File? = null
    var position: Int = 0


    // For delete leialink media broadcast
    lateinit var deleteBroadcastReceiver: BroadcastReceiver

    init {
        // fetchDownloadedPosts only launches a coroutine, so the receiver is registered before the
        // local scan ends.
        fetchDownloadedPosts()
        registerMediaDeleteReceiver()
    }

    /**
     * Get previously downloaded media and set it on mLeiaLinkGalleryLiveData for displaying purpose
     */
    private fun fetchDownloadedPosts() = viewModelScope.launch(Dispatchers.IO) {
        val previouslyFetchedMedia: MutableList<GalleryObject> = mutableListOf()
        val listOfMediaFiles = leialinkDirectory.listFiles()
        // File.listFiles returns null when the directory is missing or cannot be read; the gallery
        // is then published empty.
        listOfMediaFiles?.forEach { file ->
            val mimeType = MimeTypeGetterUtil.getMimeType(file)
            if (BrowserFileTypeUtil.isNormalMediaType(mimeType)
                && GalleryFetchTask.isDesiredMimeType(mimeType)) {
                previouslyFetchedMedia.add(MediaObject(Uri.fromFile(file), file.lastModified()))
            }
        }
        // The -1 reverses the order so the newest comes first: lastModified 200 vs 100 compares to
        // 1, which becomes -1, so 200 comes first. The casts hold because only MediaObject items
        // are added above.
        previouslyFetchedMedia.sortWith(Comparator { o1, o2 ->
            (o1 as MediaObject).lastModified.compareTo((o2 as MediaObject).lastModified) * -1
        })
        // LiveData.value may only be set on the main thread, and the cloud request reads and sets
        // the status with .value, so both run here.
        withContext(Dispatchers.Main) {
            mLeiaLinkGalleryLiveData.value = previouslyFetchedMedia
            getLeiaLinkMediaFromStorageService(getApplication())
        }
    }

    /**
     * Request media from leia link cloud server
     */
    internal fun getLeiaLinkMediaFromStorageService(context: Context) {
        if (userMediaFilesStatusLiveData.value != LeiaLinkDownloadStatus.DOWNLOADING &&
            userMediaFilesStatusLiveData.value != LeiaLinkDownloadStatus.REQUESTING) {

            // Set right away, so a second call before the response comes back fails the check
            // above.
            userMediaFilesStatusLiveData.value = LeiaLinkDownloadStatus.REQUESTING
            getUserFilesQuery = GetUserFilesQuery.builder()
                .applicationName("leialink")
                .build()

            val mediaCallback =
                object : ApolloBackgroundCallback<UserFilesQuery.Data>() {
                    override fun tag(): String {
                        return UserFilesQuery.OPERATION_NAME.name()
                    }

                    // A null anywhere in the response chain posts ERROR. An empty list still
                    // starts a sync, which then finishes with DONE.
                    override fun onResponseSuccess(response: Response<UserFilesQuery.Data>) {
                        val responseBody = response.data
                        val fileList = responseBody?.userFiles()?.fragments()
                            ?.getUserFilesResponseFragment()?.files()
                        fileList?.let {
                            // The job is held in the companion object, so it is shared by all
                            // instances. The sync runs off the main thread, which is why
                            // startSyncOperation only uses postValue.
                            syncJob = viewModelScope.launch(Dispatchers.IO) {
                                startSyncOperation(it)
                            }
                        }
                        if (fileList == null) {
                            userMediaFilesStatusLiveData.postValue(LeiaLinkDownloadStatus.ERROR)
                        }
                    }

                    // Both branches post ERROR; only the log message differs.
                    override fun onResponseFailure(e: ApolloException) {
                        if (e is ApolloNetworkException) {
                            Timber.d("LeiaLinkContentFragment onNetworkFailure = ${e.message}")
                            userMediaFilesStatusLiveData.postValue(LeiaLinkDownloadStatus.ERROR)

                        } else {
                            Timber.d("LeiaLinkContentFragment onLoadFailed = ${e.message}")
                            userMediaFilesStatusLiveData.postValue(LeiaLinkDownloadStatus.ERROR)
                        }
                    }
                }
            val apolloClient = ApolloApp.getApolloClientForGettingMedia(getApplication())
            apolloClient.query(UserFilesQuery(getUserFilesQuery)).enqueue(mediaCallback)
        }
    }

    /**
     * The given URIs are turned into server file ids, and the delete is sent first. Local files
     * are removed only after the server reply, in onModelLoaded.
     */
    fun deleteSelectedMediaFromLeiaLink(urisToDelete: List<Uri>) {
        var filesToDelete = getIdFromFileName(urisToDelete)
        val apolloClient = ApolloApp.getApolloClientForGettingMedia(getApplication())
        val apolloQueryCallback = object :
            ApolloQueryCallback<DeleteFilesResponseFragment, DeleteFilesMutation.Data>() {
            override fun parse(response: Response<DeleteFilesMutation.Data>): DeleteFilesResponseFragment? {
                return response.data?.deleteFiles()?.fragments()?.deleteFilesResponseFragment()
            }

            override fun tag(): String {
                return DeleteFilesMutation.OPERATION_NAME.name()
            }

            // deleteFromDevice runs before DONE is posted, so observers that react to DONE already
            // see the new entries in deletedLeialinkMedia.
            override fun onModelLoaded(model: DeleteFilesResponseFragment) {
                Timber.i("LeiaLinkContentFragment selected media deleted = ${model.deleted()}")
                deleteFromDevice(model, urisToDelete)
                leialinkMediaFilesDeleteStatusLiveData.postValue(LeiaLinkDeleteStatus.DONE)
            }

            override fun onLoadFailed(exception: Exception) {
                Timber.i("LeiaLinkContentFragment onLoadFailed exception =" + exception.message)
                leialinkMediaFilesDeleteStatusLiveData.postValue(LeiaLinkDeleteStatus.ERROR)
            }

            override fun onNetworkFailure(exception: Exception) {
                Timber.i("LeiaLinkContentFragment exception network =" + exception.message)
                leialinkMediaFilesDeleteStatusLiveData.postValue(LeiaLinkDeleteStatus.ERROR)
            }
        }

        val deleteFileMutation = DeleteFilesMutation("leialink", filesToDelete)
        apolloClient.mutate(deleteFileMutation).enqueue(apolloQueryCallback)
    }

    fun refreshLeiaLinkContent() {
        getLeiaLinkMediaFromStorageService(getApplication<Application>().applicationContext)
    }

    /**
     * Runs on the IO dispatcher. Progress counters and lists are written from this thread while
     * observers read them elsewhere.
     */
    internal fun startSyncOperation(storageFiles:List<GetUserFilesResponseFragment.File> ){
        var context = getApplication<Application>().applicationContext
        noOfMediaDownloaded = 0
        position = 0
        try {
            val syncResult = syncLocalAndCloudStorage(leialinkDirectory, storageFiles)

            synchronized(this) {
                deletedLeialinkMedia.addAll(syncResult.deletedUris)
            }
            // The delete status is posted as DONE after every successful sync step, even when
            // nothing was removed.
            leialinkMediaFilesDeleteStatusLiveData.postValue(LeiaLinkDeleteStatus.DONE)

            noOfFilesToBeDownloaded = syncResult.fileToDownload.size

            // Files are downloaded one after another. Any exception stops the loop and posts
            // ERROR; files fetched before it stay on disk and in addedLeiaLinkMedia.
            syncResult.fileToDownload.forEach { responseFile ->
                val fileName = (generateJavaFileFromResponseFile(
                    leialinkDirectory,
                    responseFile
                ))

                currentAddedFile = downloadImageToDisk(
                    responseFile.url(),
                    responseFile.name(),
                    context,
                    fileName,
                    leialinkDirectory
                )
                noOfMediaDownloaded += 1
                // A null from downloadImageToDisk makes the !! throw NullPointerException. The
                // matching catch below turns it into ERROR.
                addedLeiaLinkMedia.add(currentAddedFile!!)
                // Posted once per file. postValue merges values that arrive faster than the main
                // thread takes them, so observers may see fewer DOWNLOADING updates than files.
                // With nothing to download, the status goes from REQUESTING straight to DONE.
                userMediaFilesStatusLiveData.postValue(LeiaLinkDownloadStatus.DOWNLOADING)
                position++
            }
            userMediaFilesStatusLiveData.postValue(LeiaLinkDownloadStatus.DONE)
        } catch (ioException: IOException) {
            // Every failure path ends the same way, with ERROR, which re-enables
            // getLeiaLinkMediaFromStorageService.
            Timber.e("LeiaLinkContentFragment Error while downloading image from leia link server $ioException")
            userMediaFilesStatusLiveData.postValue(LeiaLinkDownloadStatus.ERROR)
        } catch (nullPointerException: NullPointerException) {
            Timber.e("LeiaLinkContentFragment Error while downloading image from leia link server $nullPointerException")
            userMediaFilesStatusLiveData.postValue(LeiaLinkDownloadStatus.ERROR)
        } catch (exception: Exception) {
            Timber.e("LeiaLinkContentFragment Error while downloading image from leia link server $exception")
            userMediaFilesStatusLiveData.postValue(LeiaLinkDownloadStatus.ERROR)
        }
    }

    /**
     * Delete selected files from device (after delete from cloud storage)
     */
    private fun deleteFromDevice(
        deletedFile: DeleteFilesResponseFragment,
        uriList: List<Uri>
    ) {
        val deletedMediaId = deletedFile.deleted()
        val notFound = deletedFile.notFound()

        // Extract id from file name and compare with deleted and not found files id
        // Delete matched media file from devices
        for (uri in uriList) {
            // Takes the last path segment, and the id is the part before the first underscore:
            // "/dir/abc_photo.jpg" gives "abc". The path must be non-null or the !! throws.
            var fileName = uri.path!!.substring(uri.path!!.lastIndexOf('/') + 1)

            val fileNameArray: List<String> = fileName.split("_")
            // Files the server reports as not found are deleted locally too, so local copies of
            // media already gone from the server are cleaned up.
            if (deletedMediaId.contains(fileNameArray[0]) || notFound.contains(fileNameArray[0])) {
                // delete file from device
                if (File(uri.path!!).delete()) {
                    // i.e, media file deleted
                    synchronized(this) {
                        // A URI is recorded only if File.delete returned true.
                        deletedLeialinkMedia.add(uri)
                    }
                }
            }
        }
    }

    private fun registerMediaDeleteReceiver() {
        deleteBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Broadcasts without a Uri extra under BROADCAST_URI_KEY are ignored. Each
                // broadcast sends a one-item delete request to the server.
                val deletedUri: Uri? = intent?.getParcelableExtra(BROADCAST_URI_KEY)
                // send delete request to leia link server
                deletedUri?.let { deleteSelectedMediaFromLeiaLink(listOf(it)) }
            }
        }
        // Registered with LocalBroadcastManager, so only in-process broadcasts whose action is
        // BROADCAST_CONTENT_DELETE_FILTER reach it.
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(
            deleteBroadcastReceiver, IntentFilter(
                BROADCAST_CONTENT_DELETE_FILTER
            )
        )
    }

    /**
     * Unregisters the receiver that init registered. Coroutines launched in viewModelScope,
     * including the sync job, are cancelled when the view model is cleared.
     */
    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(deleteBroadcastReceiver)
        super.onCleared()
    }
    companion object {
        const val DIR_NAME = "leialink_media"

        /**
         * One field shared by all instances; only the query callback assigns it.
         */
        var syncJob: Job? = null
        const val BROADCAST_URI_KEY = "link-broadcast-key"
        const val BROADCAST_CONTENT_DELETE_FILTER = "DELETE_LEIA_LINK_INTENT_FILTER"
    }


    /**
     * Download status of leialink media enum
     *
     */
    enum class LeiaLinkDownloadStatus {
        /**
         * Lifecycle of the cloud sync: REQUESTING while the query is in flight, DOWNLOADING per
         * fetched file, then DONE or ERROR.
         */
        NON_CALLED, REQUESTING, DOWNLOADING, DONE, ERROR, LOGOUT
    }
    /**
     * Posted after a server delete reply or after the deletion step of a sync.
     */
    enum class LeiaLinkDeleteStatus {
        NON_CALLED, DONE, ERROR
    }
}
