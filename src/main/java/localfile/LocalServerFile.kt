/*
 * Row data for the adapter; only status and progress change after creation.
 */
package localfile

data class LocalServerFile(
    val requestId: String,
    val fileName: String,
    val fileSize: Long,
    var status: Int = 0,
    var progress: Int = 0
)
