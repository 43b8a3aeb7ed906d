/*
 * Removes detected ad ranges from a video with FFmpeg and keeps the rest. removeADFrame turns the
 * ad list into the content ranges in between. A single range is cut straight to the output.
 * Several ranges are cut in parallel into a temporary directory, joined with a one-second black
 * clip between neighbours, and concatenated into the output. Every step reports a Pair of success
 * flag and error message instead of throwing to the caller.
 */
package com.zalvelin.ffmpeg.ad

import android.media.MediaExtractor
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume

/**
 * 视频画面剪辑器
 *
 * 使用 FFmpeg 真正去除广告画面，保留正片内容。
 */
object VideoADCut {

    /**
     * One kept time range in seconds, where duration equals end minus start.
     */
    private data class ContentSegment(
        val start: Double,
        val end: Double,
        val duration: Double
    )

    /**
     * 剪切并按顺序合并多个视频片段（去除广告）
     *
     * 使用临时目录存放中间文件，确保不污染输出目录
     *
     * @param inputPath 输入视频路径
     * @param outputPath 输出视频路径
     * @param segments 要保留的片段列表（按时间顺序）
     * @return 是否成功以及错误信息
     */
    private suspend fun cutAndMergeSegments(
        inputPath: String,
        outputPath: String,
        segments: List<ContentSegment>
    ): Pair<Boolean, String?> = coroutineScope {
        /**
         * A random directory name keeps concurrent calls from sharing segment, black-screen or
         * concat files, and the finally block deletes it whatever the outcome.
         */
        val tempDir = File(System.getProperty("java.io.tmpdir"), "video_cut_${UUID.randomUUID()}")
        tempDir.mkdirs()
        try {
            val tempFiles = mutableListOf<String>()

            // Paths are added to tempFiles in index order before each cut starts, so the concat
            // order follows the segment order even though the cuts finish in any order.
            val jobs = segments.mapIndexed { index, segment ->
                val tempOutput = File(tempDir, "segment_$index.mp4").absolutePath
                tempFiles.add(tempOutput)
                // A failed cut throws, so awaitAll does not return normally and the catch below
                // turns the message into the failure Pair.
                async {
                    val result = cutSegment(inputPath, tempOutput, segment.start, segment.duration)
                    if (!result.first) {
                        throw Exception("裁剪片段 $index 失败: ${result.second}")
                    }
                }
            }
            jobs.awaitAll()

            // 片段之间插入黑屏
            val blackScreen = generateBlackScreen(inputPath, tempDir.absolutePath)
            val finalFiles = mutableListOf<String>()
            tempFiles.forEachIndexed { index, file ->
                finalFiles.add(file)
                // A black clip goes only between neighbours, so three segments give seg0, black,
                // seg1, black, seg2, with none at either end.
                if (blackScreen != null && index < tempFiles.size - 1) {
                    finalFiles.add(blackScreen)
                }
            }

            val result = concatSegments(finalFiles, outputPath, tempDir.absolutePath)
            return@coroutineScope result
        } catch (e: Exception) {
            return@coroutineScope Pair(false, e.message)
        } finally {
            // The temp directory is deleted only after concatSegments has finished writing the
            // output, which lives outside it.
            tempDir.deleteRecursively()
        }
    }

    /**
     * 裁剪单个片段
     */
    private suspend fun cutSegment(
        inputPath: String,
        outputPath: String,
        start: Double,
        duration: Double
    ): Pair<Boolean, String?> = suspendCancellableCoroutine { cont ->
        val command = arrayOf(
            "-i", inputPath,
            "-ss", "%.6f".format(start),
            "-t", "%.6f".format(duration),
            "-c", "copy",
            "-avoid_negative_ts", "1",
            "-y",
            outputPath
        )
        command.joinToString(" ")

        // The callback runs when FFmpeg finishes and resumes the coroutine with the result, so the
        // suspend call waits for the async session.
        val session = FFmpegKit.executeWithArgumentsAsync(command, { session ->
            if (session == null) {
                cont.resume(Pair(false, "FFmpeg session 为空"))
            } else if (ReturnCode.isSuccess(session.returnCode)) {
                cont.resume(Pair(true, null))
            } else {
                val error = session.failStackTrace ?: "未知错误"
                cont.resume(Pair(false, error))
            }
        })

        // Cancelling the waiting coroutine also cancels the running FFmpeg session.
        cont.invokeOnCancellation {
            session?.cancel()
        }
    }

