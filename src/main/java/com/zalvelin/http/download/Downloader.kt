package com.zalvelin.http.download

import com.zalvelin.http.net.HttpModule
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Downloads one file and waits for it: the result holds the file's absolute path. The file is
 * written under a temporary name and renamed when complete, so a failed download leaves no file.
 */
object Downloader {
    private val client by lazy { HttpModule.createBaseClient() }

    suspend fun downloadFile(url: String, path: String): Result<String> = downloadFile(url, File(path))

    suspend fun downloadFile(url: String, file: File): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            file.parentFile?.mkdirs()
            val temp = File(file.path + ".part")
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Download failed: ${response.code} $url")
                try {
                    temp.outputStream().use { response.body!!.byteStream().copyTo(it) }
                } catch (e: Throwable) {
                    temp.delete()
                    throw e
                }
            }
            if (!temp.renameTo(file)) {
                temp.delete()
                throw IOException("Cannot write ${file.path}")
            }
            file.absolutePath
        }
    }

    suspend fun downloadInDirectory(url: String, dir: String, name: String): Result<String> =
        downloadFile(url, File(dir, name))
}
