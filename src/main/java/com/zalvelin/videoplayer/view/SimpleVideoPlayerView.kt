/*
 * Each play call tears down the previous player, builds a fresh LibVLC instance and MediaPlayer
 * with fixed options, attaches them to an MVLCVideoLayout that fills this frame, and opens the
 * asset by file descriptor. End, error and stop events all go through handlePlaybackEnd. Native
 * objects and the descriptor are freed by release, which both play and detach call.
 */
package com.zalvelin.videoplayer.view

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.prefs.Logger
import org.videolan.libvlc.FactoryManager
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.ILibVLC
import org.videolan.libvlc.interfaces.ILibVLCFactory
import org.videolan.libvlc.util.VLCVideoLayout

/**
 * Plays a video from the app's assets through LibVLC. The end listener fires at most once for each
 * play call.
 */
class SimpleVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var mediaPlayer: MediaPlayer? = null
    private var libVlc: ILibVLC? = null
    private var currentAssetPath: String? = null
    private var assetFd: AssetFileDescriptor? = null
    private var wasPlaying = false
    private var endListener: (() -> Unit)? = null
    private var ended = false

    private val videoLayout: VLCVideoLayout = MVLCVideoLayout(context)
    private val audioManager by lazy {
        // getSystemService can return null, and the !! turns that into an exception on first use.
        ContextCompat.getSystemService(context.applicationContext, AudioManager::class.java)!!
    }

    init {
        addView(videoLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * EndReached, EncounteredError and Stopped can each arrive for one playback, and the flag lets
     * only the first through. The post runs the listener on the UI thread.
     */
    private fun handlePlaybackEnd() {
        if (ended) return
        ended = true
        post { endListener?.invoke() }
    }

    fun pause() {
        wasPlaying = mediaPlayer?.isPlaying == true
        mediaPlayer?.pause()
    }

    fun play(assetPath: String) {
        ended = false
        currentAssetPath = assetPath
        // Frees any previous player and closes its descriptor before new ones are created.
        release()

        val args = ArrayList<String>()
        val sid = audioManager.generateAudioSessionId()
        args.add("-v")
        args.add("--audio-time-stretch")
        args.add("--audio-resampler")
        args.add("soxr")
        // A fresh audio session id is made on each play and passed to the audio output.
        args.add("--audiotrack-session-id=$sid")
        args.add("--no-sub-autodetect-file")
        args.add("--no-osd")
        args.add("--verbose=0")

        libVlc = (FactoryManager.getFactory(ILibVLCFactory.factoryId) as ILibVLCFactory).getFromOptions(context, args)
        mediaPlayer = MediaPlayer(libVlc).apply {
            setEventListener { event ->
                val eventType = event.type
                Logger.log("event: $eventType")
                if (eventType == MediaPlayer.Event.EndReached ||
                    eventType == MediaPlayer.Event.EncounteredError ||
                    eventType == MediaPlayer.Event.Stopped
                ) {
                    handlePlaybackEnd()
                }
            }
        }
        mediaPlayer?.attachViews(videoLayout, null, false, true)
        mediaPlayer?.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT)
        // openFd only works for assets stored uncompressed; the descriptor is kept in assetFd and
        // stays open until release.
        val media =
            Media(libVlc, context.assets.openFd(assetPath).also { assetFd = it })
        media.setHWDecoderEnabled(false, false)
        mediaPlayer?.setMedia(media)
        media.release()
        mediaPlayer?.play()
    }

    fun release() {
        // The player is stopped and detached before it, and then the LibVLC instance, are
        // released.
        mediaPlayer?.let {
            it.stop()
            it.detachViews()
            it.release()
        }
        mediaPlayer = null
        libVlc?.release()
        libVlc = null
        assetFd?.close()
        assetFd = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Copies this frame's background, whether from layout or code, onto the video layout.
        videoLayout.background = background
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Native resources are freed on detach, so playback needs a new play call after
        // reattaching.
        release()
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        videoLayout.setBackgroundColor(color)
    }

    fun setMute(mute: Boolean) {
        // Does nothing before play has created a player or after release.
        mediaPlayer?.setVolume(if (mute) 0 else 100)
    }

    fun setOnEndListener(listener: () -> Unit) {
        endListener = listener
    }
}
