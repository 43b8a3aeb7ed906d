/*
 * Deletes a download task: it logs the request, stores status 6 on the row, and publishes one
 * final runtime snapshot. If the task is the manager's current run, it cancels that downloader. It
 * then removes the row, the snapshot and the task's directory, notifies listeners, and lets the
 * manager pick the next task. No lock is taken here, even though several of the manager calls it
 * makes end in "Locked".
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8DownloadManager
import android.content.Context

internal suspend fun deleteTaskAndFiles(
    appContext: Context,
    taskId: Long
) {
    val dao = M3U8DownloadManager.dao(appContext)
    // An unknown id returns quietly, with nothing logged, changed or notified.
    val task = dao.getVideoById(taskId) ?: return
    M3U8DownloadManager.logStateLocked("delete_request", taskId, "taskStatus=${M3U8DownloadManager.statusLabel(task.status)}")
    task.status = 6
    dao.update(task)
    // The total is every URL across all segment groups; for example, groups of 3 and 5 URLs give
    // 8.
    val step = task.segmentGroups.sumOf { it.urls.size }
    M3U8DownloadManager.updateRuntime(
        taskId = task.id,
        status = task.status,
        doneCount = task.done,
        totalCount = step,
        downloadSpeed = 0,
        downloadedBytes = M3U8DownloadManager.computeDownloadedBytes(task)
    )
    // The manager's fields are cleared before cancel(), so the manager no longer points at this
    // run while the downloader is winding down.
    if (M3U8DownloadManager.currentTaskId == taskId) {
        val downloader = M3U8DownloadManager.currentDownloader
        M3U8DownloadManager.currentTaskId = null
        M3U8DownloadManager.currentDownloader = null
        M3U8DownloadManager.currentRunToken = null
        M3U8DownloadManager.logStateLocked("delete_cancel_running", taskId)
        downloader?.cancel()
    }
    // Notification and scheduling happen only after the row and files are gone.
    dao.delete(task)
    M3U8DownloadManager.runtimeSnapshots.remove(taskId)
    M3U8DownloadManager.taskRootDir(task).deleteRecursively()
    M3U8DownloadManager.notifyTaskChanged(taskId)
    M3U8DownloadManager.notifyListChanged()
    M3U8DownloadManager.scheduleIfIdleLocked(appContext)
    M3U8DownloadManager.syncForegroundServiceLocked(appContext)
}
