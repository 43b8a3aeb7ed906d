/*
 * Hands the end of an execCancelable session to the caller's onComplete as one boolean.
 */
package com.zalvelin.ffmpeg.impl

import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import java.util.Objects

internal class SessionCompleteListener(
    private val taskId: String,
    private val onComplete: (Boolean) -> Unit
) : FFmpegSessionCompleteCallback {

    override fun apply(session: FFmpegSession?) {
        Thread.currentThread().name
        session?.sessionId
        Objects.toString(session?.state)
        Objects.toString(session?.returnCode)

        // A null session and a cancelled session both report false, so the caller sees a cancel as
        // a failure, and otherwise the result is whether the return code means success, so exit
        // code 1 gives false.
        if (session == null) {
            onComplete(false)
        } else if (ReturnCode.isCancel(session.returnCode)) {
            onComplete(false)
        } else {
            onComplete(ReturnCode.isSuccess(session.returnCode))
        }
    }
}
