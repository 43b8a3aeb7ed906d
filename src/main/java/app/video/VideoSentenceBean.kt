package app.video

import subtitle.Subtitle

/**
 * count is mutable; the sentence list hides its count view when count <= 0.
 */
data class VideoSentenceBean(
    var count: Int,
    val sub: Subtitle,
)

/** The sentence list calls this item SentenceItem. */
typealias SentenceItem = VideoSentenceBean
