package com.zalvelin.ffmpeg

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.zalvelin.ffmpeg.hardware.FFmpegHardwareChecker
import com.zalvelin.ffmpeg.impl.FFmpegImpl
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred

/**
 * Re-encodes imported videos that the players cannot decode into H.264/AAC MP4, one task per video,
 * and tells the registered callbacks on the main thread how each task goes.
 */
object VideoTranscodingUtils {

    interface TranscodingCallback {
        fun onTranscodingStart(videoId: String, taskId: String)
        fun onTranscodingProgress(videoId: String, taskId: String, progress: Int)
        fun onTranscodingProgressDetail(videoId: String, taskId: String, progressDetail: ProgressDetail) {}
        fun onTranscodingComplete(videoId: String, taskId: String, success: Boolean, task: TranscodingTask)
        fun onTranscodingCancel(videoId: String, taskId: String)
    }

    /**
     * One progress report: progress in percent; time (media done) and duration in ms; speed is
     * media ms per wall-clock ms.
     */
    data class ProgressDetail(
        val videoId: String,
        val sessionId: String,
        val progress: Int,
        val time: Long,
        val duration: Long,
        val frame: Int,
        val fps: Long,
        val bitrate: Long,
        val speed: Float,
    ) {
        val percent: Int get() = progress

        /** Wall-clock ms left at the current speed; 0 while unknown. */
        val remainingMillis: Long
            get() = if (speed > 0f && duration > time) ((duration - time) / speed).toLong() else 0L
    }

    data class TranscodingTask(val videoId: String, val taskId: String, val inputPath: String, val outputPath: String) {
        @Volatile
        var sessionId: String = ""

        @Volatile
        var cancelled: Boolean = false
    }

    private val tasks = ConcurrentHashMap<String, TranscodingTask>()
    private val callbacks = CopyOnWriteArrayList<TranscodingCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun addCallback(callback: TranscodingCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeCallback(callback: TranscodingCallback) {
        callbacks.remove(callback)
    }

    fun isTranscoding(videoId: String): Boolean = tasks.containsKey(videoId)

    /** False when the video has no running task. */
    fun cancelTranscode(videoId: String): Boolean {
        val task = tasks[videoId] ?: return false
        task.cancelled = true
        return task.sessionId.isEmpty() || FFmpegImpl.cancelSession(task.sessionId)
    }

    /**
     * Transcodes inputPath to outputPath (through a temporary file, so outputPath appears only when
     * the work is done). False when it failed, was cancelled, or the video already has a task.
     */
    suspend fun transcode(videoId: String, inputPath: String, outputPath: String): Boolean {
        val task = TranscodingTask(videoId, UUID.randomUUID().toString().substring(0, 8), inputPath, outputPath)
        if (tasks.putIfAbsent(videoId, task) != null) return false
        val taskId = task.taskId
        onMain { it.onTranscodingStart(videoId, taskId) }
        val duration = FFmpegImpl.getVideoDuration(inputPath)
        val encoder = if (FFmpegHardwareChecker.isHardwareEncoderSupported()) "h264_mediacodec" else "libx264"
        val tmp = File("$outputPath.tmp.mp4")
        val startedAt = SystemClock.elapsedRealtime()
        val finished = CompletableDeferred<Boolean>()
        val cmd = arrayOf("-i", inputPath, "-c:v", encoder, "-pix_fmt", "yuv420p", "-c:a", "aac",
            "-movflags", "+faststart", "-y", tmp.absolutePath)
        task.sessionId = FFmpegImpl.execCancelable(cmd, duration, onProgress = { progress ->
            val time = duration * progress / 100
            val elapsed = (SystemClock.elapsedRealtime() - startedAt).coerceAtLeast(1L)
            val detail = ProgressDetail(videoId, taskId, progress, time, duration, 0, 0L, 0L, time.toFloat() / elapsed)
            onMain {
                it.onTranscodingProgress(videoId, taskId, progress)
                it.onTranscodingProgressDetail(videoId, taskId, detail)
            }
        }, onComplete = { finished.complete(it) })
        // A cancel asked for before the session existed is applied now.
        if (task.cancelled) FFmpegImpl.cancelSession(task.sessionId)
        val ok = try {
            task.sessionId.isNotEmpty() && finished.await()
        } catch (e: CancellationException) {
            task.cancelled = true
            FFmpegImpl.cancelSession(task.sessionId)
            tmp.delete()
            tasks.remove(videoId)
            onMain { it.onTranscodingCancel(videoId, taskId) }
            throw e
        }
        val success = ok && !task.cancelled && tmp.length() > 0 && tmp.renameTo(File(outputPath))
        if (!success) tmp.delete()
        tasks.remove(videoId)
        onMain {
            if (task.cancelled) it.onTranscodingCancel(videoId, taskId)
            else it.onTranscodingComplete(videoId, taskId, success, task)
        }
        return success
    }

    private fun onMain(block: (TranscodingCallback) -> Unit) {
        mainHandler.post { callbacks.forEach(block) }
    }
}
