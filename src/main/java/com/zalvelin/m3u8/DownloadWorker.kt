/*
 * Runs one download worker that keeps claiming the next index from the shared nextIndex counter,
 * downloads that item with downloadOne, stores the file in resultFiles and reports progress on the
 * main thread. Workers sharing the counter each get distinct indices. The loop ends once the
 * counter reaches totalCount or the coroutine is cancelled.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8MultiThreadDownloader
import com.zalvelin.pay.M3U8MultiThreadDownloader.Callback
import com.zalvelin.pay.M3U8MultiThreadDownloader.DownloadItem
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun M3U8MultiThreadDownloader.runDownloadWorker(
    nextIndex: AtomicInteger,
    totalCount: Int,
    workerIndex: Int,
    downloadItems: List<DownloadItem>,
    resultFiles: Array<File?>,
    finishedCount: AtomicInteger,
    callback: Callback
) {
    while (true) {
        coroutineContext.ensureActive() // 检查协程是否被取消

        val myIndex = nextIndex.getAndIncrement()

        if (myIndex >= totalCount) {
            break
        }

        val item = downloadItems[myIndex]
        // Slots already filled are skipped without incrementing finishedCount.
        if (resultFiles[myIndex] != null) continue

        val file = downloadOne(item)
        resultFiles[myIndex] = file
        val completedCount = finishedCount.incrementAndGet()

        runOnCallback {
            callback.onProgress(completedCount, totalCount, item.index, item.url, file)
        }
    }
}
