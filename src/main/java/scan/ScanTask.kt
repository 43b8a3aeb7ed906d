package scan

import android.content.ContentProviderOperation
import android.content.ContentValues
import app.scanresult.ScanResult
import com.baidu.netdisk.backup.constant.BackupType
import com.baidu.netdisk.backup.db.provider.BackupProviderUtils
import com.baidu.netdisk.backup.task.find.IFindResultListener
import java.util.Locale

/**
 * Turns what a scan of one backup type found into backup rows waiting for upload (state 1), in
 * one batch. A file whose row already holds the same size and time is left as it is (a file
 * backed up before is not sent again); then the callback runs.
 */
class ScanTask(private val type: BackupType, private val callback: (() -> Unit)?) : IFindResultListener {

    override fun onResult(result: ScanResult) {
        val helper = BackupProviderUtils.createHelper()
        if (helper != null) {
            val operations = result.scannedFiles.filter { file ->
                helper.queryTask(type.type, file.absolutePath)?.let { it.fileSize != file.fileSize || it.modifyTime != file.modifyTime } ?: true
            }.map { file ->
                ContentProviderOperation.newInsert(helper.taskUri).withValues(ContentValues().apply {
                    put("backup_type", type.type)
                    put("backup_state", 1)
                    put("file_path", file.absolutePath)
                    put("file_name", file.fileName)
                    put("file_extension", file.fileType.lowercase(Locale.ROOT))
                    put("file_size", file.fileSize)
                    put("file_mtime", file.modifyTime)
                }).build()
            }
            helper.applyBatch2(operations)
        }
        callback?.invoke()
    }

    override fun onError() {
        callback?.invoke()
    }
}
