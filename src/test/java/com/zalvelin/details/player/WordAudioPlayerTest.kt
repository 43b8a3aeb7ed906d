/*
 * Tests three audio helpers under Robolectric: WordAudioPlayer's URL queue, AudioFocusManager's
 * focus callbacks and RecordManager's microphone recording. A JDK HttpServer on a free local port
 * answers paths ending in .mp3 with 200 and every other path with 404, so a queue can include a
 * missing file. ShadowMediaPlayer hooks record which sources the players are given, and idleUntil
 * pumps the main looper until the callbacks arrive.
 */
package com.zalvelin.details.player

import android.media.AudioManager
import app.base2.AppContext
import com.sun.net.httpserver.HttpServer
import com.zalvelin.details.record.RecordManager
import com.zalvelin.videoplayer.AudioFocusManager
import com.zalvelin.videoplayer.AudioFocusManager.Status
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.idleUntil
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class WordAudioPlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port, and url reads it back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Before
    fun setUp() {
        AppContext.init(app)
        server.createContext("/") { exchange ->
            val code = if (exchange.requestURI.path.endsWith(".mp3")) 200 else 404
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    private fun url(name: String) = "http://127.0.0.1:${server.address.port}/$name"


    @Test
    fun playsTheWordsUrlsInTurnSkippingAMissingOne() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Collects the shadow of every MediaPlayer created, so the test can read which sources
        // were set.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val played = { players.mapNotNull { it.dataSource } }
        for (name in listOf("word.mp3", "sentence.mp3")) {
            // Only the two real files get media info, at 400 ms each; gone has none, and the
            // server answers it with 404.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(name)), ShadowMediaPlayer.MediaInfo(400, 0))
        }
        var completed = 0
        // The blank and missing entries are skipped, and the callback runs once, after the last
        // URL.
        WordAudioPlayer.playUrls(listOf(url("word.mp3"), "", url("gone"), url("sentence.mp3"))) { completed++ }
        idleUntil(100) { completed > 0 }
        // One more second makes sure no second completion comes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1, completed)
        assertEquals(listOf("word.mp3", "sentence.mp3").map { DataSource.toDataSource(url(it)) }, played())
        // A queue with only blank URLs plays nothing and returns -1.
        assertEquals(-1, WordAudioPlayer.playUrls(listOf(" ")) { completed++ })

        var cancels = 0
        val listener = object : WordAudioPlayer.Listener {
            override fun onCompletion() {}
            override fun onCancel() { cancels++ }
        }
        WordAudioPlayer.listeners += listener
        WordAudioPlayer.playUrls(listOf(url("word.mp3"))) { completed++ }
        // A third player is created for the new queue.
        idleUntil(100) { played().size == 3 }
        WordAudioPlayer.cancel()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // cancel reaches the listeners through onCancel, and the queue's completion callback is
        // not called, so completed stays 1.
        assertEquals(1, cancels)
        assertEquals(1, completed)
        WordAudioPlayer.listeners -= listener
    }

    @Test
    fun focusChangesReachTheScreenUntilReleased() {
        val manager = AudioFocusManager()
        val seen = mutableListOf<Status>()
        assertTrue(manager.requestFocus { seen += it })
        val listener = shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        // Transient loss maps to NEED_PAUSE, gain to NEED_RESUME and permanent loss to LOOS.
        assertEquals(listOf(Status.NEED_PAUSE, Status.NEED_RESUME, Status.LOOS), seen)
        manager.release()
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        // After release, focus changes are no longer passed to the callback.
        assertEquals(3, seen.size)
    }

    @Test
    fun recordsFromTheMicrophoneUntilFinished() {
        val raw = File(app.cacheDir, "audio_cache")
        for (mode in RecordManager.Mode.values()) {
            // Deleting the raw file first means any growth comes from this mode's recording.
            raw.delete()
            runBlocking { RecordManager.executeMode(mode) }
            idleUntil(100) { raw.length() > 0 }
            var path: String? = null
            // finish ends the recording, writes the given path and hands that path to the
            // callback.
            RecordManager.finish(File(app.filesDir, "talk.mp3").path) { path = it }
            idleUntil(100) { path != null }
            assertEquals(File(app.filesDir, "talk.mp3").path, path)
            assertTrue(raw.length() > 0)
        }
        // Nothing is recording now, so the callback must never run; idling the looper afterwards
        // lets any posted call throw.
        RecordManager.finish("") { throw AssertionError("no recording runs") }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }
}
