/*
 * Bridges FFprobeKit's completion callback to getVideoDuration's suspended coroutine, resuming it
 * once with milliseconds.
 */
package com.zalvelin.ffmpeg.impl

import com.arthenica.ffmpegkit.MediaInformationSession
import com.arthenica.ffmpegkit.MediaInformationSessionCompleteCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class MediaInfoCallback(private val continuation: Continuation<Long>): MediaInformationSessionCompleteCallback {

    override fun apply(session: MediaInformationSession) {
        val mediaInfo = session.mediaInformation
        if (mediaInfo != null) {
            val duration = mediaInfo.duration?.toDoubleOrNull()
            // The duration string is in seconds, so "2.5" gives 2500 ms, and a missing or
            // unparsable value gives 0.
            val result = duration?.let { (it * 1000).toLong() } ?: 0L
            continuation.resume(result)
        } else {
            continuation.resume(0L)
        }
    }
}
