package video

/**
 * Posted once an imported video's row is written, so the video lists reload.
 */
class VideoSavedEvent
