/*
 * Runs home against a stub server whose settings switch the free-VIP offer on. It checks that the
 * offer screen starts on the first home start of a day but not on the next one. setUp copies the
 * stub data to a fresh temp folder, turns the offer on in that copy, and starts the server. It
 * also marks the agreement and guide as seen so home goes straight on, and subscribes this test to
 * config-changed events. startHome counts those events until all three activity configs are read,
 * then collects the activities home started.
 */
package com.zalvelin.amei

import android.content.Intent
import app.prefs.PreferenceStore
import com.zalvelin.amei.activities.AppActivitiesLauncher
import com.zalvelin.amei.activities.FreeVipActivity
import com.zalvelin.amei.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.AppServer
import testing.idleUntil
import java.io.File
import android.view.View

/** The day's activity popup: the free-VIP offer the server switches on shows at the first home start of a day only. */
@RunWith(RobolectricTestRunner::class)
class ActivityPopupTest {
    private lateinit var server: AppServer
    /**
     * Reset to zero by startHome and raised by on, once for each config-changed event.
     */
    private var checks = 0

    @Subscribe fun on(e: AppActivitiesLauncher.ConfigChangedEvent) { checks++ }

    @Before fun setUp() {
        // nanoTime in the folder name gives each run its own copy, so the edit below never touches
        // the stub data folder itself.
        val data = File(System.getProperty("java.io.tmpdir"), "popup-data-" + System.nanoTime())
        File("stubs/stubserver/data").copyRecursively(data)
        val settings = File(data, "settings.json")
        // The replace only works if settings.json holds this exact disabled fragment. Otherwise
        // the text stays the same and the offer stays off.
        settings.writeText(settings.readText().replace(
            "\"free_vip_config\": {\"enabled\": false, \"dialogImg\": \"\"",
            "\"free_vip_config\": {\"enabled\": true, \"dialogImg\": \"https://api.service.example/media/lessons/1.jpg\""))
        server = AppServer(data).start()
        // Marks the agreement, identity choice and guide as done so home does not stop on them.
        listOf("IS_AGREE_AGREEMENT", "user_identify_is_selected", "guide_showed").forEach { PreferenceStore.putBoolean(it, true) }
        // Registers this test with the EventBus so on receives the config events. tearDown
        // unregisters it before stopping the server.
        EventBus.getDefault().register(this)
    }

    @After fun tearDown() {
        EventBus.getDefault().unregister(this)
        server.stop()
    }

    /** Home starts and its three activity configs are read; the activities it started since. */
    private fun startHome(): List<Intent> {
        checks = 0
        Robolectric.buildActivity(MainActivity::class.java, Intent("com.zalvelin.amei.HOME")).setup()
        // Home reads three activity configs and each read posts one event, so a count of three
        // means every answer has arrived.
        idleUntil { checks >= 3 }
        Thread.sleep(300) // the last config's answer goes on to the popup right after its event
        ShadowLooper.idleMainLooper()
        // Drains the application's queue of started activities in order, until nextStartedActivity
        // returns null.
        return generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
    }

    @Test
    fun theOfferShowsOnceADay() {
        // single fails if the offer screen started zero times or more than once.
        val offer = startHome().single { it.component?.className == FreeVipActivity::class.java.name }
        val popup = Robolectric.buildActivity(FreeVipActivity::class.java, offer).setup().get()
        popup.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(popup.isFinishing)
        // Closing the offer records today as its last show date. The second start is expected to
        // compare against this date and skip the offer.
        assertEquals(AppActivitiesLauncher.getTodayDate(), AppActivitiesLauncher.getFreeVipLastShowDate())

        assertTrue(startHome().none { it.component?.className == FreeVipActivity::class.java.name })
    }
}
