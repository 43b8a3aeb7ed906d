/*
 * Runs a foreground service that keeps one low-priority, ongoing notification showing download
 * status. Callers use the companion's start, updateProgress and stop, and each sends an Intent
 * whose action onStartCommand dispatches to startForegroundTask, updateNotification or
 * stopForegroundTask. The shared isRunning flag is written only inside the service: it is set when
 * the foreground notification is posted and cleared on stop or destroy. The companion methods read
 * it to skip a second start and to ignore updates and stops while no service runs. The channel is
 * registered in onCreate, before any notification built with CHANNEL_ID is posted.
 */
package com.zalvelin.cloud

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.zalvelin.common.R
import app.prefs.Logger

class DownloadForegroundService : Service() {
    // 渠道 ID
    companion object{
        private const val CHANNEL_ID = "baidu_download_channel"
        private const val ACTION_START_FOREGROUND = "action_start_foreground"
        private const val ACTION_STOP_FOREGROUND = "action_stop_foreground"
        private const val ACTION_UPDATE_PROGRESS = "action_update_progress"
        private const val EXTRA_DOWNLOADING_COUNT = "extra_downloading_count"
        private const val EXTRA_TOTAL_COUNT = "extra_total_count"
        private const val EXTRA_SPEED = "extra_speed"
        private const val NOTIFY_ID = 1001
        // 声明前台服务状态（全局可访问）
        var isRunning = false
            /**
             * The flag is set only after the service handles the start action, so two start calls
             * made before then both send intents; the check in startForegroundTask then turns the
             * second one away.
             */
            private set // 私有 setter：只有服务内部能修改状态，外部只能读取

        fun start(context: Context) {
            if (isRunning) {
                Logger.log("下载前台服务已在运行")
                return
            }
            val intent = Intent(context, DownloadForegroundService::class.java).apply {
                action = ACTION_START_FOREGROUND
            }
            // startForegroundService is used because the service is not yet running; the service
            // then posts its notification through startForeground in startForegroundTask.
            context.startForegroundService(intent)
        }

        fun stop(context: Context) {
            if (!isRunning) {
                return
            }
            // Stopping goes through an action intent rather than stopService, so the service
            // itself clears isRunning, removes its notification and calls stopSelf.
            context.startService(Intent(context, DownloadForegroundService::class.java).apply {
                action = ACTION_STOP_FOREGROUND
            })
        }

        /**
         * speed is in bytes per second and is later passed through formatSpeed; all three values
         * travel to the service as intent extras.
         */
        fun updateProgress(context: Context, downloadingCount: Int, totalCount: Int, speed: Long) {
            if (!isRunning) {
                return
            }
            val intent = Intent(context, DownloadForegroundService::class.java).apply {
                action = ACTION_UPDATE_PROGRESS
                putExtra(EXTRA_DOWNLOADING_COUNT, downloadingCount)
                putExtra(EXTRA_TOTAL_COUNT, totalCount)
                putExtra(EXTRA_SPEED, speed)
            }
            context.startService(intent)
        }
    }

    /**
     * 构建带进度的通知
     */
     private fun buildNotification(downloadingCount: Int, totalCount: Int, speed : Long): Notification {
        // Example: 2 tasks at 1536 B/s give "2个任务下载中 • 1.50 KB/s", 2 tasks at speed 0 drop the
        // speed part, and 0 tasks show the starting text whatever the speed.
        val contentText = when {
            downloadingCount > 0 -> if(speed>0) "${downloadingCount}个任务下载中 • ${formatSpeed(speed)}" else "${downloadingCount}个任务下载中"
            else -> "下载服务启动中"
        }

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentText(contentText)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true) // 不可滑动删除

        return builder.build()
    }

    /**
     * 创建通知渠道
     */
    private fun createChannel() {
        // 1. 定义渠道参数（区分业务场景）
        val channelName = "任务下载通知"
        val channelDescription = "显示任务下载状态" // 描述用户可见的说明
        val importance = NotificationManager.IMPORTANCE_LOW // 低重要性

        // 2. 创建 NotificationChannel 对象
        val channel = NotificationChannel(CHANNEL_ID, channelName, importance).apply {
            description = channelDescription

            setShowBadge(false)
        }

        // 3. 注册渠道（必须在发送通知前调用）
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * 格式化下载速度（根据字节数自动转换单位）
     * @param bytes 字节数/秒
     * @return 格式化后的速度字符串，如 "1.09 MB/s"、"8.00 KB/s"
     */
    private fun formatSpeed(bytes: Long): String {
        // Units step by 1024 and the thresholds are checked in ascending order; the largest,
        // 1024*1024*1024, still fits in an Int, so the comparison does not overflow. For example,
        // 1536 gives 1.50 KB/s.
        return when {
            // 小于1024字节，直接用B/s显示（如 500 B/s）
            bytes < 1024 -> "$bytes B/s"

            // 小于1024*1024字节（1MB），用KB/s显示（保留2位小数）
            bytes < 1024 * 1024 -> {
                val kb = bytes / 1024.0
                String.format("%.2f KB/s", kb)
            }

            // 小于1024*1024*1024字节（1GB），用MB/s显示（保留2位小数）
            bytes < 1024 * 1024 * 1024 -> {
                val mb = bytes / (1024.0 * 1024.0)
                String.format("%.2f MB/s", mb)
            }

            // 大于等于1GB，用GB/s显示
            else -> {
                val gb = bytes / (1024.0 * 1024.0 * 1024.0)
                String.format("%.2f GB/s", gb)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // 非绑定服务，返回 null
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log("DownloadForegroundService onCreate")
        createChannel()

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a sticky restart, or an unknown action matches no branch, yet
        // START_STICKY is still returned.
        when (intent?.action) {
            ACTION_START_FOREGROUND -> startForegroundTask()
            ACTION_UPDATE_PROGRESS -> {
                // Missing extras default to 0, and buildNotification renders a zero count as the
                // starting text.
                val downloadingCount = intent.getIntExtra(EXTRA_DOWNLOADING_COUNT, 0)
                val totalCount = intent.getIntExtra(EXTRA_TOTAL_COUNT, 0)
                val speed = intent.getLongExtra(EXTRA_SPEED, 0L)
                updateNotification(downloadingCount, totalCount, speed)
            }
            ACTION_STOP_FOREGROUND -> stopForegroundTask()
        }
        return Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag is reset here as well, because the service can be destroyed without passing
        // through stopForegroundTask.
        isRunning = false
        Logger.log("DownloadForegroundService onDestroy")
    }

    private fun startForegroundTask() {
        // A repeated start action returns early and leaves the existing notification in place.
        if (isRunning) return
        isRunning = true
        // 启动前台服务
        val notification = buildNotification(downloadingCount = 0, totalCount = 0, speed = 0)
        startForeground(NOTIFY_ID, notification)
        Logger.log("前台服务已启动")
    }

    private fun stopForegroundTask() {
        isRunning = false
        stopForeground(true) // 移除通知
        stopSelf() // 停止服务自身
        Logger.log("前台服务已停止")
    }

    private fun updateNotification(downloadingCount: Int, totalCount: Int, speed: Long) {
        // Posting under NOTIFY_ID, the same id given to startForeground, replaces the foreground
        // notification instead of adding a second one.
        val  builder = buildNotification(downloadingCount, totalCount, speed)
        (this.getSystemService(NOTIFICATION_SERVICE) as android.app.NotificationManager).notify(NOTIFY_ID, builder)
    }
}
