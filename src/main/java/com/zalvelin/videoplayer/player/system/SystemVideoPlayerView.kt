/*
 * Plays one video at a time through an Android MediaPlayer and draws it into a full-size
 * TextureView child, exposing the controls and queries of IVideoPlayerView. openVideo stores the
 * path and resets per-video state. prepare only builds a player once both a path and a surface
 * texture exist, so whichever of the two arrives last starts loading. The prepared callback then
 * applies any seek stored before loading and starts playback if autoPlay is set. While a player is
 * started, a main-thread runnable reports the position every 300 ms. Destroying the surface
 * releases everything, and applyVideoTransform rescales the texture whenever the view or video
 * size changes.
 */
package com.zalvelin.videoplayer.player.system

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.zalvelin.videoplayer.player.IVideoPlayerView
import com.zalvelin.videoplayer.player.PlayerEvent
import com.zalvelin.videoplayer.player.VideoScaleType
import java.io.IOException
import kotlin.jvm.JvmOverloads
import kotlin.math.max
import kotlin.math.min

class SystemVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IVideoPlayerView {

    private val textureView = TextureView(context)
    /**
     * Progress polling is posted on the main looper, so onTimeChanged is delivered on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var eventListener: PlayerEvent? = null
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * True only between the prepared callback and releasePlayer; seek uses it to choose between
     * seeking now and storing pendingSeekMs.
     */
    private var prepared = false
    private var firstFrameShown = false
    /**
     * A seek requested before preparation; 0 means none, so only positive values are replayed in
     * the prepared callback.
     */
    private var pendingSeekMs = 0L
    private var muted = false
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Ensures onStop fires at most once per opened video; only openVideo clears it.
     */
    private var stopNotified = false

    var totalDuration: Long = 0L
        private set
    private var videoPath: String = ""
    private var autoPlay: Boolean = true
    private var playSpeed = 1.0f
    private var volumeLevel = 100
    private var scaleType: VideoScaleType = VideoScaleType.SURFACE_FIT_SCREEN

    override fun getCurrentTime(): Long = player?.currentPosition?.toLong() ?: 0L

    /**
     * Reads the player's params rather than playSpeed, so this returns 1.0 while no player exists
     * even after setPlaySpeed.
     */
    override fun getSpeed(): Float = player?.playbackParams?.speed ?: 1.0f

    override fun getVideoSize(): Pair<Int, Int> = videoWidth to videoHeight

    override fun getVolume(): Int = volumeLevel

    override fun isLoaded(): Boolean = prepared

    /**
     * MediaPlayer.isPlaying can throw in invalid states; any failure reads as not playing.
     */
    override fun isPlaying(): Boolean = runCatching { player?.isPlaying == true }.getOrDefault(false)

