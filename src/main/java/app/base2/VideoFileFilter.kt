/*
 * Decides whether a file name is a video by its extension. The name is checked case-insensitively
 * against a public suffix set and a private set holding ".ts".
 */
package app.base2

/**
 * 视频文件过滤器
 *
 */
object VideoFileFilter {
    val instance: VideoFileFilter get() = this

    // 支持的视频文件后缀
    val videoSuffixes = setOf(
        ".mp4", ".avi", ".mov", ".wmv", ".flv", ".mkv", ".rmvb", ".rm",
        ".webm", ".m4v", ".3gp", ".3g2", ".mpg", ".mpeg", ".vob",
        ".ogv", ".mts", ".m2ts", ".f4v", ".asf", ".divx", ".xvid"
    )

    // 添加.ts文件后缀
    private val tsSuffixes = setOf(
        ".ts"
    )

    /**
     * 判断文件是否为视频文件
     * @param name 文件名
     * @return 如果是视频文件返回true，否则返回false
     */
    fun isVideoFile(name: String): Boolean {
        // `endsWith` is applied to the whole name with the dot included. So "Clip.MP4" and "a.ts"
        // match, while a bare "mp4" does not.
        return videoSuffixes.any { name.endsWith(it, ignoreCase = true) } ||
            tsSuffixes.any { name.endsWith(it, ignoreCase = true) }
    }
}
