/*
 * Checks that PlaybackServiceConnector binds MediaPlaybackService under Robolectric, that the
 * service posts one notification once the connector's start intent reaches it, and that the pause
 * and next action intents come back to the connector's callbacks. The service is bound by hand, so
 * the steps run in a fixed order: create the service, register its binder, bind, let the main
 * looper run, then feed the start commands.
 */
package com.zalvelin.details.service

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import app.base2.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlaybackServiceConnectorTest {
    @Test
    fun bindsTheServiceWhichPostsTheNotificationAndHandsButtonsBack() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        val controller = Robolectric.buildService(MediaPlaybackService::class.java).create()
        val service = controller.get()
        // Robolectric does no real service binding, so the created service's binder is registered
        // for its component here. Without this, bindService on the application would never
        // connect.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlaybackService::class.java), service.onBind(Intent()))
        val pressed = mutableListOf<String>()
        val connector = PlaybackServiceConnector(app, { pressed += "play" }, { pressed += "pause" }, { pressed += "prev" }, { pressed += "next" })
        assertFalse(connector.isBound())
        connector.bind(PlaybackInfo(isPlaying = true, title = "apple", subtitle = "word 1"))
        // The connection callback is posted to the main looper, so the bound state only changes
        // after the looper has run.
        ShadowLooper.idleMainLooper()
        assertTrue(connector.isBound)
        val start = shadowOf(app).nextStartedService
        // Robolectric records the connector's start intent instead of delivering it, so the test
        // hands it to the service; only after that is a notification expected.
        service.onStartCommand(start, 0, 1)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, posted.size)
        service.onStartCommand(Intent(app, MediaPlaybackService::class.java).setAction("com.zalvelin.details.ACTION_PAUSE"), 0, 2)
        service.onStartCommand(Intent(app, MediaPlaybackService::class.java).setAction("com.zalvelin.details.ACTION_NEXT"), 0, 3)
        // The order follows the intents sent: pause before next. The play and prev callbacks must
        // not have fired.
        assertEquals(listOf("pause", "next"), pressed)
        connector.unbind()
        assertFalse(connector.isBound())
    }
}
