package com.zalvelin.http.download

/** One download of [DownloadManager]: where it comes from, where it goes and how far it got. */
data class DownloadTask(
    val id: String,
    val url: String,
    val savePath: String,
    val state: DownloadState,
    val progress: Float = 0f,
    val downloadedBytes: Long = 0L,
    val totalBytes: Long = 0L,
)

enum class DownloadState { PENDING, DOWNLOADING, PAUSED, COMPLETED, FAILED }

/** Told on the main thread about each task of [DownloadManager]. */
interface DownloadListener {
    fun onProgress(taskId: String, progress: Float)
    fun onStateChanged(taskId: String, state: DownloadState)
    fun onError(taskId: String, error: Throwable)
}
