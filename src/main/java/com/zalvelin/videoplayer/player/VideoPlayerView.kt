/*
 * A FrameLayout hosting a LibVLC video layout that loads a local path or http(s) URL, drives
 * playback and turns player events into callbacks. playFile tears down any earlier player through
 * release, builds a fresh LibVLC and MediaPlayer, attaches the layout, sets the media and
 * optionally starts it. Player events flow through dispatchEvent into the overridable
 * onPlayerEvent, which updates the shared fields (seekable, totalDuration, currentDuration) and
 * fires listeners. Stop, end and error share one end notification per load. Detaching from the
 * window releases everything, so playFile must be called again afterwards.
 */
package com.zalvelin.videoplayer.player

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import app.prefs.Logger
import com.zalvelin.videoplayer.view.MVLCVideoLayout
import org.videolan.libvlc.FactoryManager
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.ILibVLC
import org.videolan.libvlc.interfaces.ILibVLCFactory
import org.videolan.libvlc.util.VLCVideoLayout

open class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {


    /**
     * Created in playFile through createLibVLC and released and nulled by release.
     */
    var libVLC: ILibVLC? = null

    var mediaPlayer: MediaPlayer? = null

    //暂停前是否正在播放
    var wasPlaying: Boolean = false

    /**
     * Set by setOnEndListener and invoked at most once per playFile through scheduleEndNotify.
     */
    private var onEnd: (() -> Unit)? = null

    var onVideoPlayStateChanged: ((Boolean) -> Unit)? = null

    var onVideoLoaded: (() -> Unit)? = null

    /** Callback when the first frame of the video has been rendered on screen. */
    var onFirstFrameRendered: (() -> Unit)? = null

    /**
     * This class never invokes it; only the RangeVideoPlayer subclass does.
     */
    var rangeEndCall: OnRangeEndCallback? = null

    /**
     * Set at the end of playFile even when autoPlay is false, and cleared by release.
     */
    var loaded: Boolean = false

    var seekable: Boolean = false

    /**
     * Start position in ms for the current load, applied whenever the media reports itself
     * seekable.
     */
    var seekTime: Long = 0

    /**
     * Media length in ms from LengthChanged, reset to 0 per load; seek uses it to choose between
     * absolute time and fractional position.
     */
    var totalDuration: Long = 0
    /**
     * Last time reported by TimeChanged; playFile does not reset it.
     */
    var currentDuration: Long = 0
    private var currentPath: String = ""



    /**
     * Each load builds a new player, so playFile and the Opening and Playing events reapply this
     * value after the setter.
     */
    open var videoScaleType: MediaPlayer.ScaleType = MediaPlayer.ScaleType.SURFACE_FIT_SCREEN
        @CallSuper
        set(value) {
            field = value
            mediaPlayer?.videoScale = value
        }

    private var storedCurrentTime: Long = 0

    //是否可以恢复
    var canResumeVideoPlay = true

    /**
     * Ensures onFirstFrameRendered fires once per load; cleared by playFile and release.
     */
    private var firstFrameSignaled = false
    /**
     * Cleared only in playFile, so once set, later Stopped, EndReached or error events of the same
     * load are ignored.
     */
    private var endNotified = false

    /**
     * Resolved on the first getVlcOptions call; the !! makes a missing AudioManager throw there.
     */
    private val audioManagerLazy = lazy {
        val AUDIO_SERVICE = context.applicationContext
        ContextCompat.getSystemService(AUDIO_SERVICE, AudioManager::class.java)!!
    }
    private val audioManager: AudioManager by audioManagerLazy

    private val libVLCFactoryLazy = lazy {
        // The cast throws if the registered factory is not an ILibVLCFactory.
        FactoryManager.getFactory(ILibVLCFactory.factoryId) as ILibVLCFactory
    }
    private val libVLCFactory: ILibVLCFactory by libVLCFactoryLazy

    val videoLayout: VLCVideoLayout = MVLCVideoLayout(context)

    init {
        // -1 is MATCH_PARENT, so the video layout fills this view in both dimensions.
        addView(videoLayout, LayoutParams(-1, -1))
    }

    fun getCurrentTime(): Long {
        // Reads the player's live time, or 0 without a player, unlike currentDuration, which is
        // the last event value.
        return mediaPlayer?.time ?: 0
    }

    /**
     * Open so subclasses can supply their own instance; the default uses getVlcOptions.
     */
    open fun createLibVLC(): ILibVLC {
        return libVLCFactory.getFromOptions(context, getVlcOptions())
    }

    /**
     * The flag is set synchronously, so EndReached followed by Stopped yields one callback; the
     * listener is posted and runs later on the UI thread.
     */
    private fun scheduleEndNotify() {
        if (endNotified) {
            return
        }
        endNotified = true
        post {
            onEnd?.invoke()
        }
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    fun isPaused(): Boolean {
        // Returns false when no player exists, because null compared with false is false.
        return mediaPlayer?.isPlaying == false
    }

    fun getCurrentPath() = currentPath

    /**
     * -1 signals that there is no player.
     */
    fun getVolume() = mediaPlayer?.volume ?: -1

    fun setVolume(volume: Int) {
        mediaPlayer?.volume = volume
    }

    fun playFile(videoFilePath: String, seekTime: Long, autoPlay: Boolean) {
        currentPath = videoFilePath
        this.seekTime = seekTime
        totalDuration = 0
        endNotified = false
        firstFrameSignaled = false
        // release nulls both the player and LibVLC, so the two checks below always create fresh
        // instances for each load.
        release()
        if (libVLC == null) {
            libVLC = createLibVLC()
        }

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer(libVLC!!)
        }
        mediaPlayer?.videoScale = videoScaleType
        // Every player event is routed to onPlayerEvent, so subclass overrides see all of them.
        mediaPlayer?.setEventListener { event ->
            dispatchEvent(event)
        }
        mediaPlayer?.attachViews(videoLayout, null, false, true)
        mediaPlayer?.videoScale = videoScaleType

        // Only http and https become a Uri; any other string, such as an rtsp address, is passed
        // as a file path.
        val media = if (videoFilePath.startsWith("http://") || videoFilePath.startsWith("https://")) {
            Media(libVLC!!, Uri.parse(videoFilePath))
        } else {
            Media(libVLC!!, videoFilePath)
        }
        // Hardware decoding is turned off, so the media is decoded in software.
        media.setHWDecoderEnabled(false, false)
        mediaPlayer?.media = media
        media.release()
        if (autoPlay) {
            mediaPlayer?.play()
        }
        loaded = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        videoLayout.background = background
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching frees the player and LibVLC, so playback cannot resume without another
        // playFile.
        release()
    }

