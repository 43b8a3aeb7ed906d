/*
 * Walks through cloud drive import as one scenario: authorization through a login web screen,
 * browsing the drive's folders, a throttled download with its foreground notification, importing
 * the finished file, and logging out. Robolectric does not launch started activities or services,
 * so each one is built by hand from the intent the previous screen recorded, and each result is
 * passed back with receiveResult. Listings and downloads come from the local server's drive, so
 * every check after a network step waits with idleUntil. Taps on the lists go through tap, which
 * keeps clear of the lists' 800 ms repeat guard.
 */
package com.zalvelin.cloud

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.TwoButtonDialog
import app.prefs.PreferenceStore
import com.baidu.netdisk.TorvatixTransmit
import com.baidu.netdisk.download.NetdiskDownloadConfig
import com.baidu.oauth.sdk.view.WebViewActivity
import com.zalvelin.amei.vimport.ImportVideoActivity
import com.zalvelin.cloud.activity.CloudFileListActivity
import com.zalvelin.database.AppDataBase
import com.zalvelin.ffmpeg.TestVideos
import com.zalvelin.http.LocalServerRule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.idleUntil

/** The cloud drive: authorize, browse a folder, download a video, import it from the list, log out. */
@RunWith(RobolectricTestRunner::class)
class CloudImportTest {
    @get:Rule val app = LocalServerRule()

    private val context = RuntimeEnvironment.getApplication()

    /** The rows a folder screen shows once its listing has arrived. */
    private fun rows(screen: Activity): RecyclerView {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil(steps = 4000) { list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null } // the listing comes over the network
        return list
    }

    /** A tap the lists take: they drop a tap that comes within 800 ms of the last one. */
    private fun tap(view: View) {
        // 850 ms is just over the 800 ms window, so no tap is dropped as a repeat.
        Thread.sleep(850)
        view.performClick()
    }

    /** Opens the folder screen that [from] started. */
    private fun next(from: Activity): Activity {
        // Drains the recorded activity starts until a folder screen. If none is left the sequence
        // ends at null, and first throws.
        val intent = generateSequence { shadowOf(from).nextStartedActivity }
            .first { it.component?.className == CloudFileListActivity::class.java.name }
        return Robolectric.buildActivity(CloudFileListActivity::class.java, intent).setup().get()
    }

    @Test
    fun authorizesBrowsesDownloadsImportsAndLogsOut() {
        PreferenceStore.put("login_uid", "6${System.nanoTime() % 100000}")
        // Registers a package with the drive app's name with the shadow package manager before the
        // import screen opens.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.baidu.netdisk" })
        val drive = app.server.drive
        // The folder holds one 61 s video and one text file; only the video should be listed.
        TestVideos.make(File(drive.root, "videos").apply { mkdirs() }, "talk.mp4", "160x120:61")
        drive.put("/videos/notes.txt", 10)

        val importScreen = Robolectric.buildActivity(ImportVideoActivity::class.java).setup()
        idleUntil { importScreen.get().findViewById<View>(com.zalvelin.amei.R.id.ll_baidu_cloud_import) != null }
        importScreen.get().findViewById<View>(com.zalvelin.amei.R.id.ll_baidu_cloud_import).performClick()
        val authRequest = shadowOf(importScreen.get()).nextStartedActivityForResult
        val auth = Robolectric.buildActivity(BaiduCloudAuthActivity::class.java, authRequest.intent).setup().get()
        val loginRequest = shadowOf(auth).nextStartedActivityForResult
        val login = Robolectric.buildActivity(WebViewActivity::class.java, loginRequest.intent).setup().get()
        idleUntil { login.isFinishing }
        // The login screen's own result is passed back to the authorization screen, as the
        // framework would do.
        shadowOf(auth).receiveResult(loginRequest.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        idleUntil { auth.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        assertTrue(BaiduOAuthStore.loadOAuth()!!.access_token.isNotEmpty())
        // With authorization done, the import screen gets the result and starts the drive's root
        // folder screen.
        shadowOf(importScreen.get()).receiveResult(authRequest.intent, Activity.RESULT_OK, shadowOf(auth).resultIntent)
        val root = next(importScreen.get())
        importScreen.pause().stop() // under the drive's folders
        tap(rows(root).findViewHolderForAdapterPosition(0)!!.itemView)
        val folder = next(root)
        val files = rows(folder)
        assertEquals(1, files.adapter!!.itemCount) // the text file is not offered
        idleUntil { DownloadManager.isSdkReady() }
        TorvatixTransmit.getInstance().setDownloadConfig(NetdiskDownloadConfig(64)) // 64 KB/s: long enough to be seen running
        tap(files.findViewHolderForAdapterPosition(0)!!.itemView)
        idleUntil { ShadowToast.getTextOfLatestToast() == "已添加到下载列表" }
        // The second tap on the same file must not queue it again; the latest toast reports it is
        // already listed.
        tap(files.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("已在下载列表", ShadowToast.getTextOfLatestToast())

        // the download notification
        lateinit var notice: Intent
        // Waits for the start request for the download service, then builds the service from it by
        // hand.
        idleUntil(stepMs = 200, steps = 4000) { shadowOf(context).nextStartedService?.takeIf { it.component!!.className == DownloadForegroundService::class.java.name }?.also { notice = it } != null }
        val service = Robolectric.buildService(DownloadForegroundService::class.java, notice).create().startCommand(0, 1).get()
        // A later start request carries the download count. Passing it to the running service
        // updates the notification checked below.
        idleUntil(stepMs = 200, steps = 4000) { shadowOf(context).nextStartedService?.takeIf { it.getIntExtra("extra_downloading_count", 0) == 1 }?.also { notice = it } != null }
        service.onStartCommand(notice, 0, 2)
        val text = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.last().extras.getString(Notification.EXTRA_TEXT)
        assertTrue(text, text!!.startsWith("1个任务下载中"))
        TorvatixTransmit.getInstance().setDownloadConfig(NetdiskDownloadConfig(null))

        // Bringing the import screen back shows the download list, where the import button appears
        // once the download finishes.
        importScreen.start().resume()
        val downloads = importScreen.get().findViewById<RecyclerView>(R.id.recyclerView)
        lateinit var importButton: View
        idleUntil(stepMs = 200, steps = 4000) {
            downloads.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.tv_import)
                ?.takeIf { it.visibility == View.VISIBLE }?.also { importButton = it } != null
        }
        tap(importButton)
        val videos = AppDataBase.getInstance(context).getVideoTableDao()
        // After the import the video row exists and the download list is empty.
        idleUntil(stepMs = 200, steps = 4000) { runBlocking { videos.getAll() }.isNotEmpty() && downloads.adapter!!.itemCount == 0 }
        assertEquals("cloud_baidu", runBlocking { videos.getAll() }.single().fromType)

        folder.findViewById<View>(R.id.iv_more).performClick()
        val popup = shadowOf(context).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.ll_logout).performClick()
        (ShadowDialog.getLatestDialog() as TwoButtonDialog).findViewById<View>(com.zalvelin.common.R.id.tv_sure).performClick()
        // Confirming the logout closes both folder screens and removes the stored authorization.
        assertTrue(root.isFinishing && folder.isFinishing)
        assertNull(BaiduOAuthStore.loadOAuth())
    }
}
