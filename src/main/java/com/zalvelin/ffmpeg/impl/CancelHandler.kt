/*
 * Cancels the FFmpegKit session of a suspended command by its session id when the coroutine
 * waiting on it is cancelled.
 */
package com.zalvelin.ffmpeg.impl

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession

internal class CancelHandler(
    private val cmdId: String,
    private val session: FFmpegSession
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // 取消FFmpeg会话
        FFmpegKit.cancel(session.sessionId)
    }
}
