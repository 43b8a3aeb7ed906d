/*
 * Checks two dialogs on a bare AppCompatActivity while the local server runs. The image notice
 * keeps one PreferenceStore flag per key, the key with _showed appended, and showOnce consults it
 * to decide whether to open a dialog at all. The update dialog is built from the version the
 * server returns, copied with the forced flag set to "1" or "0". tap sleeps past the click
 * throttle before each click, so the clicks below are not swallowed.
 */
package com.zalvelin.amei.dialog

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PreferenceStore
import com.zalvelin.amei.R
import com.zalvelin.amei.study.tap
import com.zalvelin.http.LocalServerRule
import com.zalvelin.http.api.ApiServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The one-time image notice and the update dialog with the server's newer version. */
@RunWith(RobolectricTestRunner::class)
class NoticeDialogsTest {
    @get:Rule val app = LocalServerRule()
    /**
     * lazy builds the activity on first use inside a test, after the rule has started the server.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Test
    fun anImageNoticeShowsUntilConfirmedOncePerKey() {
        ImageNoticeDialog.showOnce(activity, "loop_tips", R.drawable.tips_sst, "title", "content", buttonText = "知道了")
        val first = ShadowDialog.getLatestDialog()
        assertTrue(first.isShowing)
        tap(first.findViewById(R.id.confirm_button))
        assertFalse(first.isShowing)
        // Confirming stores the flag for the key: loop_tips becomes loop_tips_showed.
        assertTrue(PreferenceStore.getBoolean("loop_tips_showed"))

        ImageNoticeDialog.showOnce(activity, "loop_tips", R.drawable.tips_sst, "title", "content", buttonText = "知道了")
        // The latest dialog is still the same instance, so showOnce opened nothing for a key
        // already flagged.
        assertTrue(ShadowDialog.getLatestDialog() === first) // no second dialog for the same key
        // A different key has its own flag, so its dialog still opens.
        ImageNoticeDialog.showOnce(activity, "learned_tips", R.drawable.tips_word_learned, "t", "c", buttonText = "ok")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aForcedUpdateCannotBeDismissedAndOpensTheDownloadPage() {
        // The version comes from the local server, so the copies below keep its download URL and
        // other fields.
        val version = runBlocking { ApiServer.instance.extraVersion() }.data!!
        val forced = version.copy(forceUpgrade = "1")
        ForceUpdateDialog(activity, forced).show()
        val dialog = ShadowDialog.getLatestDialog()
        // A forced update cannot be cancelled with back or an outside touch.
        assertFalse(shadowOf(dialog).isCancelable)
        tap(dialog.findViewById(R.id.tv_update))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The download page is the version's forceUrl, opened as a VIEW intent.
        assertEquals(forced.forceUrl, opened.dataString)
        assertTrue(dialog.isShowing) // a forced update stays

        // With forceUpgrade "0", the same dialog is cancelable and closes when update is tapped.
        ForceUpdateDialog(activity, version.copy(forceUpgrade = "0")).show()
        val optional = ShadowDialog.getLatestDialog()
        assertTrue(shadowOf(optional).isCancelable)
        tap(optional.findViewById(R.id.tv_update))
        assertFalse(optional.isShowing)
    }
}
