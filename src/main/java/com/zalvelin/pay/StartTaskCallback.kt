/*
 * Turns one downloader run's callbacks into work on M3U8DownloadManager's shared scope, mutex, DAO
 * and runtime state. Each callback launches a coroutine and returns without waiting for it.
 * onStart does its work here under the manager mutex. Every other event goes to a manager handler
 * along with taskId and runToken. The runToken ties each event to a single run, so the guard in
 * onStart can drop events from a run that is no longer active.
 */
package com.zalvelin.pay

import android.content.Context
import com.zalvelin.m3u8.handleCancelled
import com.zalvelin.m3u8.handleCompleted
import com.zalvelin.m3u8.handleError
import com.zalvelin.m3u8.handlePaused
import com.zalvelin.m3u8.handleProgress
import com.zalvelin.m3u8.handleSpeedUpdate
import com.zalvelin.pay.M3U8DownloadManager.computeDownloadedBytes
import com.zalvelin.pay.M3U8DownloadManager.dao
import com.zalvelin.pay.M3U8DownloadManager.isActiveRunLocked
import com.zalvelin.pay.M3U8DownloadManager.logStateLocked
import com.zalvelin.pay.M3U8DownloadManager.mutex
import com.zalvelin.pay.M3U8DownloadManager.scope
import com.zalvelin.pay.M3U8DownloadManager.syncForegroundServiceLocked
import com.zalvelin.pay.M3U8DownloadManager.updateRuntime
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Downloader callback for one task run; every event is handed to the manager's scope.
 */
class StartTaskCallback(
    private val taskId: Long,
    private val runToken: String,
    private val context: Context,
    private val totalCount: Int,
) : M3U8MultiThreadDownloader.Callback {

    /**
     * This totalCount parameter hides the constructor property, so the count reported by the
     * downloader is the one used throughout this method.
     */
    override fun onStart(totalCount: Int) {
        scope.launch {
            mutex.withLock {
                // Checked inside the lock so the active-run state cannot change between the check
                // and the updates below, and a stale run only logs a skip.
                if (!isActiveRunLocked(taskId, runToken)) {
                    logStateLocked("callback_skip_on_start", taskId, "runToken=$runToken total=$totalCount")
                    return@launch
                }
                logStateLocked("callback_on_start", taskId, "runToken=$runToken total=$totalCount")
                val dao = dao(context)
                // If the task row is gone, nothing is updated and the foreground service is not
                // synced.
                val task = dao.getVideoById(taskId) ?: return@launch
                // The runtime entry keeps the stored status and done flag, resets the finished
                // count to 0 and takes the byte count from the task as already on disk.
                updateRuntime(task.id, task.status, task.done, totalCount, 0, computeDownloadedBytes(task))
                // Called while still holding the mutex, as its Locked suffix requires.
                syncForegroundServiceLocked(context)
            }
        }
    }

    override fun onProgress(finishedCount: Int, totalCount: Int, index: Int, url: String, file: File) {
        scope.launch {
            M3U8DownloadManager.handleProgress(taskId, runToken, finishedCount, totalCount, index, context, file)
        }
    }

    /**
     * Unlike the other handlers, the speed handler gets the constructor's totalCount, since this
     * event carries no segment count.
     */
    override fun onSpeedUpdate(
        downloadedBytes: Long,
        bytesPerSecond: Long,
        activeCount: Int,
        maxObservedConcurrency: Int,
    ) {
        scope.launch {
            M3U8DownloadManager.handleSpeedUpdate(
                taskId,
                runToken,
                bytesPerSecond,
                context,
                downloadedBytes,
                totalCount,
                activeCount,
                maxObservedConcurrency
            )
        }
    }

    override fun onPaused(finishedCount: Int, totalCount: Int) {
        scope.launch {
            M3U8DownloadManager.handlePaused(taskId, runToken, finishedCount, totalCount, context)
        }
    }

    override fun onCancelled(finishedCount: Int, totalCount: Int) {
        scope.launch {
            M3U8DownloadManager.handleCancelled(taskId, runToken, finishedCount, totalCount, context)
        }
    }

    /**
     * Only the file list is forwarded to the completion handler.
     */
    override fun onCompleted(files: List<File>, outputDir: File) {
        scope.launch {
            M3U8DownloadManager.handleCompleted(taskId, runToken, files, context)
        }
    }

    override fun onError(url: String?, throwable: Throwable) {
        scope.launch {
            M3U8DownloadManager.handleError(taskId, runToken, throwable, context)
        }
    }
}
