/*
 * Creates a type-1 upload transmitter for one task row. When asked where to begin, it reads the
 * row's stored offset_size so an interrupted upload continues from there.
 */
package transmit

import android.content.ContentResolver
import android.net.Uri
import com.baidu.netdisk.kernel.util.file.CloseUtils
import com.baidu.netdisk.upload.UploadConfig2
import com.baidu.netdisk.upload.UploadTransmitter

/**
 * The transmitter of one row of the upload table (taskUri): a carried-over upload id continues
 * from the row's offset_size.
 */
class UploadTaskTransmitter(
    private val taskId: Int,
    localUrl: String,
    remoteUrl: String,
    val fileName: String?,
    config: UploadConfig2,
    private val contentResolver: ContentResolver,
    private val taskUri: Uri,
    val accountName: String,
    val transmitterKey: String,
    uploadId: String?,
) : UploadTransmitter(1, config, localUrl, remoteUrl, uploadId) {

    /**
     * Gives 0 when the query returns no cursor or no matching row, for example after the task's
     * row was removed.
     */
    override fun startOffset(): Long {
        val cursor = contentResolver.query(taskUri, arrayOf("offset_size"), "_id=?", arrayOf(taskId.toString()), null)
        try {
            return if (cursor != null && cursor.moveToFirst()) cursor.getLong(0) else 0
        } finally {
            // The cursor is closed on every path, including the early return.
            CloseUtils.closeIO(cursor)
        }
    }
}
