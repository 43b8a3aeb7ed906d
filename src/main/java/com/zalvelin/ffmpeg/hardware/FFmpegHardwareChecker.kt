/*
 * Checks whether H.264 hardware encoding is usable by combining FFmpeg's encoder list from
 * FFprobeImpl.execute with Android's MediaCodecList. getHardwareEncoderInfo builds a readable
 * report on the IO dispatcher. isHardwareEncoderSupported returns true only when FFmpeg lists
 * h264_mediacodec and the device has a non-software AVC encoder, and it stores its first answer in
 * cachedResult.
 */
package com.zalvelin.ffmpeg.hardware

import android.annotation.SuppressLint
import android.media.MediaCodecList
import android.os.Build
import com.zalvelin.ffmpeg.impl.FFprobeImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("NewApi")
object FFmpegHardwareChecker {

    /**
     * Null means not yet computed. Once set, even a false result is returned without probing
     * again. Setting it back to null forces a fresh check.
     */
    @JvmField
    var cachedResult: Boolean? = null

    suspend fun getHardwareEncoderInfo(): String = withContext(Dispatchers.IO) {
        val sb = StringBuilder()

        // FFmpeg 编码器
        sb.appendLine("FFmpeg-->")
        try {
            val encodersOutput = FFprobeImpl.execute((arrayOf("ffmpeg", "-encoders")))
            // Only lines that mention mediacodec, in any case, are kept, so the report shows just
            // FFmpeg's MediaCodec-backed encoders.
            val mediacodecEncoders = encodersOutput.lines()
                .filter { it.contains("mediacodec", ignoreCase = true) }

            if (mediacodecEncoders.isEmpty()) {
                sb.appendLine("FFmpeg 不支持 MediaCodec")
            } else {
                mediacodecEncoders.forEach { sb.appendLine(it) }
            }
        } catch (e: Exception) {
            sb.appendLine("检测失败: ${e.message}")
        }

        // 硬件编码器
        sb.appendLine("\n硬件编码器 -->")
        var hasHardware = false
        try {
            val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
            for (info in codecList.codecInfos) {
                if (!info.isEncoder) continue
                if (!info.supportedTypes.any { it.equals("video/avc", ignoreCase = true) }) continue
                // Names starting with OMX.google. or c2.android. are treated as software encoders
                // and left out.
                if (info.name.startsWith("OMX.google.", ignoreCase = true)) continue
                if (info.name.startsWith("c2.android.", ignoreCase = true)) continue
                sb.appendLine("${info.name} (硬件)")
                hasHardware = true
            }
            if (!hasHardware) sb.appendLine("未找到硬件编码器")
        } catch (e: Exception) {
            sb.appendLine("检测失败: ${e.message}")
        }

        sb.toString()
    }

    suspend fun isHardwareEncoderSupported(): Boolean {
        // Returns the cached answer before running any probe.
        cachedResult?.let { return it }

        val result = try {
            val encodersOutput = FFprobeImpl.execute(arrayOf("ffmpeg", "-encoders"))
            val hasH264Hardware = encodersOutput.contains("h264_mediacodec")
            // The MediaCodec scan runs only when FFmpeg's output contains h264_mediacodec.
            if (!hasH264Hardware) false else hasHardwareAvcEncoder()
        } catch (e: Exception) {
            // Any failure counts as unsupported, and that false is cached like a normal result.
            false
        }

        cachedResult = result
        return result
    }

    fun hasHardwareAvcEncoder(): Boolean {
        return try {
            val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
            codecList.codecInfos.any { info ->
                if (!info.isEncoder) return@any false
                // Alias entries are skipped on Q and above. The report loop does not skip them, so
                // it may list names this check ignores.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && info.isAlias) return@any false
                if (!info.supportedTypes.any { it.equals("video/avc", ignoreCase = true) }) return@any false
                if (info.name.startsWith(
                        "OMX.google.",
                        ignoreCase = true
                    )
                ) return@any false  // 软件编码器
                if (info.name.startsWith("c2.android.", ignoreCase = true)) return@any false  // Codec2 软件
                true
            }
        } catch (e: Exception) {
            false
        }
    }
}
