/*
 * Ends execCmd's suspended coroutine when an FFmpegKit session finishes, resuming it with whether
 * the return code means success.
 */
package com.zalvelin.ffmpeg.impl

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SessionCompleteCallback(
    private val cmdId: String,
    private val continuation: CancellableContinuation<Boolean>
) : FFmpegSessionCompleteCallback {
    override fun apply(session: FFmpegSession?) {
        // A null session or return code, a cancelled run or a non-zero exit code all give false
        // here.
        val isSuccess = ReturnCode.isSuccess(session?.returnCode)

        session?.sessionId

        val activeSessions = FFmpegKit.listSessions()
        activeSessions?.size

        // 恢复协程
        continuation.resume(isSuccess)
    }
}
