/*
 * Maps each transmitter report to an update of one upload row. Start stores the upload id with
 * state 104, progress stores offset and rate, success stores state 110 with the file id, pause
 * stores 105 and failure stores 106. A message goes out only when the update changed a row.
 * Progress and success send none.
 */
package status

import android.content.ContentResolver
import android.content.ContentValues
import android.os.Bundle
import com.baidu.netdisk.base.utils.MessageUtil
import com.baidu.netdisk.transfer.storage.db.TransferContract
import com.baidu.netdisk.upload.transmitter.statuscallback.IStatusCallback

/**
 * Writes what the transmitter of task [id] reports into its row, and tells the upload listeners of
 * each change of state (message 102: task id, state). The finish is announced by the scheduler.
 */
class TaskStatusCallback(
    private val contentResolver: ContentResolver,
    private val accountName: String,
    private val id: Int,
) : IStatusCallback {

    /**
     * Returns the number of rows changed, which is zero when this account's table has no row with
     * the id.
     */
    private fun update(values: ContentValues): Int =
        contentResolver.update(TransferContract.UploadTasks.buildUri(accountName), values, "_id=?", arrayOf(id.toString()))

    override fun onStart(uploadId: String) {
        if (update(ContentValues().apply { put("state", 104); put("upload_id", uploadId) }) > 0) {
            MessageUtil.sendMsg(102, id, 104, null)
        }
    }

    override fun onProgress(offset: Long, rate: Long) {
        update(ContentValues().apply { put("offset_size", offset); put("rate", rate) })
    }

    override fun onSuccess(fsId: String) {
        update(ContentValues().apply { put("state", 110); put("fs_id", fsId); put("is_dir", 0); put("rate", 0) })
    }

    /**
     * The rate is cleared so a paused task shows no speed.
     */
    override fun onPause(offset: Long) {
        if (update(ContentValues().apply { put("state", 105); put("offset_size", offset); put("rate", 0) }) > 0) {
            MessageUtil.sendMsg(102, id, 105, null)
        }
    }

    /**
     * The listeners get both the code and the message in the bundle, while the row keeps only the
     * code.
     */
    override fun onFailed(errorCode: Int, errorMsg: String) {
        if (update(ContentValues().apply { put("state", 106); put("extra_info_num", errorCode); put("rate", 0) }) > 0) {
            MessageUtil.sendMsg(102, id, 106, Bundle().apply { putInt("extra_info_num", errorCode); putString("extra_info", errorMsg) })
        }
    }
}
