/*
 * Downloads two lesson subtitle files from the local server into the app's files folder. Each one
 * is compared with the file the server ships, whose name starts with the id followed by a dash. A
 * request for a file the server lacks must fail without creating the target file.
 */
package com.zalvelin.http.download

import com.zalvelin.http.LocalServerRule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Downloading a lesson's files into a folder; a missing file leaves nothing behind. */
@RunWith(RobolectricTestRunner::class)
class DownloaderTest {
    @get:Rule val app = LocalServerRule()
    private val server get() = app.server

    @Test
    fun lessonFilesAreDownloadedAndAMissingOneFails() = runBlocking {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "lessons").absolutePath
        for (id in listOf("1", "2")) {
            // downloadInDirectory returns a Result holding the saved path; getOrThrow makes any
            // failure end the test with its cause.
            val path = Downloader.downloadInDirectory("https://api.service.example/media/lessons/$id.srt", dir, "$id.srt").getOrThrow()
            val shipped = File(server.dataDir, "lessons").listFiles()!!.first { it.name.startsWith("$id-") }
            assertEquals(shipped.readText(), File(path).readText())
        }
        val missing = Downloader.downloadFile("https://api.service.example/media/lessons/9.srt", "$dir/9.srt")
        assertTrue(missing.isFailure)
        // No partial or empty file is left behind when the download fails.
        assertFalse(File(dir, "9.srt").exists())
    }
}
