/*
 * Shows video AI task progress as a foreground service notification. Callers use the companion's
 * start, updateStatus and stop, each sending an Intent; start and updateStatus do nothing when
 * notifications are not permitted. The service's first start runs onCreate, which creates the
 * channel and enters the foreground with notification id 1001. Later updateStatus intents reach
 * onStartCommand, which replaces that notification's content under the same id, and onDestroy
 * cancels it.
 */
package com.zalvelin.details.ai

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zalvelin.common.R

class VideoAITaskService : Service() {
    companion object {
        fun hasNotificationPermission(context: Context): Boolean {
            // Below Android 13 no runtime permission is needed, so this returns true there.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        }

        fun start(context: Context) {
            if (!hasNotificationPermission(context)) {
                return
            }
            context.startForegroundService(Intent(context, VideoAITaskService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, VideoAITaskService::class.java))
        }

        fun updateStatus(
            context: Context,
            statusText: String,
            progress: Int = -1,
            maxProgress: Int = 100
        ) {
            if (!hasNotificationPermission(context)) {
                return
            }
            val intent = Intent(context, VideoAITaskService::class.java).apply {
                action = "action_update_notification"
                putExtra("extra_status_text", statusText)
                putExtra("extra_progress", progress)
                putExtra("extra_max_progress", maxProgress)
            }
            // Uses startForegroundService, so an update also starts the service when it is not
            // running; in that case onCreate posts its default notification before this update is
            // applied.
            context.startForegroundService(intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // The channel must exist before startForeground posts on it; its id is the one
        // buildNotification uses.
        createNotificationChannel()
        startForeground(1001, buildNotification("正在处理视频任务"))
    }

    override fun onDestroy() {
        super.onDestroy()
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager.cancel(1001)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // START_STICKY restarts may deliver a null intent; those, and plain start intents, leave
        // the current notification as it is.
        if (intent != null && action == "action_update_notification") {
            val statusText = intent.getStringExtra("extra_status_text") ?: "正在处理"
            // Missing extras fall back to -1 and 100, matching updateStatus's defaults.
            val progress = intent.getIntExtra("extra_progress", -1)
            val maxProgress = intent.getIntExtra("extra_max_progress", 100)
            updateNotification(statusText, progress, maxProgress)
        }
        return START_STICKY
    }

    fun createNotificationChannel() {
        val channel = NotificationChannel(
            "video_ai_task_channel",
            "视频AI任务",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            this.description = "显示视频AI处理任务的进度"
        }
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(channel)
    }

    fun updateNotification(statusText: String, progress: Int, maxProgress: Int) {
        val notification = buildNotification(statusText, progress, maxProgress)
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager.notify(1001, notification)
    }

    fun buildNotification(
        statusText: String,
        progress: Int = -1,
        maxProgress: Int = 100
    ): Notification {
        // Ongoing and low priority, so the user cannot swipe it away and it stays quiet.
        val builder = NotificationCompat.Builder(this, "video_ai_task_channel")
            .setContentTitle("视频AI分析")
            .setContentText(statusText)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
        return builder.build()
    }
}
