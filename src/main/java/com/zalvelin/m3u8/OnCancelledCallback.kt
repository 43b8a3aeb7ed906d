/*
 * Handles a downloader's cancellation report under the manager's mutex. A report from a run that
 * is no longer active is logged and dropped. Otherwise it republishes the task's runtime snapshot
 * with zero speed and updates the foreground service. The stored row is read but never written
 * here.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8DownloadManager
import android.content.Context
import kotlinx.coroutines.sync.withLock

internal suspend fun M3U8DownloadManager.handleCancelled(
    taskId: Long,
    runToken: String,
    finishedCount: Int,
    totalCount: Int,
    context: Context
) {
    M3U8DownloadManager.mutex.withLock {
        // Both the task id and the run token must match the active run, so late reports from a
        // replaced or deleted run change nothing.
        if (!M3U8DownloadManager.isActiveRunLocked(taskId, runToken)) {
            M3U8DownloadManager.logStateLocked(
                "callback_skip_on_cancelled",
                taskId,
                "runToken=$runToken finished=$finishedCount/$totalCount"
            )
            // The return inside withLock leaves the whole function, and withLock still releases
            // the mutex.
            return
        }
        M3U8DownloadManager.logStateLocked(
            "callback_on_cancelled",
            taskId,
            "runToken=$runToken finished=$finishedCount/$totalCount"
        )
        val dao = M3U8DownloadManager.dao(context)
        val task = dao.getVideoById(taskId) ?: return
        // The stored status and done count are kept; the total comes from the callback rather than
        // from the segment groups.
        M3U8DownloadManager.updateRuntime(
            taskId = task.id,
            status = task.status,
            doneCount = task.done,
            totalCount = totalCount,
            downloadSpeed = 0,
            downloadedBytes = M3U8DownloadManager.computeDownloadedBytes(task)
        )
        M3U8DownloadManager.syncForegroundServiceLocked(context)
    }
}
