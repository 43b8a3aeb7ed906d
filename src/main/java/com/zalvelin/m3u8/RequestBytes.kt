/*
 * Fetches a whole response body into memory with a blocking OkHttp call, throwing IOException on a
 * non-success status or missing body. The call is registered in activeCalls under a "key-" plus
 * URL tag for its duration, then removed and cancelled in finally whichever way it ends.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8MultiThreadDownloader
import java.io.IOException
import okhttp3.Request

internal suspend fun M3U8MultiThreadDownloader.requestBytes(url: String): ByteArray {
    val thread = Thread.currentThread()

    val request = Request.Builder().url(url).build()
    val call = okHttpClient.newCall(request)

    // 登记当前 call
    val callTag = "key-$url"
    activeCalls[callTag] = call

    return try {
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("请求失败: HTTP ${response.code} - $url")
            val body = response.body ?: throw IOException("请求失败: body 为空 - $url")
            val result = body.bytes()

            result
        }
    } finally {
        // 不管call是否成功，都要清理
        activeCalls.remove(callTag)
        call.cancel()
    }
}
