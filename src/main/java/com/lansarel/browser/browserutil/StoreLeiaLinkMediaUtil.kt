package com.lansarel.browser.browserutil

import android.content.Context
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.selvaria.iphoneheic.HeicDecoder
import com.selvaria.iphoneheic.HeicDecodingResultCallback
import com.welterex.androidsdk.lib2dto3d.SingleImageDisparityEstimator
import com.welterex.androidsdk.photoformat.MultiviewImage
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2
import com.lansarel.media.fragment.GetUserFilesResponseFragment
import com.lansarel.util.MultiviewImageSizesUtil
import com.lansarel.util.SharedPreferenceUtil
import com.lansarel.util.glide.GlideUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import timber.log.Timber

/**
 * Downloads an image from a URL to the device's local storage. If the image is determined to be a
 * light field, then it is saved to newImageFile directly after having its disparities calculated.
 * Otherwise, it is considered to be a 2D image, and thus to be converted into a MultiviewImage
 * and then saved into newImageFile.
 */
@Throws(IOException::class, InterruptedException::class, ExecutionException::class, TimeoutException::class)
fun downloadImageToDisk(
    url: String,
    name: String,
    context: Context,
    newImageFile: File,
    downloadDir: File
): File {
    val decoder = MultiviewImageDecoder.getDefault()
    val synthesizer = MultiviewSynthesizer2.createMultiviewSynthesizer(context)
    try {
        /*
         * Download image to local temporary storage.
         * Try to decode it as a light field.
         * If it is not a light field, then consider it as 2D and convert to a MultiviewImage.
         * Save file to newImageFile.
         */
        val tempFile = createTempFile(context, name, url)
        try {
        // A non-null file type only means the format is recognized. decode can still return null,
        // which falls back to 2D conversion.
        if (decoder.getFileType(context, Uri.fromFile(tempFile)) != null) {
            Timber.d("LeiaLinkContentFragment downloaded media is lightfield = $name")
            //Decode to determine if it's a light field
            val decodedImage = decoder.decode(
                context, Uri.fromFile(tempFile),
                3686400
            )
            if (decodedImage != null) {
                // Calculate disparity maps so that user can switch 2D <-> 3D
                synthesizer.setUsingNeuralDisparity(false)
                // Disparity maps are filled in before encoding so the saved file carries them.
                synthesizer.populateDisparityMaps(decodedImage)

                // Save to newImageFile
                val multiviewImageEncoder = MultiviewImageEncoder.getDefault()
                val bytes = multiviewImageEncoder.encode(decodedImage)
                newImageFile.createNewFile()
                FileOutputStream(newImageFile).use { fileOutput ->
                    fileOutput.write(bytes)
                }
            } else {
                // Decoding failed, so treat it as 2D and convert it to 3D
                Timber.d("LeiaLinkContentFragment convert  2D to 3D = $name")
                convert2DTo3D(context, Uri.fromFile(tempFile), newImageFile)
                    ?: throw IOException("Unable to convert $name")
            }
        } else {
            Timber.d("LeiaLinkContentFragment convert  2D to 3D = $name")
            convert2DTo3D(context, Uri.fromFile(tempFile), newImageFile)
                ?: throw IOException("Unable to convert $name")
        }
        } finally {
            tempFile.delete()
        }
    } catch (e: IOException) {
        throw e
    } catch (e: NullPointerException) {
        throw e
    }

    return newImageFile
}

/**
 * Copies content of remote file identified by url to a temporary local file.
 */
@Throws(IOException::class)
fun createTempFile(
    context: Context,
    name: String,
    url: String
): File {
    // name is the suffix, so the file is temp_<random><name> and an ending such as ".jpg" in name
    // is kept.
    val tempFile = File.createTempFile("temp_", name, context.cacheDir)
    val connection: URL
    try {
        connection = URL(url)
        val urlConnection = connection.openConnection()
        urlConnection.getInputStream().use { input ->
            FileOutputStream(tempFile).use { output ->
                val data = ByteArray(4096)
                var count: Int
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                while (input.read(data).also { count = it } != -1) {
                    output.write(data, 0, count)
                }
            }
        }
    } catch (e: IOException) {
        tempFile.delete()
        throw e
    } catch (e: NullPointerException) {
        throw e
    }

    return tempFile
}

