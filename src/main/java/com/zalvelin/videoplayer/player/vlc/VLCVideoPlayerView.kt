/*
 * Hosts a LibVLC media player inside a FrameLayout and exposes it through IVideoPlayerView.
 * loadVideo tears down any previous player and LibVLC instance, builds new ones from
 * createOptions, attaches them to an inner video layout and hands over the media. LibVLC events
 * enter through handleEvent, which updates the duration, seek and time fields and posts
 * PlayerEvent callbacks onto the view's UI queue. The chosen scale mode is kept in videoScaleType
 * and re-applied whenever a player exists. The remaining controls forward to mediaPlayer and
 * return defaults while it is null.
 */
package com.zalvelin.videoplayer.player.vlc

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zalvelin.videoplayer.player.IVideoPlayerView
import com.zalvelin.videoplayer.player.PlayerEvent
import com.zalvelin.videoplayer.player.VideoScaleType
import com.zalvelin.videoplayer.view.MVLCVideoLayout
import org.videolan.libvlc.FactoryManager
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.MediaPlayer.ScaleType
import org.videolan.libvlc.interfaces.ILibVLC
import org.videolan.libvlc.interfaces.ILibVLCFactory
import app.prefs.Logger

open class VLCVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IVideoPlayerView {

    /**
     * Created in loadVideo and released in release(), which loadVideo calls first, so every load
     * builds a fresh instance.
     */
    private var libVlc: ILibVLC? = null // 绑定LibVLC框架运行环境
    /**
     * Null before the first load and after release; every control uses safe calls, so calls made
     * then do nothing.
     */
    var mediaPlayer: MediaPlayer? = null // 绑定LibVLC媒体控制器

    private var seekable: Boolean = false // 视频是否支持seek操作
    /**
     * Filled by LengthChanged events and reset to 0 on each load; seek() divides by it.
     */
    var totalDuration: Long = 0 // 视频的总时长（LibVLC单位为毫秒）
    var currentDuration: Long = 0 // 视频的当前播放时间（LibVLC单位为毫秒）

    /**
     * Set true at the end of loadVideo without waiting for any LibVLC event, and cleared by
     * release().
     */
    private var loaded: Boolean = false // 视频是否已加载完成
    /**
     * Reset on each load and release, so onFirstFrameRendered is posted at most once per load.
     */
    private var firstFrameRendered: Boolean = false

    var playerEvent: PlayerEvent? = null // 播放器状态回调管理器

    // 播放控制标志：是否允许恢复播放
    var canResumeVideoPlay: Boolean = true

    // 音频管理器（按需初始化，避免提前创建）
    private val audioManager: AudioManager by lazy {
        ContextCompat.getSystemService(context.applicationContext, AudioManager::class.java)!!
    }

    // LibVLC框架构造器（按需初始化）
    private val libVlcFactory by lazy {
        FactoryManager.getFactory(ILibVLCFactory.factoryId) as ILibVLCFactory
    }

    /**
     * LibVLC renders into this child; its background is synced in onAttachedToWindow and
     * setBackgroundColor.
     */
    private val videoLayout = MVLCVideoLayout(context)

    /**
     * 当前视频的链接地址
     */
    var currentPath = ""
        /**
         * Only loadVideo writes this value.
         */
        private set

    /**
     * 记录视频缩放模式，设置时立即应用到播放器，创建播放器后也会再次应用。
     */
    open var videoScaleType: ScaleType = ScaleType.SURFACE_FIT_SCREEN
        set(value) {
            field = value
            // Does nothing while no player exists; loadVideo applies the stored value again once
            // it creates one.
            this.applyVideoScale()
        }

