/*
 * Runs a foreground service that mirrors playback state into a status-bar media notification and a
 * MediaSession, and turns notification buttons and system media controls into callbacks. Callers
 * drive it through the companion functions, which send ACTION_UPDATE intents carrying a
 * PlaybackInfo. onStartCommand merges that info's non-null fields into the current info, refreshes
 * the session, and reposts the notification only when a visible field changed. Notification
 * buttons send their own actions back to this service; those intents and the MediaSession
 * callbacks both flip isPlaying and invoke the callback fields, which a bound client sets through
 * LocalBinder. startForeground2 has to come first so the service enters the foreground under
 * notification id 1001.
 */
package com.zalvelin.details.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Binder
import android.os.IBinder
import app.prefs.Logger
import com.zalvelin.details.MVideoPlayerActivity
import com.zalvelin.details.R

/**
 * 媒体播放前台服务
 * - 状态栏通知显示播放/暂停/上一首/下一首按钮
 * - 封面缓存和 MediaSession 元数据缓存避免重复读取文件和无效更新
 */
class MediaPlaybackService : Service() {

    /**
     * Hands bound clients the running service instance itself, so they can assign the play, pause,
     * previous and next callbacks directly.
     */
    inner class LocalBinder : android.os.Binder() {
        fun getService(): MediaPlaybackService = this@MediaPlaybackService
    }

    private val binder = LocalBinder()
    override fun onBind(intent: Intent): IBinder = binder

    // 当前播放信息（用于通知与 MediaSession 同步）
    private var info: PlaybackInfo = PlaybackInfo(
        isPlaying = true,
        title = "",
        subtitle = "",
        coverPath = null,
        position = 0,
        duration = 0,
    )

    // MediaSession，用于系统媒体控件和远程按钮
    private lateinit var mediaSession: MediaSession

    // 封面图片缓存，避免重复解码
    private var cachedCoverPath: String? = null
    /**
     * One-entry cache holding the bitmap decoded for cachedCoverPath; only a successful decode
     * replaces it.
     */
    private var cachedBitmap: Bitmap? = null

    // 按键事件回调
    var playCallback: (() -> Unit)? = null
    var pauseCallback: (() -> Unit)? = null
    var prevCallback: (() -> Unit)? = null
    var nextCallback: (() -> Unit)? = null
    // 停止回调
    var stopCallback: (() -> Unit)? = null
        /**
         * Can be read from outside but assigned only inside this class; it is invoked on
         * ACTION_STOP and on MediaSession onStop, just before the service stops itself.
         */
        private set

    // MediaSession 更新时的缓存，避免重复构建 MediaMetadata
    private var lastTitle: String? = null
    /**
     * These start as null while info.title starts as an empty string, so the first
     * updateMediaSession call always builds metadata.
     */
    private var lastDuration: Long? = null
    private var lastCoverPath: String? = null

