package video

/**
 * 视频文件唯一key
 */
class VideoFileKey(
    val videoId: String,
    val fileMd5: String,
)
