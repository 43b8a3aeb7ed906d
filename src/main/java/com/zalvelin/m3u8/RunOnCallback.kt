/*
 * Runs a callback block on Dispatchers.Main and suspends the caller until the block returns.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8MultiThreadDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun M3U8MultiThreadDownloader.runOnCallback(block: () -> Unit) = withContext(Dispatchers.Main) {
    block()
}
