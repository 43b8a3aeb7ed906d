/*
 * Uploads small files through UploadUtil and TencentCOSUploadImpl to the local server's storage
 * and checks that the stored bytes match. The OSS path is checked by downloading each file again;
 * the COS path is checked by reading the stored object from the server's store folder.
 */
package com.zalvelin.http.upload

import app.prefs.Hasher
import com.zalvelin.http.awaitWithMainLooper
import com.zalvelin.http.download.Downloader
import com.zalvelin.http.LocalServerRule
import com.zalvelin.http.upload.impl.TencentCOSUploadImpl
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Uploading a file to the cloud storage (Ali OSS in China, Tencent COS elsewhere) and reading it back. */
@RunWith(RobolectricTestRunner::class)
class UploadUtilTest {
    @get:Rule val app = LocalServerRule()
    private val server get() = app.server

    private fun file(name: String, text: String) =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText(text) }

    @Test
    fun filesUploadedToOssCanBeDownloadedAgain() {
        for (f in listOf(file("a.srt", "1\n00:00:00,000 --> 00:00:01,000\nHi\n"), file("b.m4a", "audio bytes"))) {
            // awaitWithMainLooper runs the upload on IO while it idles the main looper, because
            // the upload calls back on Main.
            val result = awaitWithMainLooper { UploadUtil.awaitUpload(f, "audio") }!!
            // The returned md5 may lack leading zeros, so it is padded to 32 hex digits before it
            // is compared with the file's hash.
            assertEquals(Hasher.md5(f), result.md5.padStart(32, '0'))
            // The stored path ends with the md5 and the file's extension, as in ".../<md5>.srt"
            // for the subtitle file.
            assertTrue(result.ossPath, result.ossPath.endsWith("/${result.md5}.${f.extension}"))
            val back = File(f.parent, "back-" + f.name)
            runBlocking { Downloader.downloadFile(result.ossPath, back).getOrThrow() }
            assertArrayEquals(f.readBytes(), back.readBytes())
        }
    }

    @Test
    fun cosUploadStoresTheObjectAndReportsAMissingFile() = runBlocking {
        val f = file("c.txt", "subtitle text")
        val ok = TencentCOSUploadImpl.uploadToStorageImpl("file", "c.txt", "txt", f) { _, _ -> }
        val key = ok.getOrThrow().filePath
        // The returned key is found under the upload host's folder in the server's object store.
        val stored = File(server.storeDir, "objects/cdn.upload.example/$key")
        assertEquals("subtitle text", stored.readText())
        val missing = TencentCOSUploadImpl.uploadToStorageImpl("file", "gone.txt", "txt", File(f.parent, "gone.txt")) { _, _ -> }
        // Uploading a file that does not exist gives a failed Result instead of throwing.
        assertTrue(missing.isFailure)
    }
}
