/*
 * Applies a periodic speed report for a download run under the manager's mutex, ignoring reports
 * from a stale run token. It keeps status and done count from the stored task and sets the
 * reported speed. The downloaded-byte total never moves backward. Afterwards it logs concurrency
 * figures and resyncs the foreground service.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8DownloadManager
import android.content.Context

import kotlinx.coroutines.sync.withLock

internal suspend fun M3U8DownloadManager.handleSpeedUpdate(
    taskId: Long,
    runToken: String,
    bytesPerSecond: Long,
    context: Context,
    downloadedBytes: Long,
    totalCount: Int,
    activeCount: Int,
    maxObservedConcurrency: Int
) {
    mutex.withLock {
        if (!isActiveRunLocked(taskId, runToken)) {
            logStateLocked(
                action = "callback_skip_on_speed",
                taskId = taskId,
                extra = "runToken=$runToken speed=${bytesPerSecond}B/s"
            )
            return@withLock
        }
        val dao = dao(context)
        val task = dao.getVideoById(taskId) ?: return@withLock
        val current = runtimeSnapshots[taskId]
        // A late report cannot shrink progress. With 2,000 bytes cached and 1,500 reported, 2,000
        // is kept.
        val nextDownloadedBytes = maxOf(current?.downloadedBytes ?: 0L, downloadedBytes)
        updateRuntime(
            taskId = taskId,
            status = task.status,
            doneCount = task.done,
            totalCount = current?.totalCount ?: totalCount,
            downloadSpeed = bytesPerSecond.toInt(),
            downloadedBytes = nextDownloadedBytes
        )
        logStateLocked(
            action = "callback_on_speed",
            taskId = taskId,
            extra = "runToken=$runToken speed=${bytesPerSecond}B/s active=$activeCount max=$maxObservedConcurrency"
        )
        syncForegroundServiceLocked(context)
    }
}