    /**
     * The companion's fields are static, so they outlive any single service instance for the life
     * of the process.
     */
    companion object ServiceController {

        private const val ACTION_UPDATE = "com.zalvelin.details.ACTION_UPDATE"
        private const val ACTION_PLAY = "com.zalvelin.details.ACTION_PLAY"
        private const val ACTION_PAUSE = "com.zalvelin.details.ACTION_PAUSE"
        private const val ACTION_PREV = "com.zalvelin.details.ACTION_PREV"
        private const val ACTION_NEXT = "com.zalvelin.details.ACTION_NEXT"
        private const val ACTION_STOP = "com.zalvelin.details.ACTION_STOP"

        /**
         * Holds the wall-clock time in milliseconds of the last update sent, set by sendUpdate and
         * startForeground2 and compared against in updateThrottled.
         */
        private var playbackPosition = 0L

        private var sharedInfo: PlaybackInfo? = null

        // position 记录本次更新的时间，用于节流
        fun sendUpdate(context: Context, info: PlaybackInfo, position: Long) {
            Logger.log("update info: $info")
            // Plain startService delivers the update without the foreground obligation; isStart
            // stays false, so onStartCommand only reposts the notification.
            val intent = Intent(context, MediaPlaybackService::class.java)
            intent.action = ACTION_UPDATE
            intent.putExtra("info", info)
            context.startService(intent)
            playbackPosition = position
            sharedInfo = info
        }

        fun startForeground2(
            context: Context,
            info: PlaybackInfo,
        ) {
            Logger.log("start service")
            val intent = Intent(context, MediaPlaybackService::class.java).apply {
                action = ACTION_UPDATE
                putExtra("info", info)
                putExtra("isStart", true)
            }
            // startForegroundService obliges the service to call startForeground soon after, and
            // the isStart extra makes onStartCommand do so.
            context.startForegroundService(intent)
            playbackPosition = System.currentTimeMillis()
            sharedInfo = info
        }

        fun stop(context: Context) {
            Logger.log("stop service")
            val intent = Intent(context, MediaPlaybackService::class.java)
            // stopService ends the service however many start calls came before; onDestroy then
            // releases the MediaSession.
            context.stopService(intent)
            sharedInfo = null
        }
        
        fun updateThrottled(context: Context, info: PlaybackInfo) {
            val now = System.currentTimeMillis()
            val last = playbackPosition
            val interval = now - last
            val coolDown = 500 // 500ms的冷却时间
            // Updates that set isPlaying skip the cooldown so play/pause changes go out at once.
            // For example, with the last send at 10000, an update with null isPlaying at 10300 has
            // an interval of 300 and is dropped, not queued. The same update at 10600 is sent and
            // moves the timestamp to 10600.
            if (info.isPlaying != null) {
                sendUpdate(context, info, now)
            } else if (interval >= coolDown) {
                sendUpdate(context, info, now)
            }
        }

    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel3()
        setupMediaSession()
    }

    override fun onDestroy() {
        // mediaSession is lateinit and assigned in onCreate, which runs before onDestroy.
        mediaSession.release()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        when (action) {
            ACTION_UPDATE -> {
                @Suppress("DEPRECATION")
                val newInfo = intent!!.getSerializableExtra("info") as? PlaybackInfo
                val isStart = intent.getBooleanExtra("isStart", false)
                newInfo?.let {
                    // The old value is kept to detect changes to fields shown in the notification;
                    // position and duration changes reach only the MediaSession, so progress ticks
                    // don't rebuild the notification.
                    val old = info
                    info = mergeInfo(it)
                    updateMediaSession()
                    if (isStart || old.isPlaying != info.isPlaying
                        || old.title != info.title || old.subtitle != info.subtitle
                        || old.coverPath != info.coverPath
                    ) {
                        // It uses the same id 1001 as postNotification, so later notify calls
                        // replace the foreground notification rather than adding a second one.
                        if (isStart) startForeground(1001, buildNotification())
                        else postNotification()
                    }
                }
            }
            ACTION_PLAY -> {
                // When already playing, it returns early so a repeated tap doesn't invoke
                // playCallback again; a null isPlaying still proceeds.
                if (info.isPlaying == true) return START_STICKY
                info = info.copy(isPlaying = true)
                updateMediaSession()
                postNotification()
                playCallback?.invoke()
            }
            ACTION_PAUSE -> {
                if (info.isPlaying == false) return START_STICKY
                info = info.copy(isPlaying = false)
                updateMediaSession()
                postNotification()
                pauseCallback?.invoke()
            }
            // Skip actions only forward to callbacks; info is left as is until an ACTION_UPDATE
            // replaces it.
            ACTION_PREV -> prevCallback?.invoke()
            ACTION_NEXT -> nextCallback?.invoke()
            ACTION_STOP -> {
                stopCallback?.invoke()
                stopSelf()
                // START_NOT_STICKY keeps the system from recreating the service after this
                // deliberate stop.
                return START_NOT_STICKY
            }
            else -> {
                // This branch is reached when action is null, as when the system restarts a
                // START_STICKY service with a null intent; the service re-enters the foreground
                // with whatever info this instance holds.
                startForeground(1001, buildNotification())
            }
        }
        return START_STICKY
    }

