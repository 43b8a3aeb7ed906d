package com.zalvelin.m3u8

import android.content.Context

import kotlinx.coroutines.sync.withLock

private suspend fun M3U8DownloadManager.onSpeedUpdate(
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
                detail = "runToken=$runToken speed=${bytesPerSecond}B/s"
            )
            return@withLock
        }
        val dao = dao(context)
        val task = dao.getVideoById(taskId) ?: return@withLock
        val current = runtimeSnapshots[taskId]
        // Downloaded bytes never go back: a report of 800 after 1200 was stored keeps 1200.
        val nextDownloadedBytes = maxOf(current?.downloadedBytes ?: 0L, downloadedBytes)
        // The snapshot's total wins; the callback's total is used only when no snapshot exists.
        updateRuntime(
            id = taskId,
            status = task.status,
            finished = task.done,
            total = current?.totalCount ?: totalCount,
            speed = bytesPerSecond.toInt(),
            downloadedBytes = nextDownloadedBytes
        )
        logStateLocked(
            action = "callback_on_speed",
            taskId = taskId,
            detail = "runToken=$runToken speed=${bytesPerSecond}B/s active=$activeCount max=$maxObservedConcurrency"
        )
        syncForegroundServiceLocked(context)
    }
}