    /**
     * Reposts itself every 300 ms whether or not playback is running, and reports time only while
     * playing; only removeCallbacks ends the loop.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            if (isPlaying()) {
                eventListener?.onTimeChanged(getCurrentTime())
            }
            handler.postDelayed(this, 300L)
        }
    }

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                surfaceTexture = surface
                prepare()
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                applyVideoTransform()
            }

            // Returning true lets the TextureView free the texture. release() also clears
            // videoPath, so a new texture will not reload the video until openVideo is called
            // again.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                surfaceTexture = null
                release()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
        }
    }

    fun openUrl(url: String, autoPlay: Boolean) {
        openVideo(url, autoPlay)
    }

    fun openVideo(videoFilePath: String, autoPlay: Boolean) {
        videoPath = videoFilePath
        this.autoPlay = autoPlay
        prepared = false
        firstFrameShown = false
        totalDuration = 0L
        pendingSeekMs = 0L
        videoWidth = 0
        videoHeight = 0
        stopNotified = false
        handler.removeCallbacks(progressTask)
        // The old player must be dropped first, because prepare returns early while any player
        // exists.
        releasePlayer()
        prepare()
    }

    override fun play() {
        autoPlay = true
        // If a player is still preparing, prepare is a no-op, and the prepared callback starts
        // playback because autoPlay is now true.
        if (!prepared) {
            prepare()
        } else {
            startPlayer()
        }
    }

    override fun pausePlay() {
        autoPlay = false
        runCatching { player?.pause() }
        handler.removeCallbacks(progressTask)
        eventListener?.onPlayStateChange(false)
    }

    override fun release() {
        videoPath = ""
        pendingSeekMs = 0L
        totalDuration = 0L
        videoWidth = 0
        videoHeight = 0
        handler.removeCallbacks(progressTask)
        // onStop is sent before the player is torn down and only once per opened video.
        notifyStopped()
        releasePlayer()
    }

    override fun setMute(mute: Boolean) {
        muted = mute
        applyVolume()
    }

    override fun setPlaySpeed(speed: Float) {
        playSpeed = speed
        applyPlaySpeed()
    }

    override fun setPlayerEventListener(event: PlayerEvent) {
        eventListener = event
    }

    override fun seek(ms: Long) {
        if (!prepared) {
            pendingSeekMs = ms
            return
        }
        runCatching {
            // SEEK_CLOSEST seeks to the exact position rather than the nearest sync frame;
            // failures are ignored.
            player?.seekTo(ms, MediaPlayer.SEEK_CLOSEST)
        }
    }

    override fun setVideoScaleType(scaleType: VideoScaleType) {
        this.scaleType = scaleType
        applyVideoTransform()
    }

    override fun setVolume(volume: Int) {
        // Clamps into 0..100, e.g. 150 becomes 100 and -5 becomes 0.
        this.volumeLevel = volume.coerceIn(0, 100)
        applyVolume()
    }

    fun prepare() {
        if (videoPath.isEmpty()) return
        val texture = surfaceTexture ?: return
        // Blocks a second player while one is still preparing or playing.
        if (player != null) return
        val surface = Surface(texture)
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setSurface(surface)
            // Only this local Surface wrapper is released here, after it has been handed to the
            // player.
            surface.release()
            setDataSource(mediaPlayer, videoPath)
            applyVolume()
            applyPlaySpeed()
            mediaPlayer.setOnVideoSizeChangedListener { _, width, height ->
                videoWidth = width
                videoHeight = height
                applyVideoTransform()
            }
            mediaPlayer.setOnPreparedListener {
                prepared = true
                // MediaPlayer reports -1 when the duration is unknown, for example on some
                // streams; this maps that case to 0.
                val total = it.duration.toLong().coerceAtLeast(0L)
                totalDuration = total
                eventListener?.onLoaded()
                eventListener?.onSeekable()
                // prepared is already true here, so seek goes straight to the player instead of
                // being stored again.
                if (pendingSeekMs > 0L) {
                    seek(pendingSeekMs)
                    pendingSeekMs = 0L
                }
                if (autoPlay) startPlayer()
            }
            // Returning true marks the info event as handled; other codes are left unhandled.
            mediaPlayer.setOnInfoListener { _, what, _ ->
                when (what) {
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        notifyFirstFrameRendered()
                        true
                    }

                    MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                        eventListener?.onBuffering()
                        true
                    }

                    else -> false
                }
            }
            mediaPlayer.setOnCompletionListener {
                eventListener?.onPlayStateChange(false)
                handler.removeCallbacks(progressTask)
                eventListener?.onPlayEnd()
            }
            // Returning true keeps MediaPlayer from also calling the completion listener after an
            // error.
            mediaPlayer.setOnErrorListener { _, _, _ ->
                eventListener?.onPlayStateChange(false)
                handler.removeCallbacks(progressTask)
                eventListener?.onError()
                true
            }
            mediaPlayer.prepareAsync()
        } catch (_: IOException) {
            surface.release()
            eventListener?.onError()
            releasePlayer()
        } catch (_: IllegalArgumentException) {
            surface.release()
            eventListener?.onError()
            releasePlayer()
        } catch (_: IllegalStateException) {
            surface.release()
            eventListener?.onError()
            releasePlayer()
        }
    }

    // Network and content URIs are resolved through the context; anything else is opened as a plain path.
    @Throws(IOException::class)
    fun setDataSource(mediaPlayer: MediaPlayer, path: String) {
        if (!path.startsWith("http://") && !path.startsWith("https://") && !path.startsWith("content://")) {
            mediaPlayer.setDataSource(path)
            return
        }
        mediaPlayer.setDataSource(context, Uri.parse(path))
    }

    fun startPlayer() {
        // If start throws, the play-state event and progress polling are skipped because they
        // share this block.
        runCatching {
            player?.start()
            eventListener?.onPlayStateChange(true)
            startProgressUpdates()
        }
    }

    fun notifyFirstFrameRendered() {
        // Reset by openVideo and releasePlayer, so each loaded player reports its first frame
        // once.
        if (!firstFrameShown) {
            firstFrameShown = true
            eventListener?.onFirstFrameRendered()
        }
    }

    private fun notifyStopped() {
        if (stopNotified) return
        stopNotified = true
        eventListener?.onStop()
    }

    fun applyPlaySpeed() {
        val mediaPlayer = player ?: return
        runCatching {
            // Changes only the speed and keeps the player's other playback parameters; an
            // unsupported speed is ignored.
            mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(playSpeed)
        }
    }

    private fun applyVolume() {
        // Example: volume 40 gives 0.4 on both channels, while muting gives 0 but keeps
        // volumeLevel for unmuting.
        val leftRightVolume = if (muted) 0f else volumeLevel / 100f
        player?.setVolume(leftRightVolume, leftRightVolume)
    }

    private fun startProgressUpdates() {
        // Removing any queued run first keeps a single polling loop alive.
        handler.removeCallbacks(progressTask)
        eventListener?.onTimeChanged(getCurrentTime())
        handler.postDelayed(progressTask, 300L)
    }

    private fun releasePlayer() {
        prepared = false
        firstFrameShown = false
        handler.removeCallbacks(progressTask)
        // Listeners are detached before stop and release, so a torn-down player cannot call back
        // into this view.
        player?.setOnPreparedListener(null)
        player?.setOnInfoListener(null)
        player?.setOnCompletionListener(null)
        player?.setOnErrorListener(null)
        player?.setOnVideoSizeChangedListener(null)
        // stop can throw in some player states, so only it is guarded.
        runCatching { player?.stop() }
        player?.release()
        player = null
    }

    private fun applyVideoTransform() {
        val viewWidth = textureView.width
        val viewHeight = textureView.height
        val sourceWidth = videoWidth
        val sourceHeight = videoHeight
        // If the view or the video size is still unknown, the texture keeps its default
        // stretch-to-fill mapping.
        if (viewWidth <= 0 || viewHeight <= 0 || sourceWidth <= 0 || sourceHeight <= 0) {
            textureView.setTransform(null)
            return
        }
        // Example: a 1080x1920 view and 1920x1080 video give scaleX 0.5625 and scaleY about 1.78.
        val scaleX = viewWidth.toFloat() / sourceWidth
        val scaleY = viewHeight.toFloat() / sourceHeight
        val scale = when (scaleType) {
            // Using the smaller factor letterboxes: with 0.5625 the video becomes 1080x607.5,
            // giving a matrix scale of (1, 0.316) and a downward shift of 656.25.
            VideoScaleType.SURFACE_BEST_FIT -> min(scaleX, scaleY)
            // Using the larger factor crops: with about 1.78 the video becomes about 3413x1920,
            // and the sides are cut off evenly.
            VideoScaleType.SURFACE_FILL, VideoScaleType.SURFACE_FIT_SCREEN -> max(scaleX, scaleY)
        }
        val scaledWidth = sourceWidth * scale
        val scaledHeight = sourceHeight * scale
        val matrix = Matrix().apply {
            // The TextureView already stretches the frame to the view, so each factor is the
            // target size divided by the view size.
            setScale(
                scaledWidth / viewWidth.toFloat(),
                scaledHeight / viewHeight.toFloat()
            )
            postTranslate(
                (viewWidth - scaledWidth) / 2f,
                (viewHeight - scaledHeight) / 2f
            )
        }
        textureView.setTransform(matrix)
    }
}
