/*
 * Handles a run's error callback under the same mutex and drops callbacks with a stale run token.
 * It sets the stored task to status 4 but keeps its done count. Runtime state then shows that done
 * count against the total URL count across all segment groups. Finally it schedules the next task
 * and syncs the foreground service.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8DownloadManager
import android.content.Context
import kotlinx.coroutines.sync.withLock

internal suspend fun M3U8DownloadManager.handleError(
    taskId: Long,
    runToken: String,
    throwable: Throwable,
    context: Context,
) {
    M3U8DownloadManager.mutex.withLock {
        if (!M3U8DownloadManager.isActiveRunLocked(taskId, runToken)) {
            M3U8DownloadManager.logStateLocked("callback_skip_on_error", taskId, "runToken=$runToken msg=${throwable.message}")
            return
        }
        M3U8DownloadManager.logStateLocked("callback_on_error", taskId, "runToken=$runToken msg=${throwable.message}")
        // The current-run fields are cleared only when the current task id matches this task.
        if (M3U8DownloadManager.currentTaskId == taskId) {
            M3U8DownloadManager.currentTaskId = null
            M3U8DownloadManager.currentDownloader = null
            M3U8DownloadManager.currentRunToken = null
        }
        val db = M3U8DownloadManager.dao(context)
        // If the task row is missing, the return exits the whole function, so scheduling and the
        // service sync are skipped.
        val task = db.getVideoById(taskId) ?: return
        task.status = 4
        db.update(task)
        M3U8DownloadManager.updateRuntime(task.id, task.status, task.done, task.segmentGroups.sumOf { it.urls.size }, 0, M3U8DownloadManager.computeDownloadedBytes(task))
        M3U8DownloadManager.scheduleIfIdleLocked(context)
        M3U8DownloadManager.syncForegroundServiceLocked(context)
    }
}
