/*
 * Durations in seconds, ad share in percent, base resolution, and detected segments.
 */
package com.zalvelin.ffmpeg.ad

data class VideoAdCheckResult(
    val videoDuration: Double,
    val contentDuration: Double,
    val totalAdDuration: Double,
    val adPercentage: Double,
    val baseResolution: Pair<Int, Int>,
    val adSegments: List<AdSegment>
)
