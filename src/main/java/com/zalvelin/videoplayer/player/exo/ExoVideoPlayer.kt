/*
 * Plays local or remote video through a Media3 PlayerView hosted in a FrameLayout, and implements
 * IVideoPlayerView on top of an ExoPlayer built on first use. loadVideo resets the per-load flags,
 * reuses or builds the player, and routes http(s) addresses through a caching media source while
 * other URIs go in as plain media items. A Player.Listener turns ExoPlayer state changes into
 * PlayerEvent calls, and the flags ready, firstFrameRendered and stopped keep each of those events
 * to one call per load. While playback runs, a main-looper Handler reports the position every 300
 * ms. On error, a local MKV that hits an EOFException before it is ready is prepared once more
 * with seeking for cues disabled, and an EOF close to the end is reported as the end of playback.
 */
package com.zalvelin.videoplayer.player.exo

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.decoder.ffmpeg.FfmpegAudioRenderer
import androidx.media3.decoder.ffmpeg.FfmpegLibrary
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.mkv.MatroskaExtractor
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.zalvelin.videoplayer.R
import com.zalvelin.videoplayer.player.IVideoPlayerView
import com.zalvelin.videoplayer.player.PlayerEvent
import com.zalvelin.videoplayer.player.VideoScaleType
import java.io.EOFException
import java.io.File
import java.util.ArrayList
import kotlin.LazyThreadSafetyMode
import videocache.VideoCache

@OptIn(UnstableApi::class)
class ExoVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), IVideoPlayerView {

    companion object {
        @JvmStatic
        private fun createMediaSourceFactory(context: Context): MediaSource.Factory {
            return VideoCache.createMediaSourceFactory(context)
        }

        @JvmStatic
        private fun createCueSafeMediaSourceFactory(context: Context): DefaultMediaSourceFactory {
            // The Matroska extractor flag stops it from seeking to the cue index; this plain
            // factory skips the cache and is used only by the retry path.
            return DefaultMediaSourceFactory(context, DefaultExtractorsFactory().setMatroskaExtractorFlags(MatroskaExtractor.FLAG_DISABLE_SEEK_FOR_CUES))
        }
    }

    /**
     * Inflated with attachToRoot false, so init can add it with MATCH_PARENT layout params.
     */
    private val playerView: PlayerView = LayoutInflater.from(context)
        .inflate(R.layout.view_exo_texture_player, this, false) as PlayerView
    /**
     * Bound to the main looper, so progressRunnable always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var player: ExoPlayer? = null
    private var videoPath: String = ""
    /**
     * Set on the first READY and cleared on each new load, on an error and on release; isLoaded
     * reports it.
     */
    private var loaded = false
    /**
     * Lets handleLoaded run once per load, and blocks the cue-safe retry once the media has
     * reached READY.
     */
    private var ready = false
    private var firstFrameRendered = false
    /**
     * Makes handleStop fire onStop once; only loadVideo clears it.
     */
    private var stopped = false
    /**
     * Caps the cue-safe retry at one for each loadVideo call.
     */
    private var cueSafeMode = false
    private var autoPlay: Boolean = true
    /**
     * Set from the player's duration on the first READY; it stays 0 while the duration is unknown.
     */
    var totalDuration: Long = 0L
        private set

    /**
     * Percent from 0 to 100; applyVolume scales it to 0..1, and muting leaves the stored value as
     * it is.
     */
    private var volume: Int = 100
    private var muted = false
    /**
     * Kept so that a player built later by ensurePlayer starts at the same speed.
     */
    private var playSpeed = 1f
    private var scaleType = VideoScaleType.SURFACE_FIT_SCREEN

    /**
     * LazyThreadSafetyMode.NONE does no locking, so both factories must be reached from one
     * thread; the cue-safe one is built only if a retry happens.
     */
    private val mediaSourceFactoryLazy = lazy(LazyThreadSafetyMode.NONE) { createMediaSourceFactory(context) }
    private val cueSafeMediaSourceFactoryLazy = lazy(LazyThreadSafetyMode.NONE) { createCueSafeMediaSourceFactory(context) }
    private var playerEvent: PlayerEvent? = null
    private val analyticsListener = AnalyticsEventListener()

