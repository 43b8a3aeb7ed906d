/*
 * Tests BackupTaskManager against an UploadDrive. setUp grants image read access, turns off
 * wifi-only, enables photo and document backup with every document type, and records each state
 * the listener reports. Local source folders under filesDir are saved as backup paths. postStart
 * begins a run and awaitDone waits for its end. The remote folders, and the part requests the
 * drive saw, show what was sent. tearDown stops the manager and waits for it before removing the
 * listener and closing the drive, because the manager is a shared object.
 */
package com.baidu.netdisk.upload

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import app.backup.BackupConfig2
import com.baidu.netdisk.await
import com.baidu.netdisk.backup.BackupInfo
import com.baidu.netdisk.backup.IBackupListener
import com.baidu.netdisk.backup.constant.BackupType
import com.baidu.netdisk.backup.constant.DocumentBackupType
import com.baidu.netdisk.backup.model.BackupState
import com.baidu.netdisk.backup.scanner.ScannerManager
import com.baidu.netdisk.backup.task.BackupTaskManager
import document.DocumentPaths
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class BackupTaskManagerTest {
    private lateinit var d: UploadDrive
    /**
     * Copy-on-write, because the listener can add states from the manager's threads while the test
     * reads them.
     */
    private val states = CopyOnWriteArrayList<BackupState>()

    @Before
    fun setUp() {
        d = UploadDrive()
        shadowOf(d.session.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        BackupConfig2.setWifiOnly(false)
        BackupConfig2.setTypeEnabled(BackupType.PHOTO, true)
        BackupConfig2.setTypeEnabled(BackupType.DOCUMENT, true)
        DocumentBackupType.values().forEach { BackupConfig2.setDocumentTypeEnabled(it, true) }
        BackupTaskManager.setBackupListener(object : IBackupListener {
            override fun onStateChanged(state: BackupState) {
                states += state
            }

            override fun onTaskCountChanged(info: BackupInfo) {}
        })
    }

    @After
    fun tearDown() {
        // The manager is stopped first so no run is still uploading when the drive closes.
        stop()
        BackupTaskManager.setBackupListener(null)
        d.close()
    }

    private fun stop() {
        // postStop only posts the request; the wait on isStarted() is what makes the stop complete
        // by the time this returns.
        BackupTaskManager.postStop()
        await { BackupTaskManager.isStarted().takeIf { !it } }
    }

    private fun put(dir: String, name: String, size: Int) =
        File(d.session.app.filesDir, "$dir/$name").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size) { (it + size).toByte() }) }

    private fun remote(dir: String) = File(d.session.root, dir.trimStart('/')).list().orEmpty().toSet()

    /** Waits for the end of a backup run: every scan done, no file waiting. */
    private fun awaitDone(succeeded: Int) = await {
        // uploadCount must equal the expected count exactly, together with state 4 and every scan
        // complete.
        BackupTaskManager.getBackupInfo().takeIf { it.state.state == 4 && it.uploadCount == succeeded && ScannerManager.isAllScanComplete() }
    }

    @Test
    fun backsUpNewPhotosAndDocumentsOnceAndSkipsThoseAlreadyUp() {
        val photo = put("photos", "a.jpg", 3000)
        put("photos", "b.mp4", 5000)
        put("photos", "c.txt", 100)
        // Only r.pdf and s.docx are expected remotely; t.bin and the files under ".hidden",
        // "cache" and "Android" are left out.
        listOf("r.pdf", "s.docx", "t.bin", ".hidden/h.pdf", "cache/c.pdf", "Android/x.pdf").forEach { put("docs", it, 700) }
        BackupConfig2.savePaths(BackupType.PHOTO, listOf(File(d.session.app.filesDir, "photos").path))
        BackupConfig2.savePaths(BackupType.DOCUMENT, listOf(File(d.session.app.filesDir, "docs").path))
        // a.jpg is placed in the remote media root before the run, so it counts as backed up
        // without any part being sent for it.
        photo.copyTo(File(d.session.root, DocumentPaths.getMediaRemoteRootPath().trimStart('/') + "/a.jpg"))

        BackupTaskManager.postStart()
        // Four counts a.jpg, which was already up, together with the three new files.
        awaitDone(4)
        assertEquals(setOf("a.jpg", "b.mp4"), remote(DocumentPaths.getMediaRemoteRootPath()))
        assertEquals(setOf("r.pdf", "s.docx"), remote(DocumentPaths.getDocumentRemoteRootPath()))
        // parts go only for the new files (a part that failed on a loaded machine is sent again)
        val sentFor = d.session.server.calls.filter { it.path.endsWith("superfile2") }.map { File(it["path"]).name }
        // c.txt in the photo folder is neither uploaded nor sent as parts.
        assertEquals(setOf("b.mp4", "r.pdf", "s.docx"), sentFor.toSet())
        val sent = d.parts.size

        // a second run counts only what it does itself
        stop()
        BackupTaskManager.postStart()
        // The second run finds nothing new: no file is counted and the part count is unchanged.
        awaitDone(0)
        assertEquals(sent, d.parts.size)
    }

    @Test
    fun waitsForTheNetworkAndGoesOnWhenItReturns() {
        put("docs", "r.pdf", 700)
        BackupConfig2.savePaths(BackupType.PHOTO, emptyList())
        BackupConfig2.savePaths(BackupType.DOCUMENT, listOf(File(d.session.app.filesDir, "docs").path))
        val cm = d.session.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetworkInfo
        // With no active network, the run is expected to report BackupState(1, 2004) and wait.
        shadowOf(cm).setActiveNetworkInfo(null)

        BackupTaskManager.postStart()
        await { states.lastOrNull()?.takeIf { it == BackupState(1, 2004) } }
        shadowOf(cm).setActiveNetworkInfo(network)
        // Besides restoring the network info, each registered network callback is told a network
        // is available; then the one document is expected to be backed up.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        awaitDone(1)
        assertEquals(setOf("r.pdf"), remote(DocumentPaths.getDocumentRemoteRootPath()))
    }
}
