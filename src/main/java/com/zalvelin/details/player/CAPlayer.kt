/*
 * Plays one audio address at a time through a MediaPlayer on the music stream, with one shared
 * CAPlayer per key handed out by getInstance. play drops any earlier player, saves the stream's
 * current volume and prepares asynchronously, starting playback once prepared. On natural
 * completion it restores the saved volume, clears playing and calls the per-call callback and then
 * every listener's onCompletion. cancel restores the volume, stops and releases the player and
 * tells listeners onCancel.
 */
package com.zalvelin.details.player

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import app.base2.AppContext
import app.prefs.Logger

class CAPlayer {

    interface Listener {
        fun onCompletion()
        fun onCancel()
    }

    private val handler = Handler(Looper.getMainLooper(), MessageCallback())

    private class MessageCallback : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                else -> {
                }
            }
            return true
        }

    }

    private var player: MediaPlayer? = null

    var playing: Boolean = false

    /**
     * Volume read at the start of play, keyed by stream; -1 marks that nothing is waiting to be
     * restored.
     */
    private var savedVolumes: HashMap<Int, Int> = HashMap()

    private val streamType: Int
        get() = AudioManager.STREAM_MUSIC

    val listeners: ArrayList<Listener> = ArrayList()

    private val audioManager by lazy { AppContext.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    private val vibrator by lazy { AppContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    fun cancel() {
        restoreVolume()
        // Errors from stop or release are swallowed so listeners still hear onCancel, but when no
        // player exists the return leaves cancel before any listener is told.
        try {
            playing = false
            val player = this.player ?: return
            player.stop()
            player.release()
            this.player = null
            handler.removeMessages(100)
        } catch (t: Throwable) {
        }
        listeners.forEach { it.onCancel() }
    }

    fun play(url: String, completionCallback: () -> Unit) {
        // The old player is released without restoring volume or notifying listeners; the saved
        // volume is then overwritten with the current reading.
        releasePlayer()
        playing = true
        val streamType = streamType
        val player = MediaPlayer()
        this.player = player
        val volume = audioManager.getStreamVolume(streamType)
        savedVolumes[streamType] = volume
        player.setAudioAttributes(AudioAttributes
                .Builder()
                .setLegacyStreamType(streamType)
                .build())
        player.reset()
        player.setDataSource(url)
        // Returning true marks the error handled, so MediaPlayer does not go on to call the
        // completion listener.
        player.setOnErrorListener { player, what, extra ->
            Logger.log("playWord error: $what, $extra")
            true
        }
        player.setOnCompletionListener {
            // Volume and playing are reset before the callback runs, so the callback can start
            // another play at once.
            restoreVolume()
            playing = false
            handler.removeMessages(100)
            completionCallback()
            listeners.forEach { it.onCompletion() }
        }
        // prepareAsync returns at once; playback starts only from this prepared callback.
        player.setOnPreparedListener { player.start() }
        player.prepareAsync()
    }

    private fun releasePlayer() {
        val player = this.player
        player?.let {
            it.stop()
            it.release()
            this.player = null
        }
    }

    private fun restoreVolume() {
        val stream = streamType
        // Streams never saved read as -1; e.g. a saved 7 is written back once and the slot becomes
        // -1, so a second call changes nothing; flag 0 asks for no volume UI.
        val volume = savedVolumes.getOrDefault(stream, -1)
        if (volume > -1) {
            audioManager.setStreamVolume(stream, volume, 0)
            savedVolumes[stream] = -1
        }
    }

    companion object {

        /**
         * Lazily creates one instance per key: two calls with "a" return the same CAPlayer, while
         * "b" gets its own.
         */
        fun getInstance(key: String): CAPlayer {
            var player = players[key]
            if (player == null) {
                player = CAPlayer()
                players[key] = player
            }
            return player
        }

        private val players: HashMap<String, CAPlayer> = HashMap()

    }
}
