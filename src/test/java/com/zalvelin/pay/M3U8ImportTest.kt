/*
 * Tests M3U8 handling end to end. The clipboard parser offers a copied playlist link when the app
 * comes back to the foreground. M3U8DownloadManager downloads the segments under a task row in the
 * database and merges them into an MP4, and the import screen turns a finished task into a video
 * row. As the assertions use them, task status 0 is waiting, 1 running and 3 finished. Downloads
 * run in the background while the main looper must keep turning, so the tests poll with idleUntil.
 */
package com.zalvelin.pay

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.startup.InitializationProvider
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.TwoButtonDialog
import app.prefs.PreferenceStore
import com.zalvelin.amei.vimport.ImportVideoActivity
import com.zalvelin.database.AppDataBase
import com.zalvelin.ffmpeg.FFmpegFacade
import com.zalvelin.ffmpeg.TestVideos
import com.zalvelin.http.LocalServerRule
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import testing.idleUntil

/** M3U8: a copied playlist link is offered, downloaded one task at a time, merged into an MP4 and imported. */
@RunWith(RobolectricTestRunner::class)
class M3U8ImportTest {
    @get:Rule val app = LocalServerRule()

    private val context = RuntimeEnvironment.getApplication()
    private val dao get() = AppDataBase.getInstance(context).getM3U8FileDownDao()
    /**
     * Reads all download tasks from the DAO again on each access.
     */
    private val tasks get() = runBlocking { dao.all() }

    @Before
    fun setUp() {
        // Uses a signed-in user id that changes with each run.
        PreferenceStore.put("login_uid", "7${System.nanoTime() % 100000}")
        // Grants all-files access so that downloads can be written to the shared storage added
        // next.
        shadowOf(context).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        ShadowEnvironment.addExternalDir("sdcard") // the shared storage that all-files access is about
    }

    /** A 61-second video that the local server serves as an HLS playlist. */
    private fun playlist(name: String): String {
        TestVideos.make(File(app.server.storeDir, "videos").apply { mkdirs() }, "$name.mp4", "160x120:61")
        return "${app.server.url}/hls/$name/index.m3u8"
    }

    @Test
    fun aCopiedLinkIsDownloadedMergedAndImported() {
        val url = playlist("talk")
        // Starts the androidx.startup initializers, as the process would at launch.
        Robolectric.setupContentProvider(InitializationProvider::class.java) // started with the process, as the manifest says
        M3U8ClipboardParser.init(context)
        val browser = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        browser.pause().stop()
        // Pausing and stopping the only activity and idling for a second put the app in the
        // background, so the clipboard is read again when it returns.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the app is in the background now
        (context.getSystemService(ClipboardManager::class.java)).setPrimaryClip(ClipData.newPlainText("", "watch: $url now"))
        browser.start().resume()
        // Resuming brings the app to the foreground. The parser finds the URL inside the copied
        // text and shows a confirm dialog.
        idleUntil { ShadowDialog.getLatestDialog() is TwoButtonDialog }
        (ShadowDialog.getLatestDialog() as TwoButtonDialog).findViewById<View>(com.zalvelin.common.R.id.tv_sure).performClick()
        // Waits up to 4000 steps of 200 ms for the single task to reach status 3.
        idleUntil(stepMs = 200, steps = 4000) { tasks.singleOrNull()?.status == 3 }
        // The task is named after the playlist file, index.
        assertEquals("index", tasks.single().name)

        val screen = Robolectric.buildActivity(ImportVideoActivity::class.java).setup().get()
        lateinit var list: RecyclerView
        idleUntil {
            list = screen.findViewById(com.zalvelin.cloud.R.id.recyclerView)
            list.findViewHolderForAdapterPosition(0) != null
        }
        // Starts the import of the first finished task.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.zalvelin.cloud.R.id.tv_import).performClick()
        val videos = AppDataBase.getInstance(context).getVideoTableDao()
        // Importing moves the task into the video table, so the wait ends when a video row exists
        // and no task is left.
        idleUntil(stepMs = 200, steps = 4000) { runBlocking { videos.getAll() }.isNotEmpty() && tasks.isEmpty() }
        val row = runBlocking { videos.getAll() }.single()
        // The merged file must last the full 61 seconds, within a second either way.
        assertTrue(runBlocking { FFmpegFacade.probeMedia(row.filePath) } in 60_000..62_000)
    }

    @Test
    fun tasksDownloadOneAtATimeInTheirOrderAndAMissingPlaylistIsRefused() = runBlocking {
        val first = playlist("a")
        val second = playlist("b")
        // A playlist the server lacks is refused at enqueue, with the HTTP status as the message.
        val missing = M3U8DownloadManager.enqueue(context, "${app.server.url}/hls/none/index.m3u8")
        assertEquals("HTTP 404", missing.exceptionOrNull()?.message)
        M3U8DownloadManager.enqueue(context, first).getOrThrow()
        M3U8DownloadManager.enqueue(context, second).getOrThrow()
        // Tasks are listed newest first. The second one is 0, waiting, while the first one is 1,
        // running.
        assertEquals(listOf(0, 1), tasks.map { it.status }) // newest first: the second waits
        idleUntil(stepMs = 200, steps = 4000) { tasks.all { it.status == 3 } }

        // Takes the playlist name from each segment request path, such as a from "/hls/a/...".
        val segments = app.server.calls.filter { it.path.endsWith(".ts") }.map { it.path.substringAfter("/hls/").substringBefore('/') }
        assertEquals(segments.sorted(), segments) // every segment of a before any of b
        // Each finished task keeps one file per done segment in its folder.
        assertTrue(tasks.all { File(it.fileDir).list()!!.size == it.done })
    }

    @Test
    fun aTaskLeftRunningGoesOnAfterARestartKeepingItsSegments() = runBlocking {
        val task = M3U8DownloadManager.enqueue(context, playlist("c")).getOrThrow()
        idleUntil(stepMs = 200, steps = 4000) { tasks.single().status == 3 }
        // As a process that ended mid-download leaves it: marked running, three segments on disk.
        val left = tasks.single().apply { status = 1; done = 3 }
        File(left.fileDir).listFiles()!!.sorted().drop(3).forEach { it.delete() }
        dao.update(left)
        // Counts the server calls so far, so that only the requests after the restart are counted
        // below.
        val asked = app.server.calls.size

        // ensureRunning picks up the task left marked as running, as the app would after a
        // restart.
        M3U8DownloadManager.ensureRunning(context)
        idleUntil(stepMs = 200, steps = 4000) { tasks.single().status == 3 }
        val again = app.server.calls.drop(asked).count { it.path.endsWith(".ts") }
        // Only the segments beyond the three kept ones are fetched again.
        assertEquals(task.segmentGroups.sumOf { it.urls.size } - 3, again)
        assertEquals(3, tasks.single().status)
    }
}