    private fun dispatchEvent(event: MediaPlayer.Event) {
        onPlayerEvent(event)
    }

    /**
     * Subclasses should call super first so that the shared state is updated before their own
     * handling.
     */
    open fun onPlayerEvent(event: MediaPlayer.Event) {
        Logger.log("onPlayerEvent: ${event.type}")
        when (event.type) {

            MediaPlayer.Event.Opening -> {
                mediaPlayer?.videoScale = videoScaleType
            }
            MediaPlayer.Event.Playing -> {
                onVideoPlayStateChanged?.invoke(true)
                mediaPlayer?.videoScale = videoScaleType
            }
            /** Notify that the media is paused */
            MediaPlayer.Event.Paused -> {
                onVideoPlayStateChanged?.invoke(false)
            }
            /** Stop Event, issued after MediaPlayer stop or playlist is reaching end */
            MediaPlayer.Event.Stopped -> {
                scheduleEndNotify()
            }
            /** EndReached event issued when playback reaches end of the stream */
            MediaPlayer.Event.EndReached -> {
                scheduleEndNotify()
            }
            MediaPlayer.Event.EncounteredError -> {
                scheduleEndNotify()
            }

            MediaPlayer.Event.SeekableChanged -> {
                Logger.log("SeekableChanged")
                seekable = event.seekable
                // seekTime is never cleared, so each SeekableChanged that reports true seeks to it
                // again.
                if (seekable && seekTime > 0) {
                    seek(seekTime)
                }
            }
            /** The first non-negative playback time marks the first rendered frame. */
            MediaPlayer.Event.TimeChanged -> {
                val currentMs = event.timeChanged
                currentDuration = currentMs
                // The first non-negative time counts as the first frame; the callback is posted so
                // it runs on the UI thread.
                if (!firstFrameSignaled && currentMs >= 0L) {
                    firstFrameSignaled = true
                    post {
                        onFirstFrameRendered?.invoke()
                    }
                }
            }

            MediaPlayer.Event.LengthChanged -> {
                Logger.log("LengthChanged")
                totalDuration = event.lengthChanged
                // Fires on every LengthChanged, for example after totalDuration becomes 60000.
                onVideoLoaded?.invoke()
            }

        }
    }

    fun pausePlay() {
        // Records whether playback was running before pausing, so a caller can decide whether to
        // resume.
        wasPlaying = mediaPlayer?.isPlaying == true
        mediaPlayer?.pause()
    }


    /**
     * Unlike pausePlay, this leaves wasPlaying unchanged and records only whether resuming is
     * allowed.
     */
    fun pauseWithResume(canResume: Boolean) {
        mediaPlayer?.pause()
        canResumeVideoPlay = canResume
    }


    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        videoLayout.setBackgroundColor(color)
    }

    fun setCurrentTime(value: Long) {
        storedCurrentTime = value
    }

    fun setMute(mute: Boolean) {
        // Unmuting sets the volume to 100, not to the volume in use before muting.
        mediaPlayer?.volume = if (mute) 0 else 100
    }

    fun setOnEndListener(listener: () -> Unit) {
        onEnd = listener
    }

    fun resumePlay() {
        canResumeVideoPlay = true
        mediaPlayer?.play()
    }

    /**
     * Stops, detaches and frees the player before freeing LibVLC; with nothing loaded, each ?.
     * call does nothing.
     */
    fun release() {
        firstFrameSignaled = false
        mediaPlayer?.stop()
        mediaPlayer?.detachViews()
        mediaPlayer?.release()
        mediaPlayer = null
        libVLC?.release()
        libVLC = null
        loaded = false
    }

    fun seek(ms: Long) {
        // Before the length is known, the time is set directly; afterwards it becomes a fraction,
        // so with totalDuration 120000, seek(30000) sets position 0.25.
        if (totalDuration <= 0) {
            mediaPlayer?.setTime(ms)
        } else {
            mediaPlayer?.setPosition(ms.toFloat() / totalDuration.toFloat())
        }
    }

    open fun getVlcOptions(): ArrayList<String> {
        val options = ArrayList<String>()
        // A new audio session id is generated on each call and passed to VLC's audiotrack output.
        val sessionId = audioManager.generateAudioSessionId()
        options.add("-v")
        options.add("--audio-time-stretch")
        options.add("--audio-resampler")
        options.add("soxr")
        options.add("--audiotrack-session-id=$sessionId")
        options.add("--no-sub-autodetect-file")
        options.add("--no-osd")
        options.add("--verbose=0")
        return options
    }


    /**
     * Implemented by callers of RangeVideoPlayer, which invokes it when playback reaches the range
     * end.
     */
    interface OnRangeEndCallback {
        fun onRangeEnd()
    }
}
