package playerinfo

import videoplaylist.VideoPlaylistItemInfo

/**
 * Both indices point into dataList, but nothing here checks that they are in range: preIndex is
 * the item started last, currentIndex the one chosen now.
 */
data class VideoPlayListInfo(
    val preIndex: Int,
    val currentIndex: Int,
    val dataList: List<VideoPlaylistItemInfo>
)
