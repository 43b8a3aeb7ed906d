/*
 * Turns FFmpegKit statistics for execCancelable into percent progress by comparing encoded time
 * with the known total duration, sending each new value once.
 */
package com.zalvelin.ffmpeg.impl

import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback
import kotlin.jvm.internal.Ref

internal class StatisticsListener(
    private val frames: Ref.IntRef,
    private val durationMs: Long,
    private val lastProgress: Ref.IntRef,
    private val taskId: String,
    private val onProgress: (Int) -> Unit,
) : StatisticsCallback {

    override fun apply(statistics: Statistics?) {
        // Counts every callback, even one with null statistics.
        frames.element++

        statistics?.let {
            val durationMsFFmpeg = it.time
            // A duration of 0 or less sends no progress and also avoids dividing by zero.
            if (durationMs > 0) {
                // With time and duration both in milliseconds, 15000 of 60000 gives 25, and time
                // past the end clamps to 100.
                val progress = (durationMsFFmpeg * 100.0 / durationMs).toInt()
                    .coerceIn(0, 100)

                // 避免重复的进度回调
                if (progress != lastProgress.element && progress > 0) {
                    // A progress of 0 is never sent, and a value equal to the last one is skipped.
                    lastProgress.element = progress
                    frames.element
                    it.videoFrameNumber
                    onProgress(progress)
                }
            }
        }
    }
}
