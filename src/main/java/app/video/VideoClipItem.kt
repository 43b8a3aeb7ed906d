package app.video

/**
 * Times are milliseconds, as formatDuration expects. Index 0 is labeled as the whole video in the
 * clip list.
 */
data class VideoClipItem(
    val index: Int,
    val coverPath: String,
    val startTime: Long,
    val endTime: Long,
)

/** The clip list and its view model call this item ClipItem. */
typealias ClipItem = VideoClipItem
