/*
 * Keeps two Room-style tables in step with the file system: `mMediaListDao` holds the uris the
 * user added (whitelist rows) and `mMediaDao` holds one media entity per file, with its metadata.
 * Adding, removing, renaming and deleting update both tables, while `startMediaDbUpdate` scans
 * either the stored list or one folder into new entities. `startInfoUpdate` then fills their
 * metadata through `updateInfo` and `retrieveInfo`, and `refreshMediaInfoTable` re-reads files
 * whose modification time changed. Public suspend methods switch to `Dispatchers.IO` themselves;
 * the internal scan and update methods run on whatever dispatcher their caller uses.
 */
package com.lansarel.browser.data.repository

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import com.lansarel.browser.browserutil.MimeTypeGetterUtil
import com.lansarel.browser.data.entity.MediaEntity
import com.lansarel.browser.data.entity.MediaListEntity
import com.lansarel.mediaplayer.MainApp
import com.lansarel.util.BrowserFileTypeUtil
import com.lansarel.util.ImageUtil
import com.lansarel.util.MediaTypeUtil
import com.lansarel.util.VideoUtil
import com.lansarel.util.deleteMediaContentFileByUri
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

// This util has all the far-reaching functions for the Media DB.
object MediaDbUtil {
    /**
     * Number of successfully filled entities `updateInfo` buffers before one `insertOrReplaceList`
     * write.
     */
    private const val DEFAULT_UPDATE_CHUNK_SIZE = 25
    /**
     * Takes in file uris and walks each of them bottom-up, returning the uris of every
     * underlying file and directory, children before their parents, without duplicates.
     * This is used in deletion of files.
     */
    internal fun gatherAllUnderlyingFiles(uriList: List<Uri>): List<Uri> {
        val allFiles  = mutableListOf<File>()
        for (uri in uriList) {
            // `walkBottomUp` yields each directory after its contents, so deleting in this order
            // empties a folder before the folder itself; a uri without a path throws here.
            val fileContents = File(uri.path!!).walkBottomUp().iterator()
            while (fileContents.hasNext()) {
                val file = fileContents.next()
                allFiles.add(file)
            }
        }
        // `toSet` keeps first-seen order, so overlap collapses: for inputs [/a, /a/x] the walk
        // gives /a/x, /a, /a/x and the set is [/a/x, /a].
        val uniqueFiles = allFiles.toSet()
        val fileUriList = mutableListOf<Uri>()
        for (file in uniqueFiles) {
            fileUriList.add(Uri.fromFile(file))
        }
        return fileUriList
    }

