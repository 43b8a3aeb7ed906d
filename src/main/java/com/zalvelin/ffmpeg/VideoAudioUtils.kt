/*
 * Cuts or converts media into 44.1 kHz stereo 64k audio by passing ffmpeg arguments to
 * FFmpegFacade. Both functions skip the work when the output already exists. They write to a
 * temporary file first, rename it into place on success and delete it on failure.
 */
package com.zalvelin.ffmpeg

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VideoAudioUtils {
    /**
     * 截取视频/音频的某一段输出到指定路径
     * @param inputPath  原始文件绝对路径
     * @param outputPath 目标文件绝对路径
     * @param startSec   起始秒
     * @param durationSec 持续秒
     */
    suspend fun extractAudio(
        inputPath: String,
        outputPath: String,
        startSec: Int = 300,
        durationSec: Int = 300
    ): Boolean {
        // An existing output counts as success without any check of its contents.
        if (File(outputPath).exists()) return true // 已存在

        // The .mp3 suffix lets ffmpeg choose the format from the file name, and keeps a partial
        // file away from outputPath.
        val tmpPath = "${outputPath}_tmp.mp3"

        // With the default arguments, this keeps seconds 300 through 600 of the input.
        val ok = FFmpegFacade.execute(
            "-i", inputPath,
            "-ss", "$startSec",
            "-t", "$durationSec",
            "-vn",
            "-af", "aresample=async=1",
            "-ar", "44100",
            "-ac", "2",
            "-b:a", "64k",
            "-y", tmpPath
        )

        // File operations run on the IO dispatcher. The returned flag reflects only ffmpeg's
        // result.
        if (!ok) withContext(Dispatchers.IO) { File(tmpPath).delete() }
        else withContext(Dispatchers.IO) { File(tmpPath).renameTo(File(outputPath)) }
        return ok
    }


    /**
     * 将视频转换为音频文件
     * @param inputPath 原始视频文件路径
     * @param outputPath 目标音频文件路径
     */
    suspend fun videoToAudio(inputPath: String, outputPath: String): Boolean {
        if (File(outputPath).exists()) return true
        val tmpPath = "${outputPath}_tmp.mp3"

        val ok = FFmpegFacade.execute(
            "-i", inputPath,
            "-vn", // 去掉视频
            "-af", "aresample=async=1", // 音频重采样
            "-ar", "44100", // 采样率
            "-ac", "2", // 声道数
            "-b:a", "64k",
            "-y", tmpPath
        )

        if (!ok) withContext(Dispatchers.IO) { File(tmpPath).delete() }
        else withContext(Dispatchers.IO) { File(tmpPath).renameTo(File(outputPath)) }
        return ok
    }
}
