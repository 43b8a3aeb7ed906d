/*
 * Downloads one segment over HTTP into a temporary file, then either decrypts it into the target
 * file or renames the temporary file into place. While it runs, the call sits in activeCalls under
 * a per-index tag so it can be found and cancelled elsewhere. The finally block removes and
 * cancels it whatever the outcome.
 */
package com.zalvelin.m3u8

import com.zalvelin.pay.M3U8MultiThreadDownloader
import com.zalvelin.pay.M3U8MultiThreadDownloader.DownloadItem
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Request

internal suspend fun M3U8MultiThreadDownloader.downloadOneSegment(
    url: String, index: Int, tempFile: File,
    item: DownloadItem, targetFile: File, startTime: Long, activeNow: Int
): File {
    val request = Request.Builder().url(url).build()
    val call = okHttpClient.newCall(request)
    val tag = "segment-$index"
    activeCalls[tag] = call
    return try {
        call.execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("下载失败: HTTP ${response.code} - $url")
            }
            response.body?.let { body ->
                FileOutputStream(tempFile).use { outputStream ->
                    body.byteStream().use { inputStream ->
                        val buffer = ByteArray(8192)
                        var bytesRead: Int
                        // Reads up to 8192 bytes per pass until read returns -1. Each chunk is
                        // added to totalDownloadedBytes as it arrives, so the counter reflects raw
                        // bytes before any decryption.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                            totalDownloadedBytes.addAndGet(bytesRead.toLong())
                        }
                    }
                }
                // Encrypted segments are read back whole into memory for decryption. The temporary
                // file is deleted only after the decrypted bytes are written to the target.
                if (item.encryption != null) {
                    val segmentData = tempFile.readBytes()
                    val decrypted = decryptIfNeeded(index, segmentData, item.encryption)
                    targetFile.writeBytes(decrypted)
                    tempFile.delete()
                } else {
                    tempFile.renameTo(targetFile)
                }
            } ?: throw IOException("下载失败: body 为空 - $url")
        }
        targetFile
    } finally {
        activeCalls.remove(tag)
        call.cancel()
    }
}
