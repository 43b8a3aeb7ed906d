/*
 * Reads media metadata by running ffprobe through FFprobeImpl.execute with JSON output and picking
 * fields out of the parsed text. Each function is a suspend call that moves to Dispatchers.IO,
 * builds an argument list ending with the input path, parses the output with JSONObject, and turns
 * absent or unparseable values into empty strings or zeros. getVideoInfo chains three probes
 * (first video stream, container format, first audio stream) into one VideoInfo and then adds the
 * on-disk size. The single-value functions each run one probe and share no state.
 */
package com.zalvelin.videoutils

import com.zalvelin.ffmpeg.impl.FFprobeImpl
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object VideoInfoGetter {

    /**
     * Result of getVideoInfo, where the defaults 0, 0.0 and "" mean the value was not found.
     * Fields are var so each probe can fill its own part; bitrate is kilobit text such as "2500k".
     */
    data class VideoInfo(
        var width: Int = 0,
        var height: Int = 0,
        var bitrate: String = "",
        var duration: Double = 0.0,
        var videoCodec: String = "",
        var audioCodec: String = "",
        var fileSizeMB: Double = 0.0
    )

    /**
     * Reads the container-level bit_rate, e.g. "2500000" becomes 2500000 / 1000 = 2500, giving
     * "2500k". Integer division drops the remainder. A missing format object, or an empty,
     * non-numeric or zero rate, returns "". There is no try block, so a parse exception reaches
     * the caller.
     */
    suspend fun getVideoBitrateFromFormat(inputPath: String): String =
        withContext(Dispatchers.IO) {
            val cmd = mutableListOf<String>().apply {
                add("ffprobe"); add("-v"); add("quiet")
                add("-show_entries"); add("format=duration,bit_rate")
                add("-of"); add("json")
                add("-i"); add(inputPath)
            }
            val output = FFprobeImpl.execute(cmd.toTypedArray())
            val json = JSONObject(output.trim())
            val format = json.optJSONObject("format") ?: return@withContext ""
            val bitrateStr = format.optString("bit_rate", "")
            if (bitrateStr.isNotEmpty()) {
                val bitrate = bitrateStr.toLongOrNull() ?: 0L
                if (bitrate > 0) {
                    "${bitrate / 1000}k"
                } else ""
            } else ""
        }

    /**
     * Reads bit_rate of the first video stream (v:0) and converts it to kilobits the same way as
     * getVideoBitrateFromFormat. Only a missing or empty streams array, or an empty bit_rate,
     * returns "". Exceptions from the probe or the parse reach the caller.
     */
    suspend fun getVideoBitrateFromStream(inputPath: String): String =
        withContext(Dispatchers.IO) {
            val cmd = mutableListOf<String>().apply {
                add("ffprobe"); add("-v"); add("quiet")
                add("-select_streams"); add("v:0")
                add("-show_entries"); add("stream=bit_rate")
                add("-of"); add("default=noprint_wrappers=1:nokey=1")
                add("-i"); add(inputPath)
                add("-print_format"); add("json")
            }
            val output = FFprobeImpl.execute(cmd.toTypedArray())
            val json = JSONObject(output.trim())
            val streams = json.optJSONArray("streams")
            if (streams != null && streams.length() > 0) {
                val bitrateStr = streams.getJSONObject(0).optString("bit_rate", "")
                if (bitrateStr.isNotEmpty()) {
                    val bitrate = bitrateStr.toLongOrNull() ?: 0L
                    return@withContext "${bitrate / 1000}k"
                }
            }
            ""
        }

    /**
     * Returns codec_name of the first audio stream (a:0). It returns "" when there is no audio
     * stream or when any step throws, because the whole probe sits inside the try.
     */
    suspend fun getAudioCodec(inputPath: String): String =
        withContext(Dispatchers.IO) {
            try {
                val cmd = mutableListOf<String>().apply {
                    add("ffprobe"); add("-v"); add("quiet")
                    add("-select_streams"); add("a:0")
                    add("-show_entries"); add("stream=codec_name")
                    add("-of"); add("default=noprint_wrappers=1:nokey=1")
                    add("-i"); add(inputPath)
                    add("-print_format"); add("json")
                }
                val output = FFprobeImpl.execute(cmd.toTypedArray())
                val json = JSONObject(output.trim())
                val streams = json.optJSONArray("streams")
                if (streams != null && streams.length() > 0) {
                    streams.getJSONObject(0).optString("codec_name", "")
                } else ""
            } catch (e: Exception) {
                ""
            }
        }

    /**
     * Fills one VideoInfo step by step, so fields set by an earlier probe survive a later failure.
     */
    suspend fun getVideoInfo(path: String): VideoInfo =
        withContext(Dispatchers.IO) {
            val info = VideoInfo()

            // Video stream info
            val videoCmd = mutableListOf<String>().apply {
                add("ffprobe"); add("-v"); add("quiet")
                add("-select_streams"); add("v:0")
                add("-show_entries")
                add("stream=width,height,bit_rate,codec_name")
                add("-of"); add("json")
                add("-i"); add(path)
            }

            // A single try covers all three probes and the size lookup. An exception in the format
            // probe therefore also skips the audio codec and the file size, which keep their
            // defaults.
            try {
                val videoOutput = FFprobeImpl.execute(videoCmd.toTypedArray())
                val videoJson = JSONObject(videoOutput.trim())
                val videoStreams = videoJson.optJSONArray("streams")
                if (videoStreams != null && videoStreams.length() > 0) {
                    val s = videoStreams.getJSONObject(0)
                    info.width = s.optInt("width", 0)
                    info.height = s.optInt("height", 0)
                    info.videoCodec = s.optString("codec_name", "")
                    val bitrateStr = s.optString("bit_rate", "")
                    // Bitrate is set only when it is positive, so a missing or zero stream rate
                    // leaves "" and lets the format fallback below apply.
                    if (bitrateStr.isNotEmpty()) {
                        val br = bitrateStr.toLongOrNull() ?: 0L
                        if (br > 0) info.bitrate = "${br / 1000}k"
                    }
                }

                // Format info (duration, bitrate)
                val formatCmd = mutableListOf<String>().apply {
                    add("ffprobe"); add("-v"); add("quiet")
                    add("-show_entries"); add("format=duration,bit_rate")
                    add("-of"); add("json")
                    add("-i"); add(path)
                }
                val formatOutput = FFprobeImpl.execute(formatCmd.toTypedArray())
                val formatJson = JSONObject(formatOutput.trim())
                val format = formatJson.optJSONObject("format")
                if (format != null) {
                    // A missing duration falls back to "0", and unparseable text becomes 0.0.
                    val durStr = format.optString("duration", "0")
                    info.duration = durStr.toDoubleOrNull() ?: 0.0
                    // The stream bit_rate takes precedence, and the container rate is used only
                    // when the stream gave none. For example, if the stream lacks bit_rate and the
                    // format reports "128000", bitrate becomes "128k".
                    if (info.bitrate.isEmpty()) {
                        val br = format.optString("bit_rate", "")
                        if (br.isNotEmpty()) {
                            val brVal = br.toLongOrNull() ?: 0L
                            if (brVal > 0) info.bitrate = "${brVal / 1000}k"
                        }
                    }
                }

                // Audio stream info
                val audioCmd = mutableListOf<String>().apply {
                    add("ffprobe"); add("-v"); add("quiet")
                    add("-select_streams"); add("a:0")
                    add("-show_entries"); add("stream=codec_name")
                    add("-of"); add("json")
                    add("-i"); add(path)
                }
                val audioOutput = FFprobeImpl.execute(audioCmd.toTypedArray())
                val audioJson = JSONObject(audioOutput.trim())
                val audioStreams = audioJson.optJSONArray("streams")
                if (audioStreams != null && audioStreams.length() > 0) {
                    info.audioCodec = audioStreams.getJSONObject(0).optString("codec_name", "")
                }

                // Size is in mebibytes, e.g. 5242880 / 1048576 = 5.0. When the path does not name
                // an existing file, fileSizeMB stays 0.0.
                val file = File(path)
                if (file.exists()) {
                    info.fileSizeMB = file.length().toDouble() / (1024 * 1024)
                }
            } catch (e: Exception) {
                // Return partial info
            }
            // Returned whether complete or partial, so callers should treat zeros and empty
            // strings as unknown.
            info
        }
}
