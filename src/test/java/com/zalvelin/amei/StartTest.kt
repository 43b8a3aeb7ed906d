/*
 * Drives the launcher start under Robolectric while LocalServerRule runs the local stub server.
 * Each test builds the splash from the manifest's launcher intent, then reads the next queued
 * started intent and builds that activity by hand, because Robolectric records started activities
 * instead of launching them. PreferenceStore flags for agreement, picked identity and shown guide
 * decide where the splash routes. The server's recorded calls show what the app fetched. In the
 * first test, each screen's intent exists only after the previous screen acted, so its steps must
 * stay in this order.
 */
package com.zalvelin.amei

import android.content.Intent
import android.view.View
import app.prefs.PreferenceStore
import app.user.UserSession
import com.zalvelin.amei.activity.SplashActivity
import com.zalvelin.amei.activity.UserIdentitySelectActivity
import com.zalvelin.amei.dialog.ForceUpdateDialog
import com.zalvelin.amei.guide.GuideActivity
import com.zalvelin.amei.main.MainActivity
import com.zalvelin.amei.newuser.ImportVideoTutorialActivity
import com.zalvelin.http.LocalServerRule
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.idleUntil

/** The start from the launcher: agreement, identity, guide, home; and the splash's routing. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * JUnit applies the rule around each test. Its server's calls list records the requests the
     * app makes, and the asserts below search and count it.
     */
    @get:Rule val app = LocalServerRule()
    private val application get() = RuntimeEnvironment.getApplication()

    /**
     * The double bang fails the test at once if the manifest declares no launcher activity.
     */
    private fun launcher(): Intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!

    /**
     * Takes the next started intent off Robolectric's queue, so each call consumes one and a later
     * call sees the one after it.
     */
    private fun next(): Intent = shadowOf(application).nextStartedActivity

    @Test
    fun firstStartLeadsThroughAgreementIdentityAndGuideToHome() {
        // No agreement flag is stored yet, so the splash shows the agreement dialog, which is read
        // back as the latest dialog.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes).performClick()
        assertTrue(PreferenceStore.getBoolean("IS_AGREE_AGREEMENT"))
        // agreeing starts the account: the app's settings come from the server once
        idleUntil { app.server.calls.any { it.path == "/client/config" } }
        // idleUntil returns at the first matching call. The exact count then catches a second
        // request for the same settings.
        assertEquals(1, app.server.calls.count { it.path == "/client/config" })

        // Agreeing queued the identity screen; its intent is the next one taken.
        val identity = Robolectric.buildActivity(UserIdentitySelectActivity::class.java, next()).setup().get()
        // 下一步 shows once an option is picked, and the picked option looks picked
        val unpicked = identity.binding.item3.drawable.current
        assertEquals(View.GONE, identity.binding.bt.visibility)
        identity.binding.item3.performClick()
        assertEquals(View.VISIBLE, identity.binding.bt.visibility)
        assertNotSame(unpicked, identity.binding.item3.drawable.current)
        identity.binding.bt.performClick()
        // Picking the third option stores the identity value 2.
        assertEquals(2, UserSession.getIdentity())

        val guide = Robolectric.buildActivity(GuideActivity::class.java, next()).setup().visible().get()
        val nextButton = guide.findViewById<View>(R.id.btnNextLL)
        // The guide's next button starts hidden. Advancing the main looper by five seconds lets it
        // appear before the click.
        assertFalse(nextButton.isShown)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        nextButton.performClick()
        assertTrue(PreferenceStore.getBoolean("guide_showed"))

        val homeIntent = next()
        // Home is reached through an action string rather than a class name, yet the same intent
        // builds MainActivity below.
        assertEquals("com.zalvelin.amei.HOME", homeIntent.action)
        val home = Robolectric.buildActivity(MainActivity::class.java, homeIntent).setup().get()
        // With four pages, the "my" button selects the last one, index 3.
        assertEquals(4, home.binding.viewPager.adapter!!.itemCount)
        home.binding.bottomNavigationView.binding.navMy.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(3, home.binding.viewPager.currentItem)
        // the server's newer version shows the update dialog once home is up
        idleUntil { ShadowDialog.getLatestDialog() is ForceUpdateDialog }
        assertTrue(ShadowDialog.getLatestDialog() is ForceUpdateDialog)
        // and the new-user guide: the server asks for the import tutorial
        var tutorial: Intent? = null
        // Started intents are taken one at a time until the tutorial's shows up. Any other intents
        // taken by this poll are dropped.
        idleUntil { tutorial = shadowOf(application).nextStartedActivity?.takeIf { it.component?.className == ImportVideoTutorialActivity::class.java.name }; tutorial != null }
        assertTrue(tutorial != null)
    }

    @Test
    fun disagreeingClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_no).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(PreferenceStore.getBoolean("IS_AGREE_AGREEMENT"))
    }

    /** Agreed users skip the dialog; an unpicked identity comes first, then the guide, then home after 3 s. */
    @Test
    fun laterStartsRouteInOrder() {
        // With the agreement stored, no dialog opens, so each start() goes straight to the
        // splash's timed routing.
        PreferenceStore.putBoolean("IS_AGREE_AGREEMENT", true)
        fun start(): Intent? {
            Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup()
            // Three seconds of looper time let the splash's delay fire. The intent it then starts
            // is its routing choice.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            return shadowOf(application).nextStartedActivity
        }
        // Each flag stored below moves the route one step: identity, then guide, then home.
        assertEquals(UserIdentitySelectActivity::class.java.name, start()!!.component!!.className)
        PreferenceStore.putBoolean("user_identify_is_selected", true)
        assertEquals(GuideActivity::class.java.name, start()!!.component!!.className)
        PreferenceStore.putBoolean("guide_showed", true)
        assertEquals(MainActivity::class.java.name, start()!!.component!!.className)
    }
}
