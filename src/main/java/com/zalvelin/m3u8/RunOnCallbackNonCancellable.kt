/*
 * Like runOnCallback, this switches to Dispatchers.Main and waits for the block. Adding
 * NonCancellable lets the switch and the block complete even after the caller is cancelled.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8MultiThreadDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

// NonCancellable：协程被取消时回调仍会执行
internal suspend fun M3U8MultiThreadDownloader.runOnCallbackNonCancellable(block: () -> Unit) = withContext(Dispatchers.Main + NonCancellable) {
    block()
}
