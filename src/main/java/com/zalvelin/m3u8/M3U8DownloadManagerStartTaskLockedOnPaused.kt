package com.zalvelin.m3u8

import android.content.Context

import kotlinx.coroutines.sync.withLock

private suspend fun M3U8DownloadManager.onPaused(
    taskId: Long,
    runToken: String,
    finishedCount: Int,
    totalCount: Int,
    context: Context
) {
    mutex.withLock {
        // When the run is not the active one for this task, the callback is only logged and
        // dropped, so no stored or runtime state changes.
        if (!isActiveRunLocked(taskId, runToken)) {
            logStateLocked(
                action = "callback_skip_on_paused",
                taskId = taskId,
                detail = "runToken=$runToken finished=$finishedCount/$totalCount"
            )
            return@withLock
        }
        logStateLocked(
            action = "callback_on_paused",
            taskId = taskId,
            detail = "runToken=$runToken finished=$finishedCount/$totalCount"
        )
        val dao = dao(context)
        val task = dao.getVideoById(taskId) ?: return@withLock
        // Speed is reset to zero, while status and finished count stay as stored.
        updateRuntime(
            id = task.id,
            status = task.status,
            finished = task.done,
            total = totalCount,
            speed = 0,
            downloadedBytes = computeDownloadedBytes(task)
        )
        syncForegroundServiceLocked(context)
    }
}