/**
 * Converts a 2D image uri into a MultiviewImage, waiting up to the timeout for the result,
 * and saves it to newImageFile.
 */
@Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
fun convert2DTo3D(context: Context, uri: Uri, newImageFile: File): File? {
    // Milliseconds. It bounds both the HEIC decoder and the wait on the future below.
    val TIMEOUT = 5000
    // Both the synchronous estimator path and the callback-based HEIC path complete this one
    // future, so there is a single wait and a single save.
    val multiviewImageFuture: CompletableFuture<MultiviewImage?> = CompletableFuture()
    var mResultMultiviewImage: MultiviewImage? = null
    // Convert image to a bitmap for the disparity estimator
    val bitmap = GlideUtil.loadBitmapFromUri(context, uri) ?: return null

    // if heic and using ios depth then use heic decoder
    if (HeicDecoder().getFileType(context, uri) != null && SharedPreferenceUtil
            .getUseIosDepthMapOption(context)){
        val callback: HeicDecodingResultCallback = object: HeicDecodingResultCallback() {
            override fun onSuccess(status: Int, result: MultiviewImage) {
                // Only statuses -10 and -9 are taken as a result. Any other status completes with
                // null, so nothing is saved.
                if (status == -10 || status == -9) {
                    mResultMultiviewImage = result
                    multiviewImageFuture.complete(mResultMultiviewImage)
                } else {
                    multiviewImageFuture.complete(null)
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                mResultMultiviewImage = null
                multiviewImageFuture.complete(mResultMultiviewImage)
            }
        }
        // Use Heic Decoder
        HeicDecoder(callback, TIMEOUT).decode(context, uri)
    } else {
        val singleImageDisparityEstimator = SingleImageDisparityEstimator(
            context
        )
        mResultMultiviewImage = singleImageDisparityEstimator.createMonoImageWithDepth(bitmap)
        multiviewImageFuture.complete(mResultMultiviewImage)
    }

    // Throws TimeoutException if the future is not completed within TIMEOUT ms.
    val multiviewImage = multiviewImageFuture[TIMEOUT.toLong(), TimeUnit.MILLISECONDS]
    return saveMultiviewImage(multiviewImage, newImageFile)
}

/**
 * Saves a multiview image onto permanent storage. Also scales the image as needed.
 */
fun saveMultiviewImage(
    multiviewImage: MultiviewImage?, newImageFile: File
): File? {
    // A null image means conversion produced nothing. newImageFile is left untouched and null is
    // returned.
    if (multiviewImage == null) {
        return null
    }

    val multiviewImageEncoder = MultiviewImageEncoder.getDefault()

    // Scale the mvi to the same size, and then save
    if (!MultiviewImageSizesUtil.sameMVISizes(multiviewImage)){
        MultiviewImageSizesUtil.scaleMVISizes(multiviewImage)
    }

    val bytes = multiviewImageEncoder.encode(multiviewImage)
    try {
        FileOutputStream(newImageFile).use { out ->
            out.write(bytes)

            // Update the Software exif field
            val exif = ExifInterface(newImageFile.absolutePath)
            exif.setAttribute(
                ExifInterface.TAG_SOFTWARE,
                "LEIAPlayer v = 3.3.43109"
            )
            exif.saveAttributes()
        }
    } catch (e: IOException) {
        // Wrapped unchecked, with the target path in the message.
        throw RuntimeException("Unable to save to " + newImageFile.path, e)
    }
    return newImageFile
}

/**
 * Compares the files in downloadDir with the files in cloud storage.
 * Any local file that has no counterpart in the cloud is deleted from disk.
 *
 * @return the cloud files that are not on local disk, sorted by creation time, and the uris of the
 * local files that were deleted.
 */
fun syncLocalAndCloudStorage(
    downloadDir: File, cloudFiles: List<GetUserFilesResponseFragment.File>
): SyncResult {
    // Collect the expected local file names and the cloud files not yet on disk.
    val fileSet: MutableSet<String> = HashSet()
    val deletedFile: MutableList<GetUserFilesResponseFragment.File> = ArrayList()
    val removedFileUris: MutableList<Uri> = ArrayList()
    // Every cloud file's local name goes into fileSet, whether or not it exists, so the cleanup
    // below keeps it.
    for (file in cloudFiles) {
        val localFile = generateJavaFileFromResponseFile(downloadDir, file)
        if (!localFile.exists()) {
            // Cloud files with no local copy are collected in deletedFile and returned.
            deletedFile.add(file)
        }
        fileSet.add(localFile.name)
    }
    // createdUTC is cast to String, which throws ClassCastException for any other type.
    val sortedDeletedFiles = deletedFile.sortedWith(Comparator { file1, file2 ->
        compareValues(
            file1.createdUTC() as String,
            file2.createdUTC() as String
        )
    })

    // Delete any files on local disk that won't exist in the cloud
    val filesOnDisk = downloadDir.listFiles()
    // listFiles returns null when downloadDir is not a readable directory, and then nothing is
    // deleted.
    if (filesOnDisk != null) {
        for (file in filesOnDisk) {
            if (!fileSet.contains(file.name)) {
                val removedFileUri = Uri.fromFile(file)
                // The uri is taken before deletion, and only files actually deleted are reported.
                if (file.delete()) {
                    removedFileUris.add(removedFileUri)
                }
            }
        }
    }

    return SyncResult(sortedDeletedFiles, removedFileUris)
}

// Generate the filename that this file should be saved as in the local storage given a file object
// retrieved from the API.
fun generateJavaFileFromResponseFile(currentDir: File, responseFile: GetUserFilesResponseFragment.File): File {
    // Local name is "<id>_<name>". For example, id "42" and name "cat.jpg" give "42_cat.jpg", and
    // getIdFromFileName recovers "42".
    val fileName = responseFile.id() + "_" + responseFile.name()
    val file = File(currentDir, fileName)
    // Throws IllegalArgumentException for names like "../x" whose canonical path leaves
    // currentDir.
    require(isInsideDirectory(currentDir, file)) { "File name $fileName resolves outside $currentDir" }
    return file
}

private fun isInsideDirectory(dir: File, file: File): Boolean {
    // The trailing separator stops "/data/media2/x" from passing as inside "/data/media".
    val dirPath = dir.canonicalPath.let { if (it.endsWith(File.separator)) it else it + File.separator }
    return file.canonicalPath.startsWith(dirPath)
}

// Given a list of file uris, returns the fileId encoded in each file name
fun getIdFromFileName(uriList: List<Uri>): ArrayList<String> {
    val fileIds = ArrayList<String>()
    for (uri in uriList) {
        // Keeps the text after the last '/'. A name with no underscore yields the whole name as
        // the id.
        val fileName = uri.path!!.substring(uri.path!!.lastIndexOf('/') + 1)
        var fileId = fileName.split("_").toTypedArray()
        fileIds.add(fileId[0])
    }
    return fileIds
}

/**
 * Returns a directory where the app can store local data.
 * The Private mode creates the directory only accessible by this app.
 */
fun getLeiaLinkDirectoryForUser(context: Context, userId: String): File {
    // Creates the directory if it is missing, with one directory per userId.
    return context.getDir("leialink_media-$userId", Context.MODE_PRIVATE)
}

private const val TIMEOUT = 5000
private const val LENGTH = 2560
private const val BREADTH = 1440
