package download.model

/**
 * Unlike CloudFileDownload, every field, including downloadSpeed, must be supplied.
 */
data class M3u8FileDownload(
    val taskId: Long,
    val name: String,
    val url: String,
    var fileDir: String,
    var size: Long,
    var status: Int,
    var progress: Int,
    var downloadSpeed:Int
) {
    companion object
}
