/*
 * Runs ffprobe on the key frames of the first video stream to get each frame's timestamp, width
 * and height as CSV text, then parses that text to find ad segments. The resolution covering the
 * most total time becomes the base, and any stretch at another resolution counts as an ad until
 * the base returns or the frames end. analyzeVideo suspends on the IO dispatcher until the
 * asynchronous ffprobe callback resumes it with parseFrameOutput's result. Null means there was no
 * output, no parsable frame, or an exception.
 */
package com.zalvelin.ffmpeg.ad

import com.arthenica.ffmpegkit.FFprobeKit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object VideoADChecker {


    // 分析视频，自动判断广告
    suspend fun analyzeVideo(videoPath: String): VideoAdCheckResult? {
        return scanFramesAndDetermineBase(videoPath)
    }



    // 解析帧信息并计算广告时长
    private fun parseFrameOutput(frameInfo: String): VideoAdCheckResult? {
        // A usable line looks like "frame,<time>,<width>,<height>". Lines with another prefix,
        // fewer than four fields or numbers that fail to parse are skipped.
        val lines = frameInfo.split('\n')
        val frameData = mutableListOf<Triple<Double, Int, Int>>()

        lines.forEach { line ->
            val trimmedLine = line.trim()
            if (trimmedLine.startsWith("frame,")) {
                val parts = trimmedLine.split(',')
                if (parts.size >= 4) {
                    val timestamp = parts[1].toDoubleOrNull()
                    val width = parts[2].toIntOrNull()
                    val height = parts[3].toIntOrNull()
                    if (timestamp != null && width != null && height != null) {
                        frameData.add(Triple(timestamp, width, height))
                    }
                }
            }
        }

        if (frameData.isEmpty()) return null

        // 计算分辨率统计
        val resolutionStats = mutableMapOf<String, Double>()

        // 计算每帧持续时间
        for (i in frameData.indices) {

            val (timestamp, width, height) = frameData[i]
            val resolution = "${width}x${height}"

            // Each frame is credited with the gap to the next frame, and the last frame reuses the
            // gap before it. For example, frames at 0, 2 and 5 get 2, 3 and 3 seconds. A lone
            // frame is credited with its own timestamp.
            val duration = if (i < frameData.size - 1) {
                frameData[i + 1].first - timestamp
            } else if (i > 0) {
                frameData[i].first - frameData[i - 1].first
            } else {
                // 只有一帧时直接使用其时间戳
                timestamp
            }

            resolutionStats[resolution] = (resolutionStats[resolution] ?: 0.0) + duration
        }

        // 自动判断基准分辨率（出现时长最长的）
        val baseResolutionEntry = resolutionStats.maxByOrNull { it.value } ?: return null
        // Turns the "WxH" key back into numbers, returning null if either part does not parse.
        val baseResStr = baseResolutionEntry.key.split("x")
        if (baseResStr.size != 2) return null

        val baseWidth = baseResStr[0].toIntOrNull() ?: return null
        val baseHeight = baseResStr[1].toIntOrNull() ?: return null
        val baseRes = Pair(baseWidth, baseHeight)

        // 计算总视频时长: the last frame lasts as long as the gap before it, as in the stats above; a
        // lone frame adds nothing
        val lastFrameTime = frameData.last().first
        val lastGap = if (frameData.size > 1) lastFrameTime - frameData[frameData.size - 2].first else 0.0
        // With frames at 0, 2 and 5, the total is 5 + 3 = 8 seconds.
        val totalDuration = lastFrameTime + lastGap

        // 按时长排序
        val sortedStats = resolutionStats.entries.sortedByDescending { it.value }

        sortedStats.forEach { (res, duration) ->
            val percent = if (totalDuration > 0) (duration / totalDuration) * 100 else 0.0
            val format = String.format("%.2f", duration)
            val percentawwg = String.format("%.1f", percent)
        }

        // 检测广告片段
        val adSegments = mutableListOf<AdSegment>()
        var currentAdStart: Double? = null
        var currentWidth = -1
        var currentHeight = -1
        var prevTimestamp = 0.0

        // currentWidth and currentHeight hold the previous frame's resolution and start at -1, so
        // the first frame never opens a segment. A change to a non-base resolution opens a segment
        // at that frame's time only if none is open. A change back to base closes it at the
        // returning frame's time, recording the resolution just before. For example, 1920x1080 at
        // 0, then 720x1280 at 2 and 4, then 1920x1080 at 6 gives one 720x1280 segment from 2 to 6.
        frameData.forEach { (timestamp, width, height) ->
            if (currentWidth != -1 && currentHeight != -1 &&
                (width != currentWidth || height != currentHeight)) {

                val isCurrentBase = width == baseRes.first && height == baseRes.second

                if (!isCurrentBase && currentAdStart == null) {
                    // 开始新的广告段
                    currentAdStart = timestamp
                } else if (isCurrentBase && currentAdStart != null) {
                    // 结束广告段
                    val adDuration = AdSegment(
                        currentAdStart!!,
                        timestamp,
                        currentWidth,
                        currentHeight
                    )
                    adSegments.add(adDuration)

                    val duration = adDuration.duration

                    currentAdStart = null
                }
            }

            currentWidth = width
            currentHeight = height
            prevTimestamp = timestamp
        }

        // 处理最后一个广告段（如果视频结束时在广告中）
        if (currentAdStart != null && prevTimestamp > 0) {
            val adDuration = AdSegment(
                currentAdStart!!,
                prevTimestamp,
                currentWidth,
                currentHeight
            )
            adSegments.add(adDuration)

            val duration = adDuration.duration
        }

        // 计算总广告时长
        val totalAdDuration = adSegments.sumOf { it.duration }
        // For example, a total of 8 with 4 seconds of ads gives 4 seconds of content and 50%. The
        // percentage is guarded so a zero total yields 0 instead of a division by zero.
        val contentDuration = totalDuration - totalAdDuration
        val adPercentage = if (totalDuration > 0) (totalAdDuration / totalDuration) * 100 else 0.0

        val result = VideoAdCheckResult(
            videoDuration = totalDuration,
            contentDuration = contentDuration,
            totalAdDuration = totalAdDuration,
            adPercentage = adPercentage,
            baseResolution = baseRes,
            adSegments = adSegments
        )

        val totalDurationText = String.format("%.2f", totalDuration)
        val totalMinutesText = String.format("%.2f", totalDuration / 60)
        val contentDurationText = String.format("%.2f", contentDuration)
        val contentMinutesText = String.format("%.2f", contentDuration / 60)
        val adDurationText = String.format("%.2f", totalAdDuration)
        val adMinutesText = String.format("%.2f", totalAdDuration / 60)
        val adPercentageText = String.format("%.1f", adPercentage)

        adSegments.forEachIndexed { _, seg ->
            val adStart = String.format("%.2f", seg.startTime)
            val adEnd = String.format("%.2f", seg.endTime)
            val adDura = String.format("%.2f", seg.duration)
            val adW = seg.width
            val adH = seg.height
        }

        return result
    }



    /**
     * The arguments silence logging and decode only key frames, so frame times are key-frame times
     * and durations are gaps between key frames. The video path goes last.
     */
    private suspend fun scanFramesAndDetermineBase(videoPath: String): VideoAdCheckResult? = withContext(
        Dispatchers.IO) {
        // Exceptions thrown while starting ffprobe end here and become null.
        try {
            // 1. 获取帧信息
            val replace = videoPath
            val vi =  "-v"
            val q =  "quiet"
            val s1 =  "-skip_frame"
            val n = "nokey"
            val s2 = "-select_streams" //选择视频流
            val v0 = "v:0" //"v:0": 是FFmpeg中的流选择语法
            val s3 = "-show_entries" //指定要显示的帧信息条目
            val frames = "frame=best_effort_timestamp_time,width,height" //代表是视频帧
            val f = "-of"
            val csv = "csv"
            val replace1 = replace

            // The callback resumes the continuation once on each path. It resumes with null for
            // missing or empty output, otherwise with the parse result, or with null if parsing
            // throws.
            return@withContext suspendCancellableCoroutine  { cont ->

          val session = FFprobeKit.executeWithArgumentsAsync(
                    arrayOf(
                        vi, q,
                        s1, n,
                        s2, v0,
                        s3, frames,
                        f, csv,
                        replace1
                    ),
                    { session ->

                        val output = session?.output
                        if (output == null || output.isEmpty()) {
                            cont.resume(null )
                            return@executeWithArgumentsAsync
                        }

                        // 2. 解析输出
                        try {
                            cont.resume(parseFrameOutput(output))
                        } catch (e: Exception) {
                            //抛弃异常，直接返回null.
                            cont.resume(null)
                        }


                    }
                )
                // 如果协程被取消，就取消FFmpeg会话
                cont.invokeOnCancellation {
                    // Cancelling the calling coroutine stops the running ffprobe session.
                    session?.cancel()
                }
            }


        } catch (e: Exception) {
            // 处理异常
            null
        }
    }


}
