/*
 * Checks video import through the import screen and through VideoImporter directly. Files are
 * generated by TestVideos, with each spec giving frame size and seconds, for example "160x120:61"
 * for 61 s at 160 by 120. openImport grants the read permission and waits for the screen's one
 * fragment. pick answers the pending picker with a file and presses confirm in the dialog that
 * follows. Imports run through ffmpeg in the background, so the waits allow 4000 steps. Rows are
 * read back from the per-user video table.
 */
package com.zalvelin.amei.vimport

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.dialog.ConfirmDialog
import app.prefs.PreferenceStore
import com.zalvelin.database.AppDataBase
import com.zalvelin.ffmpeg.FFmpegFacade
import com.zalvelin.ffmpeg.TestVideos
import com.zalvelin.http.LocalServerRule
import com.zalvelin.videoplayer.SRTTestActivity
import com.zalvelin.webmodule.WebViewActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.idleUntil

/** The import screen: a video from the album and one from the files become rows with covers. */
@RunWith(RobolectricTestRunner::class)
class ImportVideoTest {
    @get:Rule val app = LocalServerRule()
    @get:Rule val tmp = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()

    /**
     * A fresh uid for each test gives each test a database of its own. The "9" prefix means the
     * uid is never "0": a remainder of 0 gives "90".
     */
    @Before
    fun logIn() = PreferenceStore.put("login_uid", "9${System.nanoTime() % 100000}") // a database of its own
    private val videos get() = runBlocking { AppDataBase.getInstance(context).getVideoTableDao().getAll(false) }

    /** Opens the import screen as the video tab does, with the permission to read videos. */
    private fun openImport(): Pair<FragmentActivity, NavImportFragment> {
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val activity = Robolectric.buildActivity(ImportVideoActivity::class.java).setup().get()
        idleUntil { activity.supportFragmentManager.fragments.isNotEmpty() }
        // single() fails if the screen ever holds more than one fragment.
        return activity to activity.supportFragmentManager.fragments.single() as NavImportFragment
    }

    /** Answers the picker the button opened with [file], then confirms the import. */
    private fun pick(activity: Activity, file: File) {
        // The button's tap only starts the picker for a result. This call takes that request so
        // its own intent can carry the reply.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The confirm dialog appears only after the picked file has been handled, so its button is
        // looked up once it is the latest dialog.
        idleUntil { ShadowDialog.getLatestDialog() is ConfirmDialog }
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<android.view.View>(com.zalvelin.amei.R.id.tv_confirm).performClick()
    }

    @Test
    fun importsFromTheAlbumAndTheFilesAndRefusesAShortVideo() {
        val (activity, fragment) = openImport()
        fragment.binding.llAlbumImport.performClick()
        pick(activity, TestVideos.make(tmp.root, "album.mp4", "160x120:61"))
        idleUntil(steps = 4000) { videos.size == 1 }
        fragment.binding.llFileImport.performClick()
        pick(activity, TestVideos.make(tmp.root, "lesson.mkv", "160x120:62"))
        idleUntil(steps = 4000) { videos.size == 2 }
        fragment.binding.llFileImport.performClick()
        pick(activity, TestVideos.make(tmp.root, "lesson.ts", "160x120:61")) // a transport stream
        idleUntil(steps = 4000) { videos.size == 3 }

        // Sorted before comparing, so the check does not depend on the order getAll returns.
        assertEquals(listOf("album.mp4", "lesson.mkv", "lesson.ts"), videos.map { it.videoName }.sorted())
        for (row in videos) {
            assertTrue(File(row.coverPath).length() > 0)
            // Each imported file is stored under the directory for its own video ID, not left at
            // the picked path.
            assertTrue(row.filePath.startsWith(VideoPaths.getVideoDir(context, row.videoID).path))
            assertEquals("local", row.fromType)
        }

        fragment.binding.llFileImport.performClick()
        pick(activity, TestVideos.make(tmp.root, "short.mp4", "160x120:30"))
        // The 30 s file is refused, so the test waits for the toast, and the table must still hold
        // exactly the three earlier rows.
        idleUntil(steps = 4000) { ShadowToast.getTextOfLatestToast() == "视频时长不能小于1分钟" }
        assertEquals("视频时长不能小于1分钟", ShadowToast.getTextOfLatestToast())
        assertEquals(3, videos.size)
    }

    @Test
    fun theTutorialAndTheAliCloudButtonOpenTheirScreens() {
        val (activity, fragment) = openImport()
        fragment.binding.tvImportTutorial.performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra(WebViewActivity.EXTRA_URL)!!.startsWith("https://cdn.vendor.example/help/other/import-tutorial.html"))
        fragment.binding.llAliCloudImport.performClick()
        assertEquals(SRTTestActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun cutsTheAdOutOfAnImportedVideo() = runBlocking {
        val video = TestVideos.make(tmp.root, "with-ad.mp4", "160x120:40", "320x240:5", "160x120:30")
        // Called directly with the dialog off. The returned ID is required, so a null makes the
        // test fail here.
        val id = VideoImporter(context).importVideoPath("with-ad.mp4", video.path, source = "local", showDialog = false, removeAd = true)!!
        val row = videos.single { it.videoID == id }
        val kept = FFmpegFacade.probeMedia(row.filePath)
        // Expected length: 40 s + 1 s + 30 s = 71,000 ms. The range allows about 1 s either side.
        assertTrue("$kept", kept in 70_000..72_500) // 40 s and 30 s kept, with 1 s of black between
    }
}
