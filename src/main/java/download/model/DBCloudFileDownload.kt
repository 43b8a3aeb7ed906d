/*
 * Holds the state of one cloud file download, with speed defaulting to zero.
 */
package download.model

data class CloudFileDownload(
    val fsid: Long,
    val taskId: Int,
    val name: String,
    val size: Long,
    var status: Int,
    var progress: Int,
    var downloadSpeed:Int =0
) {
    companion object
}
