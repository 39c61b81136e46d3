/*
 * Tests that deleting a folder through MediaDbUtil removes it from storage and from the
 * repository's media table. The database calls run on a worker thread through inBackground, while
 * the test thread keeps idling the main looper.
 */
package com.lansarel.browser.data

import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import com.lansarel.browser.data.repository.MediaDbUtil
import com.lansarel.browser.data.repository.Repository
import kotlinx.coroutines.runBlocking
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MediaIndexTest {

    private fun writeJpeg(file: File, w: Int, h: Int) = file.outputStream().use {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }

    /** Runs database work off the main thread while the main looper keeps serving callbacks. */
    private fun <T> inBackground(block: suspend () -> T): T {
        var result: T? = null
        var failure: Throwable? = null
        // Any throwable from the block is kept and rethrown on the test thread, so the test fails
        // with it.
        val worker = thread { try { result = runBlocking { block() } } catch (t: Throwable) { failure = t } }
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        failure?.let { throw it }
        // A block that returns null makes this throw, so each block must yield a value.
        return result!!
    }

    /** Deleting a folder removes its files, the folder and their rows; other rows stay. */
    @Test
    fun deleteRemovesFolderContentsAndTheirRows() {
        val dir = File(Environment.getExternalStorageDirectory(), "DCIM/Old").apply { mkdirs() }
        val inner = File(dir, "a.jpg").also { writeJpeg(it, 4, 4) }
        // keep.jpg sits in DCIM, beside the Old folder rather than inside it.
        val keep = File(Environment.getExternalStorageDirectory(), "DCIM/keep.jpg").also { writeJpeg(it, 4, 4) }
        val repository = Repository.getRepository()
        val rows = inBackground {
            MediaDbUtil.startMediaDbUpdate(dir.path, repository)
            // Indexes DCIM too, so the table holds rows both inside and outside the folder being
            // deleted.
            MediaDbUtil.startMediaDbUpdate(keep.parent!!, repository)
            MediaDbUtil.deleteMedia(RuntimeEnvironment.getApplication(), listOf(Uri.fromFile(dir)), repository)
            repository.mMediaDao.storedMediaInfoNull.map { it.uri }
        }
        assertFalse(inner.exists() || dir.exists())
        assertTrue(keep.exists())
        // Only keep.jpg's row remains, as a file URI.
        assertEquals(listOf(Uri.fromFile(keep)), rows)
    }
}
