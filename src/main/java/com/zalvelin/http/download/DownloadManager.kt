/*
 * Runs HTTP downloads to files on an IO coroutine scope and reports progress, state changes and
 * errors to registered listeners on the main dispatcher. startDownload records a PENDING snapshot
 * under a random id, then launches a coroutine that streams the response body to disk and replaces
 * that snapshot after every chunk. pauseDownload finds the running coroutine through the job map
 * and cancels it. The coroutine removes its own job from that map when it ends, however it ends.
 */
package com.zalvelin.http.download

import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 下载管理器
 */
object DownloadManager {

    /**
     * Holds immutable snapshots; every update replaces the entry with a copy. Nothing here removes
     * entries, so finished tasks stay.
     */
    private val activeTasks = ConcurrentHashMap<String, DownloadTask>()  // 下载任务及其进度状态
    /**
     * Only downloads still running are here, so only they can be paused.
     */
    private val pendingTasks = ConcurrentHashMap<String, Job>() // 正在执行的下载协程
    /**
     * Copy-on-write lets listeners be added or removed while a notification loop is iterating.
     */
    private val listeners = CopyOnWriteArrayList<DownloadListener>()
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val client = OkHttpClient()

    fun addListener(listener: DownloadListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: DownloadListener) {
        listeners.remove(listener)
    }

    /**
     * 添加下载任务
     */
    fun startDownload(url: String, savePath: String): String {
        // The returned id is the key for pausing and for matching listener callbacks.
        val taskId = UUID.randomUUID().toString()
        val task = DownloadTask(
            id = taskId,
            url = url,
            savePath = savePath,
            state = DownloadState.PENDING
        )
        activeTasks[taskId] = task
        val job = scope.launch {
            notifyStateChanged(taskId, DownloadState.DOWNLOADING)
            try {
                val request = Request.Builder().url(url).build()
                val response = client.newCall(request).execute()
                if (!response.isSuccessful) {
                    response.close()
                    throw Exception("Download failed: ${response.code}")
                }

                val body = response.body ?: throw Exception("Response body is null")
                // OkHttp reports -1 here when the server sends no length.
                val total = body.contentLength()
                val file = File(savePath)
                file.parentFile?.mkdirs()

                body.byteStream().use { input ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(8 * 1024)
                        var downloaded = 0L
                        var bytes = input.read(buffer)
                        // isActive is checked once per chunk, so a cancel stops the loop only
                        // after the current read returns.
                        while (bytes != -1 && isActive) {
                            output.write(buffer, 0, bytes)
                            downloaded += bytes
                            // For example, 16384 of 65536 bytes gives 0.25; when the length is
                            // unknown, progress stays at 0.
                            val progress = if (total > 0) downloaded.toFloat() / total else 0f
                            activeTasks[taskId] = task.copy(progress = progress, downloadedBytes = downloaded, totalBytes = total, state = DownloadState.DOWNLOADING)
                            notifyProgress(taskId, progress)
                            bytes = input.read(buffer)
                        }
                    }
                }
                // After a cancel the loop exits normally, so this skips COMPLETED and leaves a
                // partial file.
                if (isActive) {
                    activeTasks[taskId] = (activeTasks[taskId] ?: task).copy(progress = 1f, state = DownloadState.COMPLETED)
                    notifyStateChanged(taskId, DownloadState.COMPLETED)
                }
            } catch (e: CancellationException) {
                // The exception is rethrown so the coroutine still ends as cancelled. Listeners
                // learn of PAUSED from pauseDownload instead.
                activeTasks[taskId] = (activeTasks[taskId] ?: task).copy(state = DownloadState.PAUSED)
                throw e
            } catch (e: Exception) {
                activeTasks[taskId] = task.copy(state = DownloadState.FAILED)
                notifyError(taskId, e)
                notifyStateChanged(taskId, DownloadState.FAILED)
            } finally {
                pendingTasks.remove(taskId)
            }
        }
        // Stored so pauseDownload can look the job up by id.
        pendingTasks[taskId] = job
        return taskId
    }

    /**
     * 暂停下载
     */
    fun pauseDownload(taskId: String) {
        // Unknown or finished ids are ignored.
        pendingTasks[taskId]?.let { job ->
            job.cancel()
            scope.launch {
                notifyStateChanged(taskId, DownloadState.PAUSED)
            }
        }
    }

    private suspend fun notifyProgress(taskId: String, progress: Float) {
        // Each chunk waits here for the main thread before the next read.
        withContext(Dispatchers.Main) {
            listeners.forEach { it.onProgress(taskId, progress) }
        }
    }

    private suspend fun notifyStateChanged(taskId: String, state: DownloadState) {
        withContext(Dispatchers.Main) {
            listeners.forEach { it.onStateChanged(taskId, state) }
        }
    }

    private suspend fun notifyError(taskId: String, error: Throwable) {
        withContext(Dispatchers.Main) {
            listeners.forEach { it.onError(taskId, error) }
        }
    }
}
