/*
 * Launches workerCount coroutines in the given scope, numbered from 0, and returns without waiting
 * for them. Each runs runDownloadWorker with the same counter, result array and finished counter,
 * so together they drain one shared list of segments. A count of zero or less launches nothing.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8MultiThreadDownloader
import com.zalvelin.pay.M3U8MultiThreadDownloader.Callback
import com.zalvelin.pay.M3U8MultiThreadDownloader.DownloadItem
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun M3U8MultiThreadDownloader.startWorkers(
    scope: CoroutineScope, workerCount: Int, nextIndex: AtomicInteger,
    totalCount: Int, downloadItems: List<DownloadItem>,
    resultFiles: Array<File?>, finishedCount: AtomicInteger, callback: Callback) {
    for (i in 0 until workerCount) {
        scope.launch { runDownloadWorker(nextIndex, totalCount, i, downloadItems, resultFiles, finishedCount, callback) }
    }
}
