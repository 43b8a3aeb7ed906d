package com.zalvelin.videoplayer

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import app.base2.AppContext

/**
 * Holds the app's audio focus for a study screen and tells it when to pause (another app plays
 * for a while), resume (focus is back) or stop (focus is lost for good).
 */
class AudioFocusManager {

    enum class Status { NEED_PAUSE, NEED_RESUME, LOOS }

    private val audioManager: AudioManager by lazy {
        AppContext.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    private var statusChanged: ((Status) -> Unit)? = null
    private var request: AudioFocusRequest? = null

    private val focusListener = AudioManager.OnAudioFocusChangeListener { change ->
        when (change) {
            AudioManager.AUDIOFOCUS_GAIN -> statusChanged?.invoke(Status.NEED_RESUME)
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> statusChanged?.invoke(Status.NEED_PAUSE)
            AudioManager.AUDIOFOCUS_LOSS -> statusChanged?.invoke(Status.LOOS)
        }
    }

    /** Returns whether the focus was granted; the callback then hears every later change. */
    fun requestFocus(statusChanged: (Status) -> Unit): Boolean {
        this.statusChanged = statusChanged
        val focusRequest = request ?: AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setOnAudioFocusChangeListener(focusListener)
            .build()
            .also { request = it }
        return audioManager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun abandonFocus() {
        request?.let { audioManager.abandonAudioFocusRequest(it) }
        request = null
    }

    /** Gives the focus back and forgets the callback. */
    fun release() {
        abandonFocus()
        statusChanged = null
    }

    fun onDestroy() = release()
}
