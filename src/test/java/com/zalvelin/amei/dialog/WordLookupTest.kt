/*
 * Puts a WordSelectTextView with one line of text into a plain activity and taps its first word by
 * sending a down event and an up event near its top-left padding corner. The lookup appears as a
 * WordMaskWindow added to the window manager, found through Robolectric's shadow of it. Each
 * lookup adds one to word_click_query_count in PreferenceStore. Setup registers a user on the
 * local server, sets the register time to now and loads the server's config, which supplies the
 * limit the second test reaches.
 */
package com.zalvelin.amei.dialog

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PreferenceStore
import app.user.UserSession
import com.zalvelin.amei.R
import com.zalvelin.http.LocalServerRule
import com.zalvelin.http.config.AppConfig
import com.zalvelin.login.Device
import com.zalvelin.view.WordSelectTextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** A word tapped in a subtitle opens its lookup; a signed-in user who is not VIP has a limited number of lookups. */
@RunWith(RobolectricTestRunner::class)
class WordLookupTest {
    @get:Rule val app = LocalServerRule()
    private lateinit var activity: AppCompatActivity
    private lateinit var line: WordSelectTextView

    @Before fun showALine() {
        // The server's new user supplies the uid that marks the app as signed in.
        PreferenceStore.putString("login_uid", app.server.register("reader").uid)
        // The register time is stored in seconds, hence the division of the millisecond clock by
        // 1000.
        UserSession.setRegisterTime(System.currentTimeMillis() / 1000)
        runBlocking { AppConfig.fetchConfig() } // the server's limit: 20 lookups
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
        line = WordSelectTextView(activity).apply { text = "good morning" }
        activity.setContentView(line)
        // Touch positions only map to words once the text has a layout.
        Device.runUntil { line.layout != null }
    }

    private fun tapFirstWord() {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events use time 0 and sit 2 px inside the padding, which puts them on the first
            // letters of "good".
            line.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, line.paddingLeft + 2f, line.paddingTop + 2f, 0))
        }
    }

    private fun overlays(): List<View> =
        (Shadow.extract(activity.getSystemService(WindowManager::class.java)) as ShadowWindowManagerImpl).views.filter { it is WordMaskWindow }

    @Test
    fun aTappedWordOpensItsLookupWithTheDictionarysSenses() {
        tapFirstWord()
        Device.runUntil { overlays().singleOrNull()?.findViewById<TextView>(R.id.text)?.text == "good" }
        val mask = overlays().single()
        assertTrue(mask.findViewById<TextView>(R.id.us).text.contains("ɡʊd"))
        // One tap brings the stored count from none to 1.
        assertEquals(1L, PreferenceStore.getLong("word_click_query_count"))
        mask.performClick() // a tap beside the card closes it
        Device.runUntil { overlays().isEmpty() }
    }

    @Test
    fun pastTheLimitAUserWhoIsNotVipIsSentToShareInsteadUntilVip() {
        // Starting at 20, the count already equals the server's limit, so the next tap is past it.
        PreferenceStore.putLong("word_click_query_count", 20)
        tapFirstWord()
        assertEquals("com.zalvelin.amei.SHARE_TO_WX", shadowOf(activity).nextStartedActivity.action)
        Device.runUntil { true }
        assertTrue(overlays().isEmpty())

        // VIP status 1 lifts the limit, so the same count of 20 now opens a card.
        UserSession.setVipStatus(1)
        tapFirstWord()
        Device.runUntil { overlays().size == 1 }
    }
}
