package com.baidu.netdisk.backup.task

import app.backup3.BackupTask
import com.baidu.netdisk.backup.db.provider.BackupProviderHelper
import com.baidu.netdisk.backup.db.provider.BackupProviderUtils
import com.baidu.netdisk.upload.transmitter.statuscallback.IStatusCallback

/**
 * Writes the upload of one backup row into the row (state 2 uploading, 3 paused, 4 done, 5 failed
 * with the errno) and, once the upload has stopped, lets the manager go on to the next file.
 */
internal class BackupStatusCallback(private val backupTask: BackupTask) : IStatusCallback {

    private val helper = BackupProviderUtils.createHelper()

    override fun onStart(uploadId: String) {
        helper?.let { BackupProviderHelper.updateTaskStateSimple(it, backupTask.id, 2) }
    }

    override fun onProgress(offset: Long, rate: Long) {
        helper?.updateTaskProgress(backupTask.id, offset, rate)
    }

    override fun onSuccess(fsId: String) {
        helper?.let { BackupProviderHelper.updateTaskStateSimple(it, backupTask.id, 4) }
        next()
    }

    override fun onPause(offset: Long) {
        helper?.let { BackupProviderHelper.updateTaskStateSimple(it, backupTask.id, 3) }
        next()
    }

    override fun onFailed(errorCode: Int, errorMsg: String) {
        helper?.updateTaskState(backupTask.id, 5, errorCode, errorCode)
        next()
    }

    private fun next() {
        BackupTaskManager.onJobPause()
        BackupTaskManager.requestUpdateCount()
        BackupTaskManager.requestTryNext()
    }
}
