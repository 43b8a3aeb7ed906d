package com.zalvelin.http

import android.app.Application
import android.os.Looper
import app.base2.AppContext
import app.prefs.PreferenceStore
import com.zalvelin.amei.AMeiApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.AppServer

/** What the app's start does before any call (AppContext and PreferenceStore), then the local server. */
fun startApp(): AppServer {
    val app: Application = RuntimeEnvironment.getApplication()
    AppContext.init(app)
    PreferenceStore.init(app)
    // A new process has a new event bus. The one an earlier test left may still wait for a message to the
    // main thread that the looper dropped when that test ended, and then it delivers no more. The
    // application registers on the new one at its start, as it did on the old.
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    if (app is AMeiApplication) EventBus.getDefault().register(app)
    // The device's media player: Robolectric's plays whatever it is given as a clip of 200 ms.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
    return AppServer().start()
}

/** The app's pieces and the local server for each test; the server stops after it. */
class LocalServerRule : ExternalResource() {
    lateinit var server: AppServer
    override fun before() { server = startApp() }
    override fun after() { server.stop() }
}

/** Runs [block] off the main thread while the main looper turns, for code that calls back on Main. */
fun <T> awaitWithMainLooper(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    val deadline = System.currentTimeMillis() + 30_000
    while (!result.isCompleted && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return runBlocking { result.await() }
}
