package com.baidu.netdisk.media.model

/**
 * The resolutions a video can be played at, by their lines.
 */
enum class OnlineVideoResolution(val lines: Int) {
    S1080P(1080),
    S720P(720),
    S480P(480);

    companion object {
        /**
         * The resolutions offered for a video whose media info gives [resolution] as
         * "width:W,height:H": each one up to the video's own (its shorter side), highest first;
         * 480P is always offered. An unreadable text offers 480P alone.
         */
        @JvmStatic
        fun getSupportResolution(resolution: String): List<OnlineVideoResolution> {
            val size = resolution.split(',').associate { it.substringBefore(':').trim() to it.substringAfter(':').trim().toIntOrNull() }
            val width = size["width"] ?: 0
            val height = size["height"] ?: 0
            val lines = minOf(width, height)
            return entries.filter { it.lines <= lines || it == S480P }
        }
    }
}
