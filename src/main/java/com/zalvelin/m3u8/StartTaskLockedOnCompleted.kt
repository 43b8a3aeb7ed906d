/*
 * Handles a download run's completion callback under the manager's mutex. It ignores stale
 * callbacks whose run token is no longer active, clears the current-run fields, and marks the
 * stored task as status 3 with every segment counted done. It then mirrors this into runtime state
 * and lets the scheduler start the next task.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8DownloadManager
import android.content.Context
import kotlinx.coroutines.sync.withLock

import java.io.File

internal suspend fun M3U8DownloadManager.handleCompleted(
    taskId: Long,
    runToken: String,
    files: List<File>,
    context: Context,
) {
    M3U8DownloadManager.mutex.withLock {
        // A callback from a superseded run stops here without touching the database or the
        // current-run fields.
        if (!M3U8DownloadManager.isActiveRunLocked(taskId, runToken)) {
            M3U8DownloadManager.logStateLocked("callback_skip_on_completed", taskId, "runToken=$runToken")
            return
        }
        M3U8DownloadManager.logStateLocked("callback_on_completed", taskId, "runToken=$runToken files=${files.size}")
        M3U8DownloadManager.currentTaskId = null
        M3U8DownloadManager.currentDownloader = null
        M3U8DownloadManager.currentRunToken = null
        val db = M3U8DownloadManager.dao(context)
        // A missing task row returns from the whole function, so scheduling and the
        // foreground-service sync are skipped as well.
        val task = db.getVideoById(taskId) ?: return
        // For example, groups holding 3 and 5 URLs give a total of 8.
        val totalSegments = task.segmentGroups.sumOf { it.urls.size }
        task.done = totalSegments
        task.status = 3
        db.update(task)
        M3U8DownloadManager.updateRuntime(task.id, task.status, task.done, task.done, 0, M3U8DownloadManager.computeDownloadedBytes(task))
        M3U8DownloadManager.scheduleIfIdleLocked(context)
        M3U8DownloadManager.syncForegroundServiceLocked(context)
    }
}
