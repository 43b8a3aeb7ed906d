/*
 * Handles a pause callback for one download run. Under the manager's mutex it drops callbacks
 * whose token no longer matches the active run. Otherwise it rebuilds the runtime snapshot from
 * the stored task with speed zero, then resyncs the foreground service.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8DownloadManager
import android.content.Context

import kotlinx.coroutines.sync.withLock

internal suspend fun M3U8DownloadManager.handlePaused(
    taskId: Long,
    runToken: String,
    finishedCount: Int,
    totalCount: Int,
    context: Context
) {
    mutex.withLock {
        if (!isActiveRunLocked(taskId, runToken)) {
            logStateLocked(
                action = "callback_skip_on_paused",
                taskId = taskId,
                extra = "runToken=$runToken finished=$finishedCount/$totalCount"
            )
            return@withLock
        }
        logStateLocked(
            action = "callback_on_paused",
            taskId = taskId,
            extra = "runToken=$runToken finished=$finishedCount/$totalCount"
        )
        val dao = dao(context)
        // If the task row is gone, the snapshot and foreground service are left untouched. Status
        // and done count come from the stored row, not the callback.
        val task = dao.getVideoById(taskId) ?: return@withLock
        updateRuntime(
            taskId = task.id,
            status = task.status,
            doneCount = task.done,
            totalCount = totalCount,
            downloadSpeed = 0,
            downloadedBytes = computeDownloadedBytes(task)
        )
        syncForegroundServiceLocked(context)
    }
}
