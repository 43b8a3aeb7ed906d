package com.zalvelin.ffmpeg

import com.zalvelin.ffmpeg.impl.FFmpegImpl

/** The ffmpeg door for the rest of the app; FFmpegImpl stays internal to this module. */
object FFmpegFacade {
    /** Runs ffmpeg with these arguments; true when it exits successfully. */
    suspend fun execute(vararg args: String): Boolean = FFmpegImpl.execCmd(arrayOf(*args))

    @JvmName("executeArgs")
    suspend fun execute(args: Array<String>): Boolean = FFmpegImpl.execCmd(args)

    /** Duration in ms; 0 when the file cannot be read. */
    suspend fun probeMedia(path: String): Long = FFmpegImpl.getVideoDuration(path)
}
