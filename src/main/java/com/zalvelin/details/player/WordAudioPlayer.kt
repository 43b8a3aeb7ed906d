/*
 * Plays word audio from device files, web addresses, a speech address or a dictionary voice
 * address through one shared MediaPlayer. Each request takes a new token from nextToken, and every
 * asynchronous step (the availability check on a worker thread, prepare, completion, error)
 * rechecks isCurrent, so a newer request or cancel silently ends the older chain. playUrls walks
 * its list in order: checkUrl probes each entry, an unavailable or failing entry moves on to the
 * next, and a finished clip also moves on. Results of checkUrl are posted to the main-thread
 * handler, so the chain and callbacks run on the main thread.
 */
package com.zalvelin.details.player

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.base2.AppContext
import kotlin.concurrent.thread
import app.prefs.Logger
import com.zalvelin.http.net.HttpModule
import com.zalvelin.http.net.ServerHosts
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

object WordAudioPlayer {

    interface Listener {
        fun onCompletion()
        fun onCancel()
    }

    private var player: MediaPlayer? = null

    private var playing: Boolean = false

    private var token: Long = 0L
    /**
     * checkUrl posts its results here, so playback steps and callbacks always run on the main
     * looper.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())


    private var savedVolumes: HashMap<Int, Int> = HashMap()

    private val streamType: Int
        get() = AudioManager.STREAM_MUSIC

    val listeners: ArrayList<Listener> = ArrayList()

    // The app's base client: the amei.server setting reaches these checks as it reaches every call.
    private val client by lazy { HttpModule.createBaseClient().newBuilder().connectTimeout(5, TimeUnit.SECONDS).build() }

    private val audioManager by lazy { AppContext.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    /**
     * Returns -1 when no entry is non-blank, otherwise the token; the token is taken first, so
     * even an empty list ends any earlier request. E.g. ["", "a", " "] plays only "a".
     */
    fun playUrls(urls: List<String>, completionCallback: () -> Unit): Any {
        val token = nextToken()
        val validUrls = urls.filter { it.isNotBlank() }
        if (validUrls.isEmpty()) return -1
        // Starting with false means the callback runs only if some entry played to the end: with
        // [a, b], a unavailable and b completing, index 2 arrives with true and the callback
        // fires; if both are unavailable it arrives with false and nothing is called.
        playFrom(validUrls, 0, token, notifyCompleteIfMissing = false, completeCallback = completionCallback)
        return token
    }

    private fun playFrom(
        urls: List<String>,
        index: Int,
        token: Long,
        notifyCompleteIfMissing: Boolean,
        completeCallback: () -> Unit
    ) {
        if (!isCurrent(token)) return
        if (index >= urls.size) {
            if (notifyCompleteIfMissing) {
                completeCallback()
            }
            return
        }
        val url = urls[index]
        // The result arrives later on the main thread, so the token must be checked again.
        checkUrl(url) { available ->
            if (!isCurrent(token)) return@checkUrl
            if (!available) {
                playFrom(urls, index + 1, token, notifyCompleteIfMissing, completeCallback)
                return@checkUrl
            }
            playUrl(
                url,
                token,
                completeCallback = {
                    playFrom(
                        urls,
                        index + 1,
                        token,
                        notifyCompleteIfMissing = true,
                        completeCallback
                    )
                },
                errorCallback = {
                    playFrom(urls, index + 1, token, notifyCompleteIfMissing, completeCallback)
                }
            )
        }
    }

    /**
     * If the address is unavailable the callback runs at once; a playback error also calls it,
     * since playUrl's error callback defaults to the completion callback.
     */
    fun playTts(text: String, completionCallback: () -> Unit = {}) {
        val token = nextToken()
        val url = "https://api2.speech.example/client/tts?content=${Uri.encode(text)}"
        checkUrl(url) { available ->
            if (!isCurrent(token)) return@checkUrl
            if (available) {
                playUrl(url, token, completionCallback)
            } else {
                completionCallback()
            }
        }
    }