    /**
     * 生成黑屏视频（1秒）
     */
    private suspend fun generateBlackScreen(
        inputPath: String,
        tempDir: String
    ): String? = withContext(Dispatchers.IO) {
        try {
            val blackScreenPath = File(tempDir, "black.mp4").absolutePath

            val extractor = MediaExtractor()

            // Defaults are used when the input cannot be read or has no video track; an exception
            // from setDataSource leaves them as the caught failure gives null instead.
            var width = 1920
            var height = 1080
            var frameRate = 30

            try {
                extractor.setDataSource(inputPath)

                // Only the first track whose mime starts with "video/" sets the size and frame
                // rate, so the black clip matches the main video.
                for (i in 0 until extractor.trackCount) {
                    val format = extractor.getTrackFormat(i)
                    val mime = format.getString("mime")
                    if (mime?.startsWith("video/") == true) {
                        width = format.getInteger("width")
                        height = format.getInteger("height")
                        if (format.containsKey("frame-rate")) {
                            frameRate = format.getInteger("frame-rate")
                        }
                        break
                    }
                }
            } finally {
                // The extractor is released in finally even if reading the track formats throws.
                extractor.release()
            }

            // Renders a black colour source for one second with libx264 and yuv420p at the input's
            // size and rate.
            val command = arrayOf(
                "-f", "lavfi",
                "-i", "color=c=black:s=${width}x${height}:r=$frameRate",
                "-t", "1",
                "-c:v", "libx264",
                "-pix_fmt", "yuv420p",
                "-y",
                blackScreenPath
            )

            // Resumes with the clip path on success and with null otherwise, so the caller can
            // fall back to joining without black.
            val result = suspendCancellableCoroutine<String?> { cont ->
                val session = FFmpegKit.executeWithArgumentsAsync(command, { session ->
                    if (session == null) {
                        cont.resume(null)
                    } else if (ReturnCode.isSuccess(session.returnCode)) {
                        cont.resume(blackScreenPath)
                    } else {
                        session.failStackTrace
                        cont.resume(null)
                    }
                })

                cont.invokeOnCancellation {
                    session?.cancel()
                }
            }

            result
        } catch (e: Exception) {
            // Any failure while probing or encoding yields null rather than failing the whole cut.
            null
        }
    }

    /**
     * 获取内容段（排除广告后保留的片段）
     */
    private fun getContentSegments(
        videoDuration: Double,
        adSegments: List<AdSegment>
    ): List<ContentSegment> {
        val segments = mutableListOf<ContentSegment>()
        var currentStart = 0.0

        // Sorting by start lets one pass walk the timeline from 0 upward.
        val sortedAds = adSegments.sortedBy { it.startTime }

        for (ad in sortedAds) {
            // An ad starting at or before currentStart adds no content range, so an ad at 0.0
            // produces no empty leading segment.
            if (ad.startTime > currentStart) {
                segments.add(
                    ContentSegment(
                        start = currentStart,
                        end = ad.startTime,
                        duration = ad.startTime - currentStart
                    )
                )
            }
            // Content resumes where this ad ends. Example: duration 100, ads 10–20 and 50–60 give
            // content 0–10, 20–50 and 60–100.
            currentStart = ad.endTime
        }

        // The tail after the last ad is kept only when it has positive length, so an ad running to
        // the end adds nothing.
        if (currentStart < videoDuration) {
            segments.add(
                ContentSegment(
                    start = currentStart,
                    end = videoDuration,
                    duration = videoDuration - currentStart
                )
            )
        }

        return segments
    }

    /**
     * 合并多个视频片段
     */
    private suspend fun concatSegments(
        segmentFiles: List<String>,
        outputPath: String,
        tempDir: String
    ): Pair<Boolean, String?> = suspendCancellableCoroutine { cont ->
        val concatFile = File(tempDir, "concat.txt")
        val concatCommand = arrayOf(
            "-f", "concat",
            "-safe", "0",
            "-i", concatFile.absolutePath,
            "-c", "copy",
            "-y",
            outputPath
        )

        // Writes the concat demuxer list, one "file '<path>'" line per entry; "-safe 0" lets it
        // accept the absolute temp paths.
        val fileContent = segmentFiles.joinToString("\n") { "file '$it'" }
        try {
            concatFile.writeText(fileContent)
        } catch (e: Exception) {
            // The coroutine is resumed here and the block returns, so FFmpeg is never started
            // without a list file.
            cont.resume(Pair(false, "创建 concat 文件失败: ${e.message}"))
            return@suspendCancellableCoroutine
        }
        concatCommand.joinToString(" ")

        val session = FFmpegKit.executeWithArgumentsAsync(concatCommand, { session ->
            if (session == null) {
                cont.resume(Pair(false, "FFmpeg session 为空"))
            } else if (ReturnCode.isSuccess(session.returnCode)) {
                cont.resume(Pair(true, null))
            } else {
                val error = session.failStackTrace ?: "未知错误"
                cont.resume(Pair(false, error))
            }
        })

        cont.invokeOnCancellation {
            session?.cancel()
        }
    }

    /**
     * 移除广告帧，保留正式内容
     *
     * @param inputPath 输入视频路径
     * @param outputPath 输出视频路径
     * @param checkResult 广告检测结果
     * @return 是否成功以及错误信息
     */
    suspend fun removeADFrame(
        inputPath: String,
        outputPath: String,
        checkResult: VideoAdCheckResult
    ): Pair<Boolean, String?> = withContext(Dispatchers.IO) {
        try {
            // An empty ad list is reported as a failure, so no output file is written.
            if (checkResult.adSegments.isEmpty()) {
                return@withContext Pair(false, "没有广告段")
            }

            val contentSegments = getContentSegments(checkResult.videoDuration, checkResult.adSegments)

            // Empty content means the ads cover the whole duration.
            if (contentSegments.isEmpty()) {
                return@withContext Pair(false, "视频全是广告")
            }

            contentSegments.size
            contentSegments.forEachIndexed { index, segment ->
                val startStr = "%.2f".format(segment.start)
                val endStr = "%.2f".format(segment.end)
                val durationStr = "%.2f".format(segment.duration)
            }

            // One range needs no temp files or concat, so it is cut straight to the output path.
            if (contentSegments.size == 1) {
                val segment = contentSegments[0]
                return@withContext cutSegment(inputPath, outputPath, segment.start, segment.duration)
            }

            val result = cutAndMergeSegments(inputPath, outputPath, contentSegments)

            return@withContext result
        } catch (e: Exception) {
            return@withContext Pair(false, e.message)
        }
    }
}
