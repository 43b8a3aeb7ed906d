/*
 * Runs ffprobe through FFprobeKit on the IO dispatcher and suspends until the session callback
 * delivers its output text. Empty arguments, a null output or any exception give an empty string,
 * and cancelling the caller cancels the running session.
 */
package com.zalvelin.ffmpeg.impl

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.FFprobeSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

object FFprobeImpl {

    val cache = mutableMapOf<Array<String>, FFprobeSession>()

    val pending = linkedSetOf<Array<String>>()

    suspend fun execute(args: Array<String>): String {
        if (args.isEmpty()) return ""

        // The kit expects the arguments without the leading program name
        val cmd = if (args[0] == "ffprobe") {
            // For example, ["ffprobe", "-i", "a.mp4"] becomes ["-i", "a.mp4"].
            args.drop(1).toTypedArray()
        } else {
            args
        }

        return withContext(Dispatchers.IO) {
            // Any exception thrown while waiting on the session ends in an empty result.
            try {
                // Turns the completion callback into a suspension that resumes with the session
                // output.
                suspendCancellableCoroutine { cont ->
                    val session = FFprobeKit.executeWithArgumentsAsync(cmd) { ss ->
                        cont.resume(ss.output ?: "")
                    }
                    // Cancelling the coroutine stops the native session by its id.
                    cont.invokeOnCancellation {
                        FFmpegKit.cancel(session.sessionId)
                    }
                }
            } catch (e: Exception) {
                ""
            }
        }
    }

}
