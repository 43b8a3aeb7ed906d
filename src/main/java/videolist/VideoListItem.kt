package videolist

import videoplaylist.VideoPlaylistItemInfo

/** One row of the player's playlist. */
data class VideoListItem(val data: VideoPlaylistItemInfo)
