/*
 * Receives Media3 analytics callbacks for audio codec errors, audio decoder initialization, audio
 * input format changes and audio sink errors; ExoVideoPlayer adds one instance to each player it
 * builds and removes it before releasing that player.
 */
package com.zalvelin.videoplayer.player.exo

import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener

class AnalyticsEventListener : AnalyticsListener {
    /**
     * Only these audio callbacks are overridden; every other AnalyticsListener method keeps the
     * interface's default.
     */
    override fun onAudioCodecError(eventTime: AnalyticsListener.EventTime, audioCodecError: Exception) {
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?,
    ) {
        val formatInfo = format.sampleMimeType
    }

    override fun onAudioSinkError(eventTime: AnalyticsListener.EventTime, audioSinkError: java.lang.Exception) {
    }
}
