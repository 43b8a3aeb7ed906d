/*
 * Under the manager's mutex, it logs the call, recovers interrupted tasks, starts the next task if
 * the manager is idle, and then syncs the foreground service, in that order.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8DownloadManager
import android.content.Context
import kotlinx.coroutines.sync.withLock

internal suspend fun ensureRunning(appContext: Context) {
    M3U8DownloadManager.mutex.withLock {
        M3U8DownloadManager.logStateLocked("ensure_running")
        M3U8DownloadManager.recoverInterruptedTasksLocked(appContext)
        M3U8DownloadManager.scheduleIfIdleLocked(appContext)
        M3U8DownloadManager.syncForegroundServiceLocked(appContext)
    }
}