    init {
        addView(videoLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * 创建LibVLC的启动参数
     */
    open fun createOptions(): ArrayList<String> = ArrayList<String>().apply {
        // Each call requests a new audio session id, which is passed to the audiotrack output
        // option below.
        val sessionId = this@VLCVideoPlayerView.audioManager.generateAudioSessionId()
        add("-v") // 开启日志
        add("--audio-time-stretch") // 开启变速播放
        add("--audio-resampler") // 使用soxr重采样器
        add("soxr")
        add("--audiotrack-session-id=$sessionId")
        add("--no-sub-autodetect-file") // 不自动检测外挂字幕文件
        add("--no-osd") // 关闭屏幕显示(OSD)
        add("--verbose=0") // 隐藏调试信息
    }

    /**
     * 获取媒体当前播放时间（单位毫秒）
     */
    override fun getCurrentTime(): Long = this.mediaPlayer?.time ?: 0L

    /**
     * 获取媒体当前播放速率
     */
    override fun getSpeed(): Float = this.mediaPlayer?.rate ?: 1.0f

    /**
     * 播放器内部回调事件转发
     */
    open fun handleEvent(event: MediaPlayer.Event) {
        // Fields are written directly on the thread delivering the event, while listener calls go
        // through post() so they run on the view's UI thread.
        when (event.type) {
            MediaPlayer.Event.Opening -> { // 正在打开媒体
                // Re-applies the stored scale once media starts opening.
                this.post { this.applyVideoScale() }
            }

            MediaPlayer.Event.Buffering -> { // 缓冲中
                this.post { this.playerEvent?.onBuffering() }
            }

            MediaPlayer.Event.Paused -> { // 播放暂停
                this.post { this.playerEvent?.onPlayStateChange(false) }
            }

            MediaPlayer.Event.Playing -> { // 开始播放
                this.post {
                    this.playerEvent?.onPlayStateChange(true)
                    this.applyVideoScale()
                }
            }

            MediaPlayer.Event.SeekableChanged -> { // 媒体可Seek属性改变
                Logger.log("SeekableChanged")
                this.seekable = event.seekable
                // onSeekable is only posted when the media becomes seekable, not when it stops
                // being seekable.
                if (this.seekable) this.post { this.playerEvent?.onSeekable() }
            }

            MediaPlayer.Event.LengthChanged -> { // 媒体长度改变
                Logger.log("LengthChanged")
                // This length is what seek() uses to turn milliseconds into a position fraction.
                this.totalDuration = event.lengthChanged
                this.post { this.playerEvent?.onLoaded() }
            }

            MediaPlayer.Event.Stopped -> { // 播放停止
                this.post { this.playerEvent?.onStop() }
            }

            MediaPlayer.Event.EndReached -> { // 播放结束
                this.post { this.playerEvent?.onPlayEnd() }
            }

            MediaPlayer.Event.TimeChanged -> {
                this.currentDuration = event.timeChanged
                // 首次收到有效的播放时间时回调首帧渲染
                if (this.firstFrameRendered.not() && event.timeChanged >= 0) {
                    this.firstFrameRendered = true
                    this.post { this.playerEvent?.onFirstFrameRendered() }
                }
                this.post { this.playerEvent?.onTimeChanged(this.currentDuration) }
            }

            MediaPlayer.Event.EncounteredError -> { // 播放出错
                this.post { this.playerEvent?.onError() }
            }
        }
    }

    /**
     * -1 means there is no player.
     */
    override fun getVolume(): Int = this.mediaPlayer?.volume ?: -1

    override fun getVideoSize(): Pair<Int, Int> = this.mediaPlayer?.run {
        // 防止 `getCurrentVideoTrack` 抛出异常
        runCatching {
            // Any exception from reading the track yields 0 to 0, and so does a track that is
            // missing.
            val videoTrack = currentVideoTrack
            (videoTrack?.width ?: 0) to (videoTrack?.height ?: 0)
        }.getOrDefault(0 to 0)
    } ?: (0 to 0)

    /**
     * 媒体存在且加载成功
     */
    override fun isLoaded(): Boolean = this.loaded


    /**
     * 媒体存在且正在播放
     */
    override fun isPlaying(): Boolean = this.mediaPlayer?.isPlaying ?: false

    /**
     * 将记录的缩放模式应用到播放器
     */
    fun applyVideoScale() {
        // 当前生效的视频拉伸模式
        this.mediaPlayer?.setVideoScale(this.videoScaleType)
    }

    open fun createLibVlc(): ILibVLC {
        return this.libVlcFactory.getFromOptions(this.context, this.createOptions())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 将自身的背景同步到视频布局上
        this.videoLayout.background = this.background
    }

    override fun pausePlay() {
        this.mediaPlayer?.pause()
    }

    override fun play() {
        // Re-allows resuming before starting the player.
        this.canResumeVideoPlay = true
        this.mediaPlayer?.play()
    }

    fun loadVideo(videoFilePath: String, autoPlay: Boolean) {
        this.currentPath = videoFilePath
        this.firstFrameRendered = false
        this.totalDuration = 0L
        this.seekable = false

        // release() nulls libVlc, so the next line always creates a new LibVLC from createOptions.
        this.release()

        val libVlc = this.libVlc ?: this.createLibVlc().also { this.libVlc = it }
        if (this.mediaPlayer == null) this.mediaPlayer = MediaPlayer(libVlc)

        this.mediaPlayer?.setAudioOutput("audiotrack")
        // The scale is applied both before and after attachViews.
        this.applyVideoScale()
        this.mediaPlayer?.setEventListener { event -> this.handleEvent(event) }
        this.mediaPlayer?.attachViews(this.videoLayout, null, false, true)
        this.applyVideoScale()
        val media = if (videoFilePath.startsWith("http://") || videoFilePath.startsWith("https://")) {
            Media(libVlc, Uri.parse(videoFilePath))
        } else {
            Media(libVlc, videoFilePath)
        }
        // Hardware decoding is turned off for every media item.
        media.setHWDecoderEnabled(false, false)
        this.mediaPlayer?.media = media
        // Drops this code's own reference once the player holds the media.
        media.release()

        // 执行播放
        if (autoPlay) this.mediaPlayer?.play()

        this.loaded = true
    }

    override fun release() {
        this.firstFrameRendered = false
        // Stops, detaches the views and releases the player before releasing the LibVLC instance
        // it was built from.
        this.mediaPlayer?.stop()
        this.mediaPlayer?.detachViews()
        this.mediaPlayer?.release()
        this.mediaPlayer = null
        this.libVlc?.release()
        this.libVlc = null
        this.loaded = false
    }

    fun loadMedia(url: String, autoPlay: Boolean) {
        this.loadVideo(url, autoPlay)
    }

    override fun seek(ms: Long) {
        // With an unknown length the time is set directly; otherwise a fraction is used, e.g. ms
        // 30000 with totalDuration 120000 gives position 0.25.
        if (this.totalDuration <= 0L) this.mediaPlayer?.time = ms
        else this.mediaPlayer?.setPosition(ms.toFloat() / this.totalDuration)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        this.videoLayout.setBackgroundColor(color)
    }

    override fun setMute(mute: Boolean) {
        // Unmuting always sets volume 100, whatever the volume was before muting.
        this.mediaPlayer?.volume = if (mute) 0 else 100
    }

    override fun setPlaySpeed(speed: Float) {
        this.mediaPlayer?.rate = speed
    }

    override fun setPlayerEventListener(event: PlayerEvent) {
        this.playerEvent = event
    }

    override fun setVideoScaleType(scaleType: VideoScaleType) {
        // Maps each VideoScaleType one to one onto the LibVLC scale type, and the setter then
        // applies it.
        this.videoScaleType = when (scaleType) {
            VideoScaleType.SURFACE_FIT_SCREEN -> ScaleType.SURFACE_FIT_SCREEN
            VideoScaleType.SURFACE_BEST_FIT -> ScaleType.SURFACE_BEST_FIT
            VideoScaleType.SURFACE_FILL -> ScaleType.SURFACE_FILL
        }
    }

    override fun setVolume(volume: Int) {
        this.mediaPlayer?.volume = volume
    }
}
