package app.scanresult

/**
 * A file a backup scan found; fileType is its extension.
 */
data class ScannedFile(
    val absolutePath: String,
    val fileName: String,
    val fileType: String,
    val fileSize: Long,
    val modifyTime: Long,
)
