/*
 * Asks whether a URL answers a HEAD request with status 200, and logs the response code and the
 * milliseconds since the call began.
 */
package com.zalvelin.amei.study.phrase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.prefs.Logger
import java.net.HttpURLConnection
import java.net.URL

private suspend fun checkUrlAvailability(
    urlString: String,
): Boolean {
    // Declared outside the coroutine block so the finally clause can reach it whether or not the
    // connection was opened.
    var connection: HttpURLConnection? = null
    val start = System.currentTimeMillis()
    // A HEAD request runs on the IO dispatcher. Connect and read timeouts are set.
    return withContext(Dispatchers.IO) {
        try {
            val url = URL(urlString)
            connection = url.openConnection() as HttpURLConnection
            connection?.apply {
                connectTimeout = 5000 // 设置连接超时为 5 秒
                readTimeout = 5000
                requestMethod = "HEAD"
            }
            val responseCode = connection!!.responseCode
            val currentTimeMillis = System.currentTimeMillis()
            Logger.debug("responseCode: $responseCode ${currentTimeMillis - start}")
            responseCode == 200
        } catch (e: Exception) {
            false
        } finally {
            // Runs on success and failure, so the connection is closed on every path.
            connection?.disconnect()
        }
    }
}
