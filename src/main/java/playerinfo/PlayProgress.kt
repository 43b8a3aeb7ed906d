package playerinfo

/**
 * Where playback is: the position and the media's length, both in milliseconds.
 */
data class PlayProgress(
    val curPosition: Long,
    val duration: Long
)
