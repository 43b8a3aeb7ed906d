/*
 * Keeps one ongoing, low-priority notification for the M3U8 download queue. Each updateProgress
 * call sends a start intent with a title and a content text. onStartCommand builds a new
 * notification from those extras and puts the service in the foreground under one fixed id, so
 * each update replaces the one before.
 */
package com.zalvelin.pay

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zalvelin.common.R

/**
 * The ongoing notification of the M3U8 download queue: updateProgress shows it (and keeps the
 * process in the foreground) with the running task's title and progress text; stopService ends it
 * once no task waits or runs.
 */
class M3U8DownloadForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent without a title, including the null intent of a restart, returns before
        // startForeground is called.
        val title = intent?.getStringExtra(EXTRA_TITLE) ?: return START_NOT_STICKY
        // The channel is created on every start; creating a channel that already exists does not
        // add a second one.
        getSystemService(NotificationManager::class.java)
            .createNotificationChannel(NotificationChannel(CHANNEL_ID, "M3U8下载", NotificationManager.IMPORTANCE_LOW))
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(intent.getStringExtra(EXTRA_CONTENT))
            .setSmallIcon(R.drawable.ic_notification_small)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
        // NOTIFY_ID never changes, so each call replaces the same notification rather than adding
        // one.
        startForeground(NOTIFY_ID, notification)
        // START_NOT_STICKY: the system does not restart the service after killing it.
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "m3u8_download_channel"
        private const val NOTIFY_ID = 1002
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_CONTENT = "content"

        fun updateProgress(context: Context, title: String, content: String) {
            val intent = Intent(context, M3U8DownloadForegroundService::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_CONTENT, content)
            // Each progress update goes through a foreground-service start, and onStartCommand
            // answers it by calling startForeground.
            ContextCompat.startForegroundService(context, intent)
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, M3U8DownloadForegroundService::class.java))
        }
    }
}
