package playerinfo

/**
 * Both indices point into dataList, but nothing here checks that they are in range.
 */
data class VideoPlayListInfo(
    val currentIndex: Int,
    val targetIndex: Int,
    val dataList: List<*>
)