    suspend fun deleteMedia(context: Context, uriList: List<Uri>, repository: Repository) {
        withContext(Dispatchers.IO) {
            val deletableFiles = gatherAllUnderlyingFiles(uriList)

            for (mediaFile in deletableFiles) {
                // Only uris whose content deletion reports success lose their database row and
                // file; failed ones stay in both places.
                val isDeletionSuccess = mediaFile.deleteMediaContentFileByUri(context)
                if (isDeletionSuccess) {
                    repository.mMediaDao.deleteMediaByUri(mediaFile)
                    // Remove the file itself if it is still there
                    val file: File = File(mediaFile.path!!)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * A directory is expanded one level only: its direct files get a whitelist row and a media
     * row, its sub-directories are skipped, and the directory itself is not stored.
     */
    suspend fun addtoMedia(uriList: List<Uri>, repository: Repository) {
        withContext(Dispatchers.IO) {
            for (uri in uriList) {
                val file: File = File(uri.path!!)
                if (file.isDirectory) {
                    // `listFiles()` returns null for an unreadable directory, which makes `!!`
                    // throw; the loop variable shadows the outer `file`.
                    for (file in file.listFiles()!!) {
                        if (!file.isDirectory) {
                            repository.mMediaListDao.insert(
                                MediaListEntity(
                                    uri = Uri.fromFile(file),
                                    whiteList = true
                                )
                            )
                            repository.mMediaDao.addMediaInMediaTable(Uri.fromFile(file))
                        }
                    }
                } else {
                    repository.mMediaListDao.insert(MediaListEntity(uri = uri, whiteList = true))
                    repository.mMediaDao.addMediaInMediaTable(uri)
                }
            }
        }
    }

    suspend fun checkifMediaPresent(uriList: List<Uri>, repository: Repository): Boolean {
        // Starts true and flips to false on any missing uri, so an empty list reports true.
        var isMediaPresent = true
        withContext(Dispatchers.IO) {
            for (uri in uriList) {
                if (!repository.mMediaListDao.isRowIsExist(uri))
                    isMediaPresent = false
            }
        }
        return isMediaPresent
    }

    suspend fun removeMedia(uriList: List<Uri>, repository: Repository) {
        withContext(Dispatchers.IO) {
            // Only database rows are removed; files on disk are left alone.
            repository.mMediaDao.removeMediaFromMediaTable(uriList)
            repository.mMediaListDao.removeMediaFromMediaList(uriList)
        }
    }

    /**
     * Does not touch the disk; it updates the stored name for the old uri and, if that uri was
     * whitelisted, swaps its list row for one pointing at `renameFile`.
     */
    suspend fun renameMediaFile(renameFile: File, to: String, uri: Uri, repository: Repository) {
        withContext(Dispatchers.IO) {
            repository.mMediaDao.renameFileName(to, uri)
            if (repository.mMediaListDao.isRowIsExist(uri)) {
                repository.mMediaListDao.deleteMediaFromMediaList(uri)
                repository.mMediaListDao.insert(
                    MediaListEntity(
                        uri = Uri.fromFile(renameFile),
                        whiteList = true
                    )
                )
            }
        }
    }

    suspend fun startMediaDbUpdate(path: String, repository: Repository) {
        // An empty path updates the media tab, otherwise the given folder is scanned.
        withContext(Dispatchers.IO) {
            if (path.isEmpty()) {
                mediaTabUpdate(repository)
            } else {
                folderTabUpdate(repository, path)
            }
        }
    }

    /**
     * Scans every stored list entry, expanding directories one level, and inserts entries whose
     * mime type is normal media with `inMediaTable = true`; the yields give cancellation a chance
     * between reading, scanning and inserting.
     */
    internal suspend fun mediaTabUpdate(repository: Repository) {
        val listOfUri: List<MediaListEntity> = repository.mMediaListDao.getStoredMediaList()
        yield()
        var mediaEntityList = mutableListOf<MediaEntity>()
        for (uri in listOfUri) {
            // `uri.uri.path` is used without `!!`, so a path-less uri fails inside the `File`
            // constructor.
            val file: File = File(uri.uri.path)
            if (file.isDirectory) {
                for (mediaFile in file.listFiles()!!) {

                    if (BrowserFileTypeUtil.isNormalMediaType(MimeTypeGetterUtil.getMimeType(mediaFile))) {
                        mediaEntityList.add(
                            MediaEntity(uri = Uri.fromFile(mediaFile), lastModified = mediaFile.lastModified(), inMediaTable = true)
                        )
                    }
                }
            } else {
                if (BrowserFileTypeUtil.isNormalMediaType(MimeTypeGetterUtil.getMimeType(file))) {
                    mediaEntityList.add(MediaEntity(uri = Uri.fromFile(file), lastModified = file.lastModified(), inMediaTable = true))
                }
            }
        }
        yield()
        repository.mMediaDao.insertList(mediaEntityList)
    }

    /**
     * Entities from a folder scan are marked `inMediaTable = false`, unlike those from
     * `mediaTabUpdate`.
     */
    internal suspend fun folderTabUpdate(repository: Repository, path: String) {
        val file = File(path)
        var mediaFiles: MutableList<MediaEntity> = mutableListOf()
        // A missing or unreadable path gives null here, and an empty list is then inserted.
        if (file.listFiles() != null) {
            for (mediaFile in file.listFiles()!!) {
                if (BrowserFileTypeUtil.isNormalMediaType(MimeTypeGetterUtil.getMimeType(mediaFile))) {
                    mediaFiles.add(MediaEntity(uri = Uri.fromFile(mediaFile), lastModified = mediaFile.lastModified(), inMediaTable = false))
                }
            }
        }
        yield()
        repository.mMediaDao.insertList(mediaFiles)
    }

    /**
     * Fills in the info of the given entities, then keeps going with the entities whose
     * info is still missing until none are left.
     */
    suspend fun startInfoUpdate(mediaEntities: MutableList<MediaEntity>, repository: Repository) {
        // This aliases the caller's list, which `clear()` below empties.
        var mediaEntityList: MutableList<MediaEntity> = mediaEntities
        withContext(Dispatchers.IO) {

            // This part does the bulk of the workload
            while (mediaEntityList.size > 0) {
                updateInfo(mediaEntityList, repository)
                mediaEntityList.clear()
                // The loop ends only once the DAO returns no entities with missing info.
                mediaEntityList = repository.mMediaDao.getStoredMediaInfoNull()
            }
        }
    }

    /**
     * Retrieves the file info of each entity and writes the updated entities to the
     * database in chunks.
     */
    internal suspend fun updateInfo(mediaEntities: MutableList<MediaEntity>, repository: Repository) {
        //Create and process chunks which are inserted into db. success == 25
        var success = 0
        val mediaEntityList = mutableListOf<MediaEntity>()
        for (mediaEntity in mediaEntities) {
            val updatedEntry = retrieveInfo(mediaEntity, repository)
            if (updatedEntry != null) {
                mediaEntityList.add(updatedEntry)
                success += 1
            }
            yield()
            // Besides a full chunk, this flushes when `success` reaches the total size, which only
            // happens for lists of at most 25 where every entry succeeded. Example: 60 entries
            // that all succeed are written at 25 and 50, and the last 10 below.
            if (success == DEFAULT_UPDATE_CHUNK_SIZE || success == mediaEntities.size) {
                repository.mMediaDao.insertOrReplaceList(mediaEntityList)
                success = 0
                mediaEntityList.clear()
            }
        }
        // Writes whatever remains after the last full chunk.
        if (mediaEntityList.isNotEmpty()) {
            repository.mMediaDao.insertOrReplaceList(mediaEntityList)
        }
    }

    /**
     * Fills in creation date, media type, image and 3D flags, resolution, file name, size,
     * parent directory and last modified time. Returns null if the file is gone or can't be read.
     */
    internal fun retrieveInfo(mediaEntity: MediaEntity, repository: Repository): MediaEntity? {
        try {
            var uri: Uri = mediaEntity.uri
            val file: File = File(uri.path!!)
            // If file doesn't exist just nuke the data from the Entity table for good
            if (!file.exists()) {
                repository.mMediaDao.deleteMediaByUri(uri)
                return null
            }
            // Creation time comes from NIO basic attributes; a read failure throws `IOException`,
            // caught below.
            val fileAttributes = Files.readAttributes(
                file.toPath(),
                BasicFileAttributes::class.java
            )
            val creationTime = fileAttributes.creationTime()

            mediaEntity.dateCreated = creationTime.toMillis()
            // `get()` blocks until the media type is known; its failures surface as
            // `ExecutionException` or `InterruptedException`.
            val mediaType = MediaTypeUtil.determineMediaType(MainApp.getAppContext(), uri).get()
            mediaEntity.mediaType = mediaType
            // Only the three video types count as video; every other type, `IPHONE_2D` included,
            // is treated as an image.
            val isVideo = mediaType == MediaTypeUtil.MediaType.VIDEO_2D || mediaType == MediaTypeUtil.MediaType.VIDEO_3D_2x1 || mediaType == MediaTypeUtil.MediaType.VIDEO_3D_2x2
            mediaEntity.isImage = !isVideo
            // Any type other than these three 2D types is flagged 3D, so both 3D videos are 3D.
            mediaEntity.is3D = mediaType != MediaTypeUtil.MediaType.IMAGE_2D && mediaType != MediaTypeUtil.MediaType.VIDEO_2D && mediaType != MediaTypeUtil.MediaType.IPHONE_2D
            if (isVideo) {
                mediaEntity.resolution = VideoUtil.getVideoResolution(file)
            } else {
                mediaEntity.resolution = ImageUtil.getImageResolution(mediaEntity.uri)
            }

            mediaEntity.fileName = file.name
            mediaEntity.size = file.length()
            mediaEntity.parentDirectory = file.parent
            // Stored so `refreshMediaInfoTable` can later detect a changed file by comparing this
            // value.
            mediaEntity.lastModified = file.lastModified()
            return mediaEntity
        } catch (e: IOException) {
            // On any caught failure the method returns null, though the passed entity may already
            // hold some of the new fields.
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Re-retrieves the info of every stored media entity whose file has been modified
     * since its info was last stored.
     */
    suspend fun refreshMediaInfoTable(repository: Repository) {
        withContext(Dispatchers.IO) {
            val mediaList = repository.mMediaDao.getStoredMedia()
            for (mediaEntity in mediaList) {
                // `toFile` requires a `file` scheme uri and throws otherwise.
                val file  = mediaEntity.uri.toFile()
                // Any difference, older or newer, counts as a change.
                if (file.lastModified() != mediaEntity.lastModified) {
                    // The stored info is out of date with the file, so it is re-processed
                    val newMediaEntity = retrieveInfo(mediaEntity, repository) ?: continue
                    repository.mMediaDao.updateMediaEntity(newMediaEntity)

                }
            }
        }
    }


}
