/*
 * Tests the download side of TorvatixTransmit against a LocalServerRule server. setUp opens an
 * SdkSession on that server and must get code 0 from initDownload before any task is added. add()
 * builds a task from the server file's fs id and size, aims it at the "downloads" folder under
 * filesDir, and returns the engine's task id; tasks() reads the current list for one status. State
 * and speed callbacks are registered before adding and collect every report, so the tests check
 * them afterwards. await waits until its block gives a non-null value.
 */
package com.baidu.netdisk

import android.os.Parcelable
import com.baidu.netdisk.download.DownloadStatus
import com.baidu.netdisk.download.NetdiskDownloadConfig
import com.baidu.netdisk.download.UserDownloadInfo
import com.baidu.netdisk.download.UserDownloadResult
import com.baidu.netdisk.download.UserDownloadTask
import java.io.File
import com.zalvelin.http.LocalServerRule
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TorvatixTransmitTest {
    @get:Rule val app = LocalServerRule()
    private lateinit var s: SdkSession
    /**
     * A getter, so each use calls getInstance() again rather than keeping one reference for the
     * whole test.
     */
    private val transmit get() = TorvatixTransmit.getInstance()
    private lateinit var outDir: File

    @Before
    fun setUp() {
        s = SdkSession(app.server)
        outDir = File(s.app.filesDir, "downloads")
        assertEquals(0, Results<Parcelable>().also { transmit.initDownload(s.app, it) }.next().errorInfo!!.errorCode)
    }

    @After
    fun tearDown() = s.close()

    /** Adds a download of the server's file and gives the engine's task id. */
    private fun add(path: String): Int {
        val source = File(s.root, path.trimStart('/'))
        // The task's size is the source file's length, and its local path is outDir plus the file
        // name, which the byte comparisons later read.
        val task = UserDownloadTask(s.drive.fsId(path), source.length(), File(outDir, source.name).path, source.name, 1)
        val added = Results<UserDownloadTask>().also { transmit.addDownloadTask(task, it) }.next()
        assertEquals(0, added.errorInfo!!.errorCode)
        return added.data!!.taskId
    }

    private fun tasks(status: DownloadStatus) =
        Results<List<UserDownloadInfo>>().also { transmit.getDownloadTaskInfos(status, it) }.next().data!!

    @Test
    fun downloadsFilesReportingProgressAndSpeed() {
        val a = s.put("/videos/a.mp4", 200 * 1024)
        val b = s.put("/videos/b.mp4", 200 * 1024)
        // 40, in the same unit as the 20 of the next test, keeps each 200 KB download running for
        // seconds, long enough for speed reports to catch it mid-transfer.
        transmit.setDownloadConfig(NetdiskDownloadConfig(40))
        val states = Results<List<UserDownloadInfo>>()
        val speeds = Results<List<UserDownloadInfo>>()
        transmit.setDownloadStateCallback(states)
        transmit.setDownloadSpeedCallback(speeds)

        val ids = setOf(add("/videos/a.mp4"), add("/videos/b.mp4"))

        // The wait ends only when the set of task ids seen with FINISH in any state report equals
        // both added ids.
        await { ids.takeIf { states.all.flatMap { it.data!! }.filter { it.status == DownloadStatus.FINISH }.map { it.taskId }.toSet() == ids } }
        val running = speeds.all.flatMap { it.data!! }
        // Every speed report must come from a running task with a positive speed.
        assertTrue(running.isNotEmpty() && running.all { it.status == DownloadStatus.RUNNING && it.downloadSpeed!! > 0 })
        // "in 1 until fileSize" means at least one byte and strictly less than the whole file, so
        // a 204800-byte file allows 1 to 204799.
        assertTrue(running.all { it.downloadedSize!! in 1 until it.fileSize!! })
        assertArrayEquals(a.readBytes(), File(outDir, "a.mp4").readBytes())
        assertArrayEquals(b.readBytes(), File(outDir, "b.mp4").readBytes())
    }

    @Test
    fun pausesResumesAndDeletesTasks() {
        // At 20 KB/s each takes 50 s, so both still run once the second has begun, on a slow machine too.
        val a = s.put("/videos/a.mp4", 1024 * 1024)
        s.put("/videos/b.mp4", 1024 * 1024)
        transmit.setDownloadConfig(NetdiskDownloadConfig(20))
        val first = add("/videos/a.mp4")
        val second = add("/videos/b.mp4")
        // Both tasks running with some bytes each shows the engine runs the two at once.
        await { tasks(DownloadStatus.RUNNING).takeIf { list -> list.size == 2 && list.all { it.downloadedSize!! > 0 } } }

        val result = Results<UserDownloadResult>()
        transmit.pauseDownloadTask(first, result)
        assertEquals(0, result.next().errorInfo!!.errorCode)
        // Pausing one task must not touch the other: only first is paused, and only second is
        // still running.
        assertEquals(listOf(first), tasks(DownloadStatus.PAUSE).map { it.taskId })
        assertEquals(listOf(second), tasks(DownloadStatus.RUNNING).map { it.taskId })

        // With true, the test expects neither the output file nor its ".bnd.part" file to be left
        // behind.
        transmit.deleteDownloadTask(second, true, result)
        assertEquals(0, result.next().errorInfo!!.errorCode)
        assertEquals(listOf(first), tasks(DownloadStatus.ALL).map { it.taskId })
        assertFalse(File(outDir, "b.mp4").exists() || File(outDir, "b.mp4.bnd.part").exists())

        // Set to null before the resume; at the 20 KB/s of before, the rest of the 1 MB file would
        // take close to a minute on its own.
        transmit.setDownloadConfig(NetdiskDownloadConfig(null))
        transmit.startDownloadTask(first, result)
        assertEquals(0, result.next().errorInfo!!.errorCode)
        await { tasks(DownloadStatus.FINISH).takeIf { it.isNotEmpty() } }
        assertArrayEquals(a.readBytes(), File(outDir, "a.mp4").readBytes())
    }

    @Test
    fun addingWithoutATokenIsRefused() {
        s.put("/videos/a.mp4", 10)
        // Clearing the shared base token makes the add fail with ERROR_ACCOUNT_INVALID.
        TorvatixBase.instance.setToken(null)
        val task = UserDownloadTask(s.drive.fsId("/videos/a.mp4"), 10, File(outDir, "a.mp4").path, "a.mp4", 1)
        val added = Results<UserDownloadTask>().also { transmit.addDownloadTask(task, it) }.next()
        assertEquals(com.baidu.netdisk.external.ErrorCode.ERROR_ACCOUNT_INVALID.mErrno, added.errorInfo!!.errorCode)
    }
}