    fun playYoudao(word: String, isAm: Boolean = true, completionCallback: () -> Unit = {}) {
        val token = nextToken()
        // isAm picks type 0, otherwise 1; the word is URL-encoded into the query.
        val audio = if (isAm) 0 else 1
        val url = "https://dict.youdao.com/dictvoice?audio=${Uri.encode(word)}&type=$audio"
        checkUrl(url) { available ->
            if (!isCurrent(token)) return@checkUrl
            if (available) {
                playUrl(url, token, completionCallback)
            } else {
                completionCallback()
            }
        }
    }

    private fun playUrl(
        path: String,
        token: Long,
        completeCallback: () -> Unit = {},
        errorCallback: () -> Unit = completeCallback
    ) {
        if (!isCurrent(token)) return
        stopPlayer()
        if (!isCurrent(token)) return
        playing = true
        val localPlayer = MediaPlayer()
        player = localPlayer
        val streamType = streamType
        val volume = audioManager.getStreamVolume(streamType)
        savedVolumes[streamType] = volume
        System.currentTimeMillis()
        localPlayer.setAudioAttributes(AudioAttributes
                .Builder()
                .setLegacyStreamType(streamType)
                .build())
        localPlayer.reset()
        // While the setting is on, a web address plays from the local server, told the host it names.
        val url = path.toHttpUrlOrNull()
        if (url != null && ServerHosts.target() != null) {
            localPlayer.setDataSource(AppContext.getApplication(), Uri.parse(ServerHosts.address(url).toString()), mapOf("Host" to url.host))
        } else {
            localPlayer.setDataSource(path)
        }
        localPlayer.setOnErrorListener { mp, what, extra ->
            if (!isCurrent(token) || player !== mp) {
                true
            } else {
                // The failed player is released, then errorCallback runs and listeners get
                // onCompletion, not onCancel.
                playing = false
                mp.release()
                player = null
                errorCallback()
                listeners.forEach { it.onCompletion() }
                Logger.log("playWord error: $what, $extra")
                true
            }
        }
        // The finished player is not released here; it stays until the next playUrl or cancel
        // stops it.
        localPlayer.setOnCompletionListener { mp ->
            if (isCurrent(token) && player === mp) {
                playing = false
                completeCallback()
                listeners.forEach { it.onCompletion() }
            }
        }
        localPlayer.setOnPreparedListener {
            if (isCurrent(token) && player === localPlayer) {
                localPlayer.start()
            }
        }
        localPlayer.prepareAsync()
    }

    private fun stopPlayer() {
        val localPlayer = this.player
        if (localPlayer != null) {
            localPlayer.stop()
            localPlayer.release()
        }
        player = null
    }

    fun cancel() {
        // Advancing the token first makes pending checks and prepares of the old request do
        // nothing; if no player exists, return skips onCancel.
        nextToken()
        try {
            playing = false
            val localPlayer = this.player ?: return
            localPlayer.stop()
            localPlayer.release()
            player = null
        } catch (t: Throwable) {
        }
        listeners.forEach { it.onCancel() }
    }

    /**
     * For anything that is not a file, a HEAD request runs on a new thread with the 5-second
     * connect timeout; only status 200 counts as available, and any exception, including a
     * malformed address, reports false.
     */
    fun checkUrl(urlString: String, onResult: (Boolean) -> Unit) {
        // A file on the device (a recording) is there to play.
        if (File(urlString).isFile) {
            handler.post { onResult(true) }
            return
        }
        thread {
            val start = System.currentTimeMillis()
            try {
                val responseCode = client.newCall(Request.Builder().url(urlString).head().build()).execute().use { it.code }
                val costTime = System.currentTimeMillis() - start
                Logger.log("responseCode: $urlString $responseCode $costTime")
                handler.post {
                    onResult(responseCode == 200)
                }
            } catch (e: Exception) {
                handler.post {
                    onResult(false)
                }
            }
        }
    }

    // Every new request takes a fresh token; callbacks of older requests are ignored.
    @Synchronized
    private fun isCurrent(token: Long): Boolean = WordAudioPlayer.token == token

    /**
     * Shares the object lock with isCurrent; e.g. token 3 becomes 4, after which callbacks holding
     * 3 fail isCurrent.
     */
    @Synchronized
    private fun nextToken(): Long {
        token += 1L
        return token
    }

}
