/*
 * Checks the Wi-Fi transfer flow end to end over real HTTP on the loopback address. Opening the
 * screen only records a start request for HttpServerService. The test then builds and starts that
 * service itself, so it can read the port the server chose. Uploads are raw POST bodies with the
 * file name in the query string. The test then waits for the background import, because the HTTP
 * status alone does not show whether a file became a video row.
 */
package com.zalvelin.amei.vimport.localserver

import app.prefs.PreferenceStore
import com.zalvelin.amei.vimport.localserver.server.HttpServerService
import com.zalvelin.database.AppDataBase
import com.zalvelin.ffmpeg.TestVideos
import com.zalvelin.http.LocalServerRule
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.idleUntil

/** Wi-Fi transfer: the screen starts the file server, and each file a browser uploads is listed and imported. */
@RunWith(RobolectricTestRunner::class)
class WifiTransferTest {
    @get:Rule val app = LocalServerRule()
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Sends the file as the whole request body and returns the HTTP status.
     */
    private fun upload(port: Int, file: File): Int {
        val connection = URL("http://127.0.0.1:$port/upload?name=" + URLEncoder.encode(file.name, "UTF-8")).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // A fixed length sets Content-Length and streams the body instead of buffering it all
        // first.
        connection.setFixedLengthStreamingMode(file.length())
        connection.outputStream.use { out -> file.inputStream().use { it.copyTo(out) } }
        // responseCode is read before disconnect, because it is only available while the
        // connection is open.
        return connection.responseCode.also { connection.disconnect() }
    }

    @Test
    fun anUploadIsListedAndImportedAndAFileThatIsNoVideoIsNot() {
        val context = RuntimeEnvironment.getApplication()
        PreferenceStore.put("login_uid", "8${System.nanoTime() % 100000}")
        val screen = Robolectric.buildActivity(LocalServerActivity::class.java).setup().get()
        val started = shadowOf(context).nextStartedService
        assertEquals(HttpServerService::class.java.name, started.component!!.className)
        // Robolectric does not run the service the screen requested, so it is created and started
        // here with the recorded intent.
        val service = Robolectric.buildService(HttpServerService::class.java, started).create().startCommand(0, 1).get()
        val port = service.server.listeningPort
        // The screen's address must end with the port the server actually bound.
        assertTrue(screen.binding.localServerStep.tvIpAddress.text.endsWith(":$port"))
        assertTrue(URL("http://127.0.0.1:$port/").readText().contains("/upload?name="))

        assertEquals(200, upload(port, TestVideos.make(tmp.root, "from pc.mp4", "160x120:61")))
        val dao = AppDataBase.getInstance(context).getVideoTableDao()
        // The import runs after the upload responds, so the table is polled.
        idleUntil(steps = 4000) { runBlocking { dao.getAll() }.isNotEmpty() }
        assertEquals("from pc.mp4", runBlocking { dao.getAll() }.single().videoName)
        assertEquals("local_server", runBlocking { dao.getAll() }.single().fromType)

        // The text file is accepted at the HTTP level (200) and is only rejected when the import
        // tries it.
        assertEquals(200, upload(port, File(tmp.root, "notes.txt").apply { writeText("not a video") }))
        idleUntil(steps = 4000) { ShadowToast.getTextOfLatestToast() == "不支持此格式的文件" }
        assertEquals(1, runBlocking { dao.getAll() }.size)
        // The file list shows both uploads, 2 rows, even though only 1 became a video.
        assertEquals(2, screen.binding.rvFileList.adapter!!.itemCount)
        // Called directly, so the server this test started is shut down.
        service.onDestroy()
    }
}