    private val cachedMediaSourceFactory: MediaSource.Factory
        get() = mediaSourceFactoryLazy.value

    private val cueSafeMediaSourceFactory: DefaultMediaSourceFactory
        get() = cueSafeMediaSourceFactoryLazy.value

    init {
        setVideoScaleType(scaleType)
        // Paired with disabling text tracks in ensurePlayer, so subtitles are neither selected nor
        // drawn.
        playerView.subtitleView?.visibility = View.GONE
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * True within the last 5000 ms; for example, a duration of 120000 and a position of 115000
     * gives true, and an unknown duration (TIME_UNSET) gives false.
     */
    fun isNearEndOfMedia(): Boolean {
        val currentPlayer = player ?: return false
        val duration = currentPlayer.duration
        return duration != C.TIME_UNSET && duration > 0L && currentPlayer.currentPosition >= duration - 5000L
    }

    /**
     * Reuses any existing player and resets every per-load flag, so the first-frame, loaded and
     * stop events can fire again for the new media.
     */
    fun loadVideo(videoFilePath: String, autoPlay: Boolean) {
        this.videoPath = videoFilePath
        this.autoPlay = autoPlay
        loaded = false
        ready = false
        firstFrameRendered = false
        stopped = false
        cueSafeMode = false
        totalDuration = 0L
        val exo = ensurePlayer()
        val uri = toUri(videoFilePath)
        val item = MediaItem.fromUri(uri)
        // The scheme is lowercased, so "HTTPS" also matches; only these go through the VideoCache
        // factory.
        if (uri.scheme.orEmpty().lowercase() in arrayOf("http", "https")) {
            exo.setMediaSource(cachedMediaSourceFactory.createMediaSource(item))
        } else {
            exo.setMediaItem(item)
        }
        // Set before prepare so that playback starts as soon as the player reaches READY.
        exo.playWhenReady = autoPlay
        exo.prepare()
    }

    override fun getCurrentTime(): Long {
        return player?.currentPosition ?: 0L
    }

    override fun getSpeed(): Float {
        return player?.playbackParameters?.speed ?: 1f
    }

    /**
     * Returns 0 to 0 until a player exists and reports a size.
     */
    override fun getVideoSize(): Pair<Int, Int> {
        val videoSize = player?.videoSize
        return (videoSize?.width ?: 0) to (videoSize?.height ?: 0)
    }

    override fun getVolume(): Int {
        return volume
    }

    override fun isLoaded(): Boolean {
        return loaded
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    fun loadUrl(url: String, autoPlay: Boolean) {
        loadVideo(url, autoPlay)
    }

    override fun pausePlay() {
        player?.pause()
    }

    /**
     * Setting autoPlay means a later cue-safe retry also resumes playing; a released player is
     * rebuilt only while videoPath is still set, and release clears it.
     */
    override fun play() {
        autoPlay = true
        val currentPlayer = player
        if (currentPlayer == null && videoPath.isNotEmpty()) {
            loadVideo(videoPath, true)
            return
        }
        currentPlayer?.play()
    }

    fun applyVolume() {
        // For example, volume 40 gives 0.4f; muted gives 0f whatever the volume is.
        player?.volume = if (muted) 0f else volume / 100f
    }

    /**
     * Sends onStop through handleStop before releasePlayer removes the listeners, because after
     * that the player's own state changes never reach this view.
     */
    override fun release() {
        loaded = false
        videoPath = ""
        autoPlay = true
        totalDuration = 0L
        ready = false
        firstFrameRendered = false
        handler.removeCallbacks(progressRunnable)
        handleStop()
        releasePlayer()
    }

    override fun seek(ms: Long) {
        player?.seekTo(ms)
    }

    private fun seekToStart() {
        player?.run {
            // The caller has already turned playWhenReady off, so prepare brings the player out of
            // the error state and leaves it paused at 0.
            seekTo(0L)
            prepare()
        }
    }

    override fun setMute(mute: Boolean) {
        muted = mute
        applyVolume()
    }

    override fun setPlaySpeed(speed: Float) {
        playSpeed = speed
        // Applied at once if a player exists; otherwise ensurePlayer applies the stored value.
        player?.playbackParameters = PlaybackParameters(speed)
    }

    override fun setPlayerEventListener(event: PlayerEvent) {
        this.playerEvent = event
    }

    override fun setVideoScaleType(scaleType: VideoScaleType) {
        this.scaleType = scaleType
        playerView.resizeMode = when (scaleType) {
            VideoScaleType.SURFACE_BEST_FIT -> AspectRatioFrameLayout.RESIZE_MODE_FIT
            VideoScaleType.SURFACE_FIT_SCREEN -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            VideoScaleType.SURFACE_FILL -> AspectRatioFrameLayout.RESIZE_MODE_FILL
        }
    }

    override fun setVolume(volume: Int) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0.
        this.volume = volume.coerceIn(0, 100)
        applyVolume()
    }

    fun handleFirstFrame() {
        if (firstFrameRendered) {
            return
        }
        firstFrameRendered = true
        playerEvent?.onFirstFrameRendered()
    }

    /**
     * Only the first READY of a load counts; READY again after buffering returns early. An unknown
     * duration is stored as 0, and onLoaded and onSeekable fire together.
     */
    fun handleLoaded() {
        if (ready) {
            return
        }
        ready = true
        loaded = true
        val duration = player?.duration ?: C.TIME_UNSET
        totalDuration = if (duration == C.TIME_UNSET) 0L else duration.coerceAtLeast(0L)
        playerEvent?.onLoaded()
        playerEvent?.onSeekable()
    }

    fun handleStop() {
        if (stopped) {
            return
        }
        stopped = true
        playerEvent?.onStop()
    }

    /**
     * Removing any pending run first keeps a single 300 ms chain going; the first position is
     * reported at once.
     */
    fun startProgressUpdates() {
        handler.removeCallbacks(progressRunnable)
        playerEvent?.onTimeChanged(getCurrentTime())
        handler.postDelayed(progressRunnable, 300L)
    }

    fun ensurePlayer(): ExoPlayer {
        val existing = player
        if (existing != null) {
            return existing
        }
        FfmpegLibrary.isAvailable()
        FfmpegLibrary.getVersion()
        FfmpegLibrary.supportsFormat("audio/eac3")
        FfmpegLibrary.supportsFormat("audio/vnd.dts")
        // Decoder fallback lets a different decoder be tried when the first one fails to
        // initialize.
        val renderersFactory = FfmpegRenderersFactory(context)
            .setEnableDecoderFallback(true)

        // Text tracks are disabled, so no subtitle track is ever selected.
        val trackSelector = DefaultTrackSelector(context)
            .apply {
                val params = buildUponParameters()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                    .build()
                setParameters(params)
            }

        // Buffers at least 5000 ms and at most 15000 ms, starts once 500 ms is buffered, and
        // resumes after a rebuffer once 1500 ms is buffered.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(5000, 15000, 500, 1500)
            .build()
        val newPlayer = ExoPlayer.Builder(context, renderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .build()
            .apply {
                addListener(playerListener)
                addAnalyticsListener(analyticsListener)
                // Speed and, through applyVolume below, volume and mute are restored from the
                // fields, so settings made while no player existed still take effect.
                playbackParameters = PlaybackParameters(playSpeed)
            }
        player = newPlayer
        playerView.player = newPlayer
        applyVolume()
        return newPlayer
    }

    /**
     * Works when no player exists; the view lets go of the player and the listeners are removed
     * before release, so no callbacks arrive afterwards.
     */
    fun releasePlayer() {
        playerView.player = null
        player?.removeListener(playerListener)
        player?.removeAnalyticsListener(analyticsListener)
        player?.release()
        player = null
    }

    // Puts the FFmpeg audio renderer ahead of the default audio renderers when the library is available.
    private class FfmpegRenderersFactory(context: Context) : DefaultRenderersFactory(context) {
        override fun buildAudioRenderers(
            context: Context,
            extensionRendererMode: Int,
            mediaCodecSelector: MediaCodecSelector,
            enableDecoderFallback: Boolean,
            audioSink: AudioSink,
            eventHandler: Handler,
            eventListener: AudioRendererEventListener,
            out: ArrayList<Renderer>
        ) {
            if (FfmpegLibrary.isAvailable()) {
                out.add(FfmpegAudioRenderer(eventHandler, eventListener, audioSink))
            }
            // Passing 0 (EXTENSION_RENDERER_MODE_OFF) keeps the base factory from adding extension
            // renderers of its own on top of the one added here.
            super.buildAudioRenderers(context, 0, mediaCodecSelector, enableDecoderFallback, audioSink, eventHandler, eventListener, out)
        }
    }

    // Prepares the current file again with the extractor flag set on the cue-safe factory.
    private fun retryWithCueSafeSource() {
        val currentPlayer = player ?: return
        // Set first, so that another EOF while retrying fails canRetryWithCueSafe and reaches
        // onError.
        cueSafeMode = true
        loaded = false
        ready = false
        firstFrameRendered = false
        totalDuration = 0L

        val uri = toUri(videoPath)
        val item = MediaItem.fromUri(uri)
        // Replaces the failed source; prepare is needed because the error left the player idle.
        currentPlayer.setMediaSource(cueSafeMediaSourceFactory.createMediaSource(item))
        currentPlayer.playWhenReady = autoPlay
        currentPlayer.prepare()
    }

    // A single retry is allowed for local MKV files that fail with an EOF before becoming ready.
    private fun canRetryWithCueSafe(error: PlaybackException): Boolean {
        return !cueSafeMode && !ready && isMkvFile() && isEofCause(error)
    }

    /**
     * Follows the cause chain; a PlaybackException wrapping an IOException that wraps an
     * EOFException returns true.
     */
    private fun isEofCause(error: PlaybackException): Boolean {
        var current: Throwable? = error
        while (current != null) {
            if (current is EOFException) {
                return true
            }
            current = current.cause
        }
        return false
    }

    /**
     * An http(s) address never counts as MKV; a content URI whose last segment has no .mkv ending
     * returns false.
     */
    private fun isMkvFile(): Boolean {
        val uri = toUri(videoPath)
        val scheme = uri.scheme.orEmpty().lowercase()
        if (scheme == "http" || scheme == "https") {
            return false
        }
        return uri.lastPathSegment?.lowercase()?.endsWith(".mkv") == true
    }

    /**
     * Prefix checks are case-sensitive; a bare path such as /sdcard/a.mkv becomes a file URI.
     */
    private fun toUri(path: String): Uri {
        return when {
            path.startsWith("http://") || path.startsWith("https://") -> Uri.parse(path)
            path.startsWith("content://") || path.startsWith("file://") -> Uri.parse(path)
            else -> Uri.fromFile(File(path))
        }
    }

    /**
     * Re-posts itself every 300 ms even while paused, and reports a position only while playing;
     * the chain stops only through removeCallbacks on pause, on end or on release.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            val currentPlayer = player
            if (currentPlayer?.isPlaying == true) {
                playerEvent?.onTimeChanged(currentPlayer.currentPosition)
            }
            handler.postDelayed(this, 300L)
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            playerEvent?.onPlayStateChange(isPlaying)
            if (isPlaying) {
                startProgressUpdates()
            } else {
                handler.removeCallbacks(progressRunnable)
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> playerEvent?.onBuffering()
                Player.STATE_READY -> handleLoaded()
                Player.STATE_ENDED -> {
                    playerEvent?.onPlayStateChange(false)
                    handler.removeCallbacks(progressRunnable)
                    playerEvent?.onPlayEnd()
                }

                // Idle is reported as a stop only once the path has been cleared; an idle state
                // after a failed load keeps its path and is reported through onError.
                Player.STATE_IDLE -> {
                    if (videoPath.isEmpty()) {
                        handleStop()
                    }
                }
            }
        }

        // Checked in order: the one cue-safe retry, then an EOF near the end, which is rewound and
        // reported as the end of playback, and only after that a real error.
        override fun onPlayerError(error: PlaybackException) {
            if (canRetryWithCueSafe(error)) {
                retryWithCueSafeSource()
                return
            }
            if (isEofCause(error) && isNearEndOfMedia()) {
                player?.playWhenReady = false
                seekToStart()
                playerEvent?.onPlayStateChange(false)
                playerEvent?.onPlayEnd()
                return
            }
            loaded = false
            playerEvent?.onPlayStateChange(false)
            playerEvent?.onError()
        }

        override fun onRenderedFirstFrame() {
            handleFirstFrame()
        }
    }
}
