/*
 * Records one finished segment of a download run under the manager's mutex. Callbacks from a stale
 * run token are only logged. For the active run, the finished count and status 1 are written to
 * the stored task. The segment file's size is added to the cached downloaded bytes, the previous
 * speed is carried over, and the foreground service is resynced.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8DownloadManager
import android.content.Context

import java.io.File

import kotlinx.coroutines.sync.withLock

internal suspend fun M3U8DownloadManager.handleProgress(
    taskId: Long,
    runToken: String,
    finishedCount: Int,
    totalCount: Int,
    index: Int,
    context: Context,
    file: File
) {
    mutex.withLock {
        if (!isActiveRunLocked(taskId, runToken)) {
            // Only the first, every 20th and the last segment are logged.
            if (finishedCount == 1 || finishedCount % 20 == 0 || finishedCount == totalCount) {
                logStateLocked(
                    action = "callback_skip_on_progress",
                    taskId = taskId,
                    extra = "runToken=$runToken finished=$finishedCount/$totalCount"
                )
            }
            return@withLock
        }
        if (finishedCount == 1 || finishedCount % 20 == 0 || finishedCount == totalCount) {
            logStateLocked(
                action = "callback_on_progress",
                taskId = taskId,
                extra = "runToken=$runToken finished=$finishedCount/$totalCount index=$index"
            )
        }
        val dao = dao(context)
        val task = dao.getVideoById(taskId) ?: return@withLock
        // The snapshot read here must come before updateRuntime replaces it, because both the byte
        // total and the carried-over speed are taken from it.
        val before = runtimeSnapshots[task.id]
        // Adds this segment file's length to the running total. With 1,000 bytes cached and a
        // 500-byte file the result is 1,500. With no snapshot the total starts from 0.
        val downloadedBytes = maxOf(before?.downloadedBytes ?: 0L, (before?.downloadedBytes ?: 0L) + file.length())
        task.done = finishedCount
        task.status = 1
        // The row is saved before the runtime snapshot, so both hold the same done count.
        dao.update(task)
        updateRuntime(
            taskId = task.id,
            status = task.status,
            doneCount = finishedCount,
            totalCount = totalCount,
            downloadSpeed = before?.downloadSpeed ?: 0,
            downloadedBytes = downloadedBytes
        )
        syncForegroundServiceLocked(context)
    }
}
