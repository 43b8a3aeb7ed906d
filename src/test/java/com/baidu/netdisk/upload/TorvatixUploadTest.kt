/*
 * Tests upload through TorvatixTransmit against an UploadDrive, whose parts list shows which part
 * numbers reached the server and whose holdFrom and release hold parts back. start() hands local
 * files to startUpload for "/up" and returns the result code. The SDK then starts NetdiskService,
 * which runService delivers by hand. Every state report lands in states, and awaitState waits for
 * the latest report of a file in a given state. As these tests use the states, 1 follows a
 * finished upload, 2 a pause and -2 a delete.
 */
package com.baidu.netdisk.upload

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import com.baidu.netdisk.Results
import com.baidu.netdisk.TorvatixFile
import com.baidu.netdisk.TorvatixTransmit
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.await
import com.baidu.netdisk.cloudfile.CloudFileListInfo
import com.baidu.netdisk.cloudfile.FileListRequest
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.transfer.storage.db.TransferContract
import com.baidu.netdisk.transmit.UploadTaskModel
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TorvatixUploadTest {
    private lateinit var d: UploadDrive
    private val transmit get() = TorvatixTransmit.getInstance()
    /**
     * Registered in setUp and cleared in tearDown, because the callback lives on a shared
     * instance.
     */
    private val states = Results<UploadTaskModel>()
    private val mb = 1024 * 1024

    @Before
    fun setUp() {
        d = UploadDrive()
        transmit.setUploadStateCallback(states)
    }

    @After
    fun tearDown() {
        transmit.setUploadStateCallback(null)
        d.close()
    }

    private fun local(name: String, size: Int) =
        File(d.session.app.filesDir, name).apply { writeBytes(ByteArray(size) { (it * 7 % 253).toByte() }) }

    private fun start(vararg files: File) =
        Results<Any>().also { transmit.startUpload(files.map { Uri.fromFile(it) }, "/up", false, it) }.next().errorInfo!!.errorCode

    private fun awaitState(file: File, state: Int): UploadTaskModel =
        await { states.all.mapNotNull { it.data }.lastOrNull { it.taskLocalPath == file.path && it.state == state } }

    private fun tasks() = Results<List<UploadTaskModel>>().also { transmit.getAllUploadTasks(it) }.next().data!!

    @Test
    fun uploadsFilesInPartsSoTheDriveListsAndServesThem() {
        val small = local("small.txt", 100_000)
        val big = local("big.bin", 9 * mb)
        assertEquals(0, start(small, big))
        // The first start of the service is expected to carry the initial-schedulers action.
        assertEquals("com.baidu.netdisk.ACTION_INITIAL_SCHEDULERS", d.runService())

        val done = listOf(small, big).map { awaitState(it, 1) }
        // 100 KB fits in part 0, while 9 MB in 4 MB parts needs parts 0, 1 and 2 (4 + 4 + 1 MB),
        // so the sorted list is 0, 0, 1, 2.
        assertEquals(listOf(0, 0, 1, 2), d.parts.sorted())
        val listed = Results<CloudFileListInfo>().also { TorvatixFile.getInstance().getFileList(FileListRequest(dir = "/up"), it) }.next()
        // The listing of /up comes back sorted by name, with big.bin before small.txt.
        assertEquals(listOf("big.bin", "small.txt"), listed.data!!.sdkCloudFileResponse!!.list!!.map { it.server_filename })
        done.zip(listOf(small, big)).forEach { (task, file) ->
            assertArrayEquals(file.readBytes(), URL("${d.session.server.url}/file/${task.fsId}?access_token=${d.session.token}").readBytes())
        }

        // the same file again is recorded as done, with nothing sent
        assertEquals(0, start(small))
        // A second done report for small.txt, while the part count stays at four, shows the repeat
        // is recorded without resending anything.
        await { states.all.count { it.data?.taskLocalPath == small.path && it.data?.state == 1 }.takeIf { it == 2 } }
        assertEquals(4, d.parts.size)
    }

    @Test
    fun reportsProgressThenPausesAndResumesWithoutSendingDonePartsAgain() {
        val big = local("big.bin", 9 * mb)
        val progress = Results<List<UploadTaskModel>>()
        transmit.setUploadProcessCallback(progress)
        // Part 0 goes through, and every later part waits for release.
        d.holdFrom = 1
        start(big)
        d.runService()
        // Waits for a report at 4 MB, the end of part 0, with a positive rate; the callback is
        // then cleared so later reports do not pile up.
        val id = await { progress.all.lastOrNull()?.data?.singleOrNull()?.takeIf { it.offsetSize == 4L * mb && it.rate > 0 } }.taskId
        transmit.setUploadProcessCallback(null)

        assertEquals(0, Results<Any>().also { transmit.pauseUpload(listOf(id), it) }.next().errorInfo!!.errorCode)
        awaitState(big, 2)
        // The held part is released only after the pause, and the task must stay paused with no
        // file on the drive.
        d.release()
        assertEquals(2, tasks().single().state)
        assertFalse(File(d.session.root, "up/big.bin").exists())

        assertEquals(0, Results<Any>().also { transmit.resumeUpload(0, listOf(id), it) }.next().errorInfo!!.errorCode)
        awaitState(big, 1)
        // After resuming, part 0 appears only once in the drive's record, so the completed part
        // was not sent again.
        assertEquals(1, d.parts.count { it == 0 })
        assertArrayEquals(big.readBytes(), File(d.session.root, "up/big.bin").readBytes())
    }

    @Test
    fun deletingAnUploadUnderWayStopsIt() {
        val big = local("big.bin", 9 * mb)
        // 0 holds even the first part, so the task is still mid-upload when it is deleted.
        d.holdFrom = 0
        start(big)
        d.runService()
        // Waits until the drive has seen a part, then takes the id of the only task.
        val id = await { d.parts.takeIf { it.isNotEmpty() }?.let { tasks().singleOrNull() } }.taskId

        assertEquals(0, Results<Any>().also { transmit.deleteUpload(listOf(id), it) }.next().errorInfo!!.errorCode)
        awaitState(big, -2)
        // Waits until no thread named "upload-<id>" remains; only then is the held part let go,
        // and the file must not appear afterwards.
        await { Thread.getAllStackTraces().keys.none { it.name == "upload-$id" }.takeIf { it } }
        d.release()
        assertTrue(tasks().isEmpty())
        assertFalse(File(d.session.root, "up/big.bin").exists())
    }

    @Test
    fun restartsUploadsLeftRunningWhenTheProcessDied() {
        val file = local("a.bin", 5 * mb)
        start(file)
        // Dropping the started service intent keeps this first start from ever reaching
        // NetdiskService.
        shadowOf(d.session.app).clearStartedServices()
        val uri = TransferContract.UploadTasks.buildUri(AccountUtils.getInstance().bduss)
        // The task's row in the upload table is set to state 104 directly through the content
        // resolver, standing for a task still running when the process ended.
        d.session.app.contentResolver.update(uri, ContentValues().apply { put("state", 104) }, null, null)

        // Mode 1 here leads to a restart-schedulers start of the service; await retries runService
        // until that intent exists.
        transmit.resumeUpload(1, listOf(tasks().single().taskId), Results<Any>())
        assertEquals("com.baidu.netdisk.ACTION_RESTART_SCHEDULERS", await { d.runService() })
        awaitState(file, 1)
        assertArrayEquals(file.readBytes(), File(d.session.root, "up/a.bin").readBytes())
    }

    @Test
    fun refusesAMissingFileAndWorkWithoutANetwork() {
        // A path with no file behind it is refused with ERROR_PARAMS_ERROR.
        assertEquals(ErrorCode.ERROR_PARAMS_ERROR.mErrno, start(File(d.session.app.filesDir, "gone.bin")))
        val cm = d.session.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals(ErrorCode.ERROR_NETWORK_NO_CONNECTION.mErrno, start(local("b.txt", 10)))
        // Neither refused call leaves a task behind.
        assertTrue(tasks().isEmpty())
    }
}
