/*
 * Carries one video ID; data-class equality compares only that ID.
 */
package events

data class VideoTableUpdateEvent(
    val videoID: String
)
