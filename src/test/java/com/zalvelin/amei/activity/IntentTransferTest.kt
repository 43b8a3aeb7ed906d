/*
 * Hands the app a video the way another app would: first as a send intent, then as a view intent,
 * with the local server running. On the first pass no agreement is stored, so the transfer screen
 * forwards to the splash and finishes. The second pass stores an agreement and a user id, confirms
 * the dialog, and checks both the local video table and the share record posted to the server.
 * Both passes share the temporary video file and the preferences, so they must run in this order.
 */
package com.zalvelin.amei.activity

import android.content.Intent
import android.net.Uri
import app.dialog.ConfirmDialog
import app.prefs.PreferenceStore
import com.zalvelin.database.AppDataBase
import com.zalvelin.ffmpeg.TestVideos
import com.zalvelin.http.LocalServerRule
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
import org.robolectric.shadows.ShadowDialog
import testing.idleUntil

/** Open-with and share-to: a video handed over by another app is confirmed and imported; a new user goes to the start. */
@RunWith(RobolectricTestRunner::class)
class IntentTransferTest {
    @get:Rule val app = LocalServerRule()
    /**
     * The temporary folder holds the generated clip and is deleted after the test.
     */
    @get:Rule val tmp = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aSharedVideoIsImportedAndANewUserIsSentToTheStart() {
        val video = Uri.fromFile(TestVideos.make(tmp.root, "shared.mp4", "160x120:61"))
        val share = Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, video)
        // single() fails if none or several activities resolve the share intent, so only the
        // transfer screen may take it.
        assertEquals(IntentTransferActivity::class.java.name,
            context.packageManager.queryIntentActivities(share, 0).single().activityInfo.name)

        val newUser = Robolectric.buildActivity(IntentTransferActivity::class.java, share).setup().get()
        assertEquals(SplashActivity::class.java.name, shadowOf(newUser).nextStartedActivity.component!!.className)
        assertTrue(newUser.isFinishing)

        PreferenceStore.putBoolean("IS_AGREE_AGREEMENT", true)
        // The uid is a 5 followed by the nano clock modulo 100000. For example, a clock ending in
        // 04217 gives "54217", so the uid differs between runs.
        PreferenceStore.put("login_uid", "5${System.nanoTime() % 100000}")
        val screen = Robolectric.buildActivity(IntentTransferActivity::class.java, Intent(Intent.ACTION_VIEW, video)).setup().get()
        idleUntil { ShadowDialog.getLatestDialog() is ConfirmDialog }
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<android.view.View>(com.zalvelin.amei.R.id.tv_confirm).performClick()
        val videos = AppDataBase.getInstance(context).getVideoTableDao()
        // Importing takes longer than a default wait, so the step limit is raised to 4000 here and
        // for the upload below.
        idleUntil(steps = 4000) { screen.isFinishing }
        assertEquals("shared.mp4", runBlocking { videos.getAll() }.single().videoName)
        idleUntil(steps = 4000) { app.server.calls.any { it.path == "/client/share_record" } }
        // The server receives the file name with a prefix: shared.mp4 arrives as
        // android_cn_shared.mp4.
        assertEquals("android_cn_shared.mp4", app.server.calls.single { it.path == "/client/share_record" }["video_name"])
    }
}
