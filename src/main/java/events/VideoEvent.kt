package events

/**
 * Another screen is about to play (search, learned words): the tabs that play words or videos
 * give up audio focus, the media notification and their audio when it is posted.
 */
class VideoEvent
