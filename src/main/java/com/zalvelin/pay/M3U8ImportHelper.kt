/*
 * Joins a download task's segment files into one combined.ts in the task folder, then has FFmpeg
 * remux it without re-encoding into an MP4 named after the task. The MP4 goes one folder up. All
 * work runs on the IO dispatcher, and any exception, including the explicit checks, comes back as
 * a failed Result instead of being thrown.
 */
package com.zalvelin.pay

import com.zalvelin.database.tables.M3U8DownTask
import com.zalvelin.ffmpeg.FFmpegFacade
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * M3U8导入辅助类
 */
object M3U8ImportHelper {

    /**
     * 合并任务分片为一个MP4文件
     */
    suspend fun mergeTask(task: M3U8DownTask): Result<File> = withContext(Dispatchers.IO) {
        runCatching {
            val src = File(task.fileDir)
            if (!src.exists()) throw IllegalArgumentException("下载目录不存在")

            // Only plain files are joined, skipping .down, .mp4 and combined.ts. They are ordered
            // by name as text, so the byte order of the joined stream follows that string order.
            val files = src.listFiles()
                ?.filter { it.isFile && !it.name.endsWith(".down") && !it.name.endsWith(".mp4") && it.name != "combined.ts" }
                ?.sortedBy { it.name }
                .orEmpty()
            if (files.isEmpty()) throw IllegalArgumentException("没有可合并的分片")

            val mergedTs = File(src, "combined.ts")
            // Each character in the set \ / : * ? " < > | becomes an underscore, so "a/b:c" gives
            // "a_b_c.mp4".
            val safeName = task.name.replace(Regex("[\\\\/:*?\"<>|]"), "_")
            // Falls back to the task folder itself when it has no parent.
            val finalMp4 = File(src.parentFile ?: src, "$safeName.mp4")

            // Leftovers from an earlier attempt are removed so FFmpeg never sees a stale input or
            // output.
            if (mergedTs.exists()) mergedTs.delete()
            if (finalMp4.exists()) finalMp4.delete()

            // 合并TS文件
            mergedTs.outputStream().use { out ->
                files.forEach { f ->
                    f.inputStream().use { it.copyTo(out) }
                }
            }

            // 使用 FFmpeg 转换为 MP4
            val ok = FFmpegFacade.execute(
                arrayOf(
                    "-i", mergedTs.absolutePath,
                    "-c", "copy",
                    "-bsf:a", "aac_adtstoasc",
                    "-movflags", "+faststart",
                    finalMp4.absolutePath
                )
            )

            // The temporary TS is removed before the result is checked, so it is gone on success
            // and on a reported failure.
            mergedTs.delete()
            // A missing or zero-length MP4 counts as failure even when FFmpeg reports success.
            if (!ok || !finalMp4.exists() || finalMp4.length() <= 0L) {
                throw IllegalArgumentException("FFmpeg 合并失败")
            }

            finalMp4
        }
    }
}
