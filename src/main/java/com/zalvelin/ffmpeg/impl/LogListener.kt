/*
 * Receives FFmpegKit log lines for execCancelable sessions, returning early on a null message and
 * checking for "frame=" progress lines.
 */
package com.zalvelin.ffmpeg.impl

import com.arthenica.ffmpegkit.Log
import com.arthenica.ffmpegkit.LogCallback

internal class LogListener(
    private val taskId: String,
) : LogCallback {

    override fun apply(log: Log?) {
        val msg = log?.message ?: return
        if (msg.contains("frame=")) {
            msg.trim()
        }
    }
}