    /**
     * 合并更新：仅用新信息中的非空字段覆盖当前信息
     */
    private fun mergeInfo(newInfo: PlaybackInfo): PlaybackInfo {
        // Example: if the current info has isPlaying true and title "A", a newInfo with only title
        // "B" and position 5000 yields isPlaying true, title "B" and position 5000, with the other
        // fields unchanged. A field can never be reset to null this way.
        return info.copy(
            isPlaying = newInfo.isPlaying ?: info.isPlaying,
            title = newInfo.title ?: info.title,
            subtitle = newInfo.subtitle ?: info.subtitle,
            coverPath = newInfo.coverPath ?: info.coverPath,
            position = newInfo.position ?: info.position,
            duration = newInfo.duration ?: info.duration,
        )
    }

    /**
     * 更新 MediaSession 状态和元数据
     * 播放状态每次更新发送（位置会变化），元数据仅在标题/时长/封面变化时重新构建
     */
    private fun updateMediaSession() {
        // A null isPlaying counts as paused, and speed 0 tells controllers not to advance the
        // position on their own.
        val state = if (info.isPlaying == true) PlaybackState.STATE_PLAYING
        else PlaybackState.STATE_PAUSED
        val speed = if (info.isPlaying == true) 1f else 0f

        // Playback state is sent on every call because position changes; the actions mask tells
        // system controls which buttons to offer.
        mediaSession.setPlaybackState(
            PlaybackState.Builder()
                .setState(state, info.position ?: 0L, speed)
                .setActions(
                    PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or
                    PlaybackState.ACTION_SKIP_TO_PREVIOUS or PlaybackState.ACTION_SKIP_TO_NEXT or
                    PlaybackState.ACTION_STOP,
                )
                .build()
        )

        // 仅在元数据相关字段变化时重新构建 MediaMetadata（含 Bitmap 解码）
        val title = info.title
        val duration = info.duration
        val coverPath = info.coverPath
        if (title != lastTitle || duration != lastDuration || coverPath != lastCoverPath) {
            lastTitle = title
            lastDuration = duration
            lastCoverPath = coverPath
            mediaSession.setMetadata(
                MediaMetadata.Builder()
                    .putString(MediaMetadata.METADATA_KEY_TITLE, title ?: "")
                    .putLong(MediaMetadata.METADATA_KEY_DURATION, duration ?: 0L)
                    .also { builder ->
                        loadCoverBitmap(coverPath)?.let {
                            // A missing or undecodable cover leaves album art out, yet
                            // lastCoverPath is still updated, so that path isn't decoded again
                            // until title, duration or cover path changes.
                            builder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, it)
                        }
                    }
                    .build()
            )
        }
    }

    /**
     * IMPORTANCE_LOW posts without sound; creating a channel with an existing id does not add a
     * second one, so running this in each onCreate is harmless.
     */
    private fun createNotificationChannel3() {
        val channel = NotificationChannel(
            "media_playback_channel",
            "媒体播放",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "媒体播放控制通知"
            setShowBadge(false)
        }
        val nm = getSystemService(NotificationManager::class.java)
        nm.createNotificationChannel(channel)
    }

    private fun buildNotification(): Notification {
        val openIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, MVideoPlayerActivity::class.java).apply {
                // SINGLE_TOP reuses the player activity when it is already on top instead of
                // stacking a new one.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The distinct request codes 0 to 4 keep each button's PendingIntent separate.
        val prevIntent = PendingIntent.getService(
            this, 1,
            Intent(this, MediaPlaybackService::class.java).apply { action = ACTION_PREV },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val playPauseIntent = PendingIntent.getService(
            this, 2,
            Intent(this, MediaPlaybackService::class.java).apply {
                // The action is fixed at build time, so every isPlaying change must rebuild the
                // notification, which each play/pause path does through postNotification.
                action = if (info.isPlaying == true) ACTION_PAUSE else ACTION_PLAY
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val nextIntent = PendingIntent.getService(
            this, 3,
            Intent(this, MediaPlaybackService::class.java).apply { action = ACTION_NEXT },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val isPlaying = info.isPlaying == true
        val playPauseIcon = if (isPlaying) R.drawable.ic_notification_pause else R.drawable.ic_notification_play
        // A null or empty title falls back to the placeholder text.
        val title = info.title?.ifEmpty { "正在播放" } ?: "正在播放"
        val subtitle = info.subtitle ?: ""

        // 滑动删除时停止服务
        val stopIntent = PendingIntent.getService(
            this, 4,
            Intent(this, MediaPlaybackService::class.java).apply { action = ACTION_STOP },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = Notification.Builder(this, "media_playback_channel")
            .setContentTitle(title)
            .setContentText(subtitle)
            .setSmallIcon(R.drawable.ic_notification_music)
            .setContentIntent(openIntent)
            .setDeleteIntent(stopIntent)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .addAction(
                Notification.Action.Builder(
                    R.drawable.ic_notification_prev, "上一个", prevIntent,
                ).build(),
            )
            .addAction(
                Notification.Action.Builder(
                    playPauseIcon, if (isPlaying) "暂停" else "播放", playPauseIntent,
                ).build(),
            )
            .addAction(
                Notification.Action.Builder(
                    R.drawable.ic_notification_next, "下一个", nextIntent,
                ).build(),
            )
            .setStyle(
                Notification.MediaStyle()
                    .setMediaSession(mediaSession.sessionToken)
                    .setShowActionsInCompactView(0, 1, 2),
            )
            .setOngoing(isPlaying)

        // 使用缓存加载封面
        loadCoverBitmap(info.coverPath)?.let { builder.setLargeIcon(it) }

        return builder.build()
    }

    /**
     * 加载封面 Bitmap，带路径缓存避免重复解码
     */
    private fun loadCoverBitmap(coverPath: String?): android.graphics.Bitmap? {
        if (coverPath == null) return null
        // 命中缓存时直接返回
        if (coverPath == cachedCoverPath && cachedBitmap != null) return cachedBitmap
        // 缓存未命中，解码并缓存
        return try {
            android.graphics.BitmapFactory.decodeFile(coverPath)?.also {
                cachedCoverPath = coverPath
                cachedBitmap = it
            }
        } catch (_: Exception) { null }
    }

    /**
     * 初始化 MediaSession 并设置远程按钮回调
     */
    private fun setupMediaSession() {
        // The callbacks mirror the ACTION_PLAY and ACTION_PAUSE branches, but they test != true
        // and != false, so a null isPlaying lets both play and pause through.
        mediaSession = MediaSession(this, "MediaPlaybackService").apply {
            setCallback(object : MediaSession.Callback() {
                override fun onPlay() {
                    if (info.isPlaying != true) {
                        info = info.copy(isPlaying = true)
                        updateMediaSession()
                        postNotification()
                        playCallback?.invoke()
                    }
                }

                override fun onPause() {
                    if (info.isPlaying != false) {
                        info = info.copy(isPlaying = false)
                        updateMediaSession()
                        postNotification()
                        pauseCallback?.invoke()
                    }
                }

                override fun onSkipToPrevious() {
                    prevCallback?.invoke()
                }

                override fun onSkipToNext() {
                    nextCallback?.invoke()
                }

                override fun onStop() {
                    stopCallback?.invoke()
                    stopSelf()
                }
            })
            // The session must be active for system media controls to route buttons to it.
            isActive = true
        }
    }

    private fun postNotification() {
        val nm = getSystemService(NotificationManager::class.java)
        // Reposts in place through the NotificationManager without calling startForeground again.
        nm.notify(1001, buildNotification())
    }

}
